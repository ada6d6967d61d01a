/*
 * Shows a pager with a video fragment and a handout fragment under a two-button tab header titled
 * for online times. currentTag tracks the selected page. Swipes and button taps both set it and
 * call setMode, which recolors the tabs and shows the base title's right button only on the video
 * page. The start page comes from the "type" extra of the launching intent.
 */
package com.solvito.newer.tiku.chapter_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.tiku.chapter.OnLineHandoutFragment;
import com.solvito.tiku.chapter.OnLineVedioFragment;
import com.solvito.tiku.view.MyDialog;
import com.solvito.wantiku.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

public class OnLineTimeActivity extends BaseFragmentActivity implements View.OnClickListener{
	private MyDialog mShereDialog;
	private ViewPager mViewPager;
	/**
	 * 0 for the video page and 1 for the handout page; setMode reads it to style the header.
	 */
	private int currentTag = 0;
	private ColorButton mBtnTodayLive;
	private ColorButton mBtnNearLive;
	private ColorTextView mTvTodayLive;
	private ColorTextView mTvNearLive;
	
	private OnLineVedioFragment framgent_tuhao;
	private OnLineHandoutFragment framgent_zuixin;

	 // 存放Fragment
	 private ArrayList<Fragment> list = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// findViewById must run before initView and initListener, which use the buttons it looks
		// up.
		setContentLayout(R.layout.new_activity_topic);
		findViewById();
		initView();
		initListener() ;
		initData();

	}
	private void initListener() {
		mBtnTodayLive.setOnClickListener(this);
		mBtnNearLive.setOnClickListener(this);
	}
	private void findViewById() {
		mBtnTodayLive = (ColorButton) findViewById(R.id.btn_first);
		mBtnNearLive = (ColorButton) findViewById(R.id.btn_second);
		mTvTodayLive = (ColorTextView)findViewById(R.id.tv_first);
		mTvNearLive = (ColorTextView) findViewById(R.id.tv_second);
	}
	private void initView() {
		mViewPager = (ViewPager)findViewById(R.id.pager);
		mShereDialog = new MyDialog(OnLineTimeActivity.this,R.style.dialog);
		mShereDialog.setTextTip("正在生成图片");
		
		mBtnTodayLive.setText("视频");
     
        mBtnNearLive.setText("讲义");
	}
	/**
	 * Only tags 0 and 1 change anything. On the handout page the right title button is hidden and
	 * any drawables on the second button are removed.
	 */
	private void setMode() {
		if (currentTag == 0) {
			mBtnNearLive.setTextColorResource(R.attr.new_wenzi_shen);
			mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_cheng);
			mTvTodayLive.setBackResource(R.attr.new_wenzi_cheng);
			mTvNearLive.setBackResource(R.attr.new_fenge_line);
			getbtn_right().setVisibility(View.VISIBLE);
		}else if (currentTag == 1) {
			mBtnNearLive.setTextColorResource(R.attr.new_wenzi_cheng);
			mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_shen);
			mTvTodayLive.setBackResource(R.attr.new_fenge_line);
			mTvNearLive.setBackResource(R.attr.new_wenzi_cheng);
			getbtn_right().setVisibility(View.GONE);
			mBtnNearLive.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}
	
	 private void initData() {
	        // Index 0 is the video fragment and index 1 the handout fragment; MyPagerAdapter
	        // serves pages from this list, so it is filled before setAdapter.
	        list = new ArrayList<Fragment>();

			framgent_tuhao = new OnLineVedioFragment();
			list.add(framgent_tuhao);
			framgent_zuixin = new OnLineHandoutFragment();
			list.add(framgent_zuixin);
		 	
	        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
	        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					// Updates currentTag before setMode because setMode reads the field, not the
					// page index.
					if (arg0 == 0) {
						currentTag = 0;
						setMode();
					}else if (arg0 == 1) {
						currentTag = 1;		
						setMode();
					}
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});   

			setTitle("上线时间");
			// Opens on the page given by the "type" extra, default 0.
			mViewPager.setCurrentItem(getIntent().getIntExtra("type",0));
	    }
	  /**
	   * Serves fragments directly from list, so the pages follow initData's order.
	   */
	  public class MyPagerAdapter extends FragmentPagerAdapter {  
	        public MyPagerAdapter(FragmentManager fm) {  
	            super(fm);  
	        }  
	  
	        @Override  
	        public Fragment getItem(int index) {  
	              
	            return list.get(index);  
	        }  
	  
	        @Override  
	        public int getCount() {  
	            return list.size();  
	        }

	    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Taps restyle right away and then move the pager; when the page actually changes,
		// onPageSelected runs setMode again with the same tag.
		case R.id.btn_first:
			currentTag = 0;
			setMode();
			mViewPager.setCurrentItem(currentTag);
			break;
		case R.id.btn_second:
			currentTag = 1;
			setMode();
			mViewPager.setCurrentItem(currentTag);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		   // Passes the result to the social SSO handler for this request code so a login flow can
		   // finish; a RESULT_OK for request 546 also closes this screen.
		   UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.share")
	                .getConfig().getSsoHandler(requestCode);
	        if (ssoHandler != null) {
	           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }
	        if (requestCode==546 && resultCode== RESULT_OK) {
				finish();
			}
	}

}
