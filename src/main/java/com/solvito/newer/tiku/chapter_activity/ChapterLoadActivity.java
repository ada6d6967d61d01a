/*
 * Shows a two-page download screen, with video downloads on page 0 and handout downloads on page
 * 1, plus a tab header, a finished-download count and a storage bar. currentTag is the shared
 * state. Page swipes, tab clicks and the launching intent set it, and setMode, doChange and
 * refreshButtomView read it to recolor the tabs, resize their underlines and pick which count to
 * show. A broadcast receiver is registered in onCreate and unregistered in onDestroy. Whenever a
 * download notice arrives, it reruns refreshButtomView and tells the matching fragment to refresh
 * its list.
 */
package com.solvito.newer.tiku.chapter_activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.chapter_fragment.ChapterDownHandoutFragment;
import com.solvito.newer.tiku.chapter_fragment.ChapterDownVedioFragment;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.tiku.chapter.download.ChapterFolderManager;
import com.solvito.tiku.chapter.util.DataSetHandout;
import com.solvito.tiku.chapter.util.DataSetVadio;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

public class ChapterLoadActivity extends BaseFragmentActivity implements View.OnClickListener{
	private MyDialog mShereDialog;
	private ViewPager mViewPager;
	/**
	 * Index of the selected page: 0 for video, 1 for handout. It is kept in step with the
	 * ViewPager so the header styling and the bottom count follow the visible page.
	 */
	private int currentTag = 0;
	private ColorButton mZhentiBtn;
	private ColorButton mMoniBtn;
	private ColorTextView mHeaderLineZhenti;
	private ColorTextView mHeaderLineMoni;
	private TextView mChapterLoadNumber;
	private LinearLayout mChapterLoadnumberLin;
	private ProgressBar mProgressBar;
	private TextView mDiskSpace;//剩余空间
	
	/**
	 * Kept as fields, not only in the adapter list, so DownloadedReceiver can call
	 * refreshVideoAdapter on the page a broadcast is about.
	 */
	private ChapterDownVedioFragment framgent_tuhao;
	private ChapterDownHandoutFragment framgent_zuixin;
	// 存放Fragment
	 private ArrayList<Fragment> list = null;
	 
	 /**
	  * Set only by registReciver, so onDestroy checks it for null before unregistering.
	  */
	 private DownloadedReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The order below matters: views are looked up before listeners and the pager use them,
		// initData reads currentTag from the intent before refreshButtomView picks which count to
		// show, and the receiver is registered last, once every view it touches exists.
		setContentLayout(R.layout.new_activity_chapterload);
		findViewById();
		initListener() ;
		initView();
		initData();
		refreshButtomView();
		registReciver();

	}
	 //注册接收器,用于接收下载完成的通知. 用来通知更新界面
    private void registReciver() {
        receiver = new DownloadedReceiver();
        // Only broadcasts with this action reach the receiver; their "flag" extra chooses which
        // fragment to refresh.
        registerReceiver(receiver, new IntentFilter("chapter.chapter.start"));

    }
	private void initListener() {
		mZhentiBtn.setOnClickListener(this);
		mMoniBtn.setOnClickListener(this);
	}
	private void findViewById() {
		mZhentiBtn = (ColorButton) findViewById(R.id.btn_first);
		mMoniBtn = (ColorButton) findViewById(R.id.btn_second);
		mHeaderLineZhenti = (ColorTextView)findViewById(R.id.tv_first);
		mHeaderLineMoni = (ColorTextView) findViewById(R.id.tv_second);
		mChapterLoadNumber = (TextView) findViewById(R.id.chapter_loadnumber);
		
		mChapterLoadnumberLin = (LinearLayout) findViewById(R.id.chapter_loadnumber_lin);
		
		// Tapping the count row opens the downloaded-files manager (see onClick).
		mChapterLoadnumberLin.setOnClickListener(this);
		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		mDiskSpace = (TextView) findViewById(R.id.disk_space);
		setTitle("章节课下载");
		
	}
	private void initView() {
		mViewPager = (ViewPager)findViewById(R.id.pager);
		mShereDialog = new MyDialog(ChapterLoadActivity.this,R.style.dialog);
		mShereDialog.setTextTip("正在生成图片");
	}
	private void refreshDiskSpace(){
		long downloadSize = Utils.getDownloadSizeBySql();
		long len = Utils.getAvailSdcardDir();
		mDiskSpace.setText("已下载 "+ Utils.blockSizeFormat(downloadSize) +" 剩余"+Utils.blockSizeFormat(len)+"可用");
		// Percent of downloaded plus free bytes that is already downloaded; the *1.0 makes the
		// division floating point. Example: 50 MB downloaded and 950 MB free give 50*100/1000 =
		// 5.0, so the bar shows 5.
		double progressSize = (downloadSize*100)/((len+downloadSize)*1.0);
		Log.v("SDcardDir", "progressSize = "+progressSize);
		// A share between 0 and 1 percent would truncate to 0, so it is raised to 1 to show that
		// something is downloaded; 1 MB of 1000 MB gives 0.1 and the bar shows 1. If both sizes
		// are 0 the result is NaN, both tests fail, and the cast below gives 0.
		if (progressSize<1 && progressSize>0) {
			mProgressBar.setProgress(1);
		}else {
			int s = (int) progressSize;
			mProgressBar.setProgress(s);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Recolors the tabs from currentTag each time the screen becomes visible, including the
		// first time, after onCreate has chosen the start page.
		setMode();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver != null){
			unregisterReceiver(receiver);
		}

	}
	/**
	 * Only tags 0 and 1 are handled. The selected tab gets the new_wenzi_cheng color for its text
	 * and underline; the other gets muted text and the divider color.
	 */
	private void setMode() {
		if (currentTag == 0) {
			mZhentiBtn.setTextColorResource(R.attr.new_wenzi_cheng);
			mMoniBtn.setTextColorResource(R.attr.new_wenzi_shen);
			mHeaderLineZhenti.setBackResource(R.attr.new_wenzi_cheng);
			mHeaderLineMoni.setBackResource(R.attr.new_fenge_line);
		}else if (currentTag == 1) {
			mZhentiBtn.setTextColorResource(R.attr.new_wenzi_shen);
			mMoniBtn.setTextColorResource(R.attr.new_wenzi_cheng);
			mHeaderLineZhenti.setBackResource(R.attr.new_fenge_line);
			mHeaderLineMoni.setBackResource(R.attr.new_wenzi_cheng);
		}
	}
	
	 private void initData() {
	        // List order fixes page order: index 0 is the video fragment and index 1 the handout
	        // fragment. MyPagerAdapter reads this list, so it must be filled before setAdapter.
	        list = new ArrayList<Fragment>();
		 	
			framgent_tuhao = new ChapterDownVedioFragment();
			list.add(framgent_tuhao);
			framgent_zuixin = new ChapterDownHandoutFragment();
			list.add(framgent_zuixin);
		 	
	        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
	        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					// Swipes update currentTag first because setMode and refreshButtomView, called
					// through doChange, read the field rather than doChange's argument.
					if (arg0 == 0) {
						currentTag = 0;
						doChange(0);						
					}else if (arg0 == 1) {
						currentTag = 1;		
						doChange(1);						
					}
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});   
	        mZhentiBtn.setText("视频");
	     
	        mMoniBtn.setText("讲义");
			findViewById(R.id.rl_chapterload).setVisibility(View.VISIBLE);
			// The start page comes from the "currentTag" extra, default 0, and is stored before
			// the pager moves so later styling matches it.
			currentTag = getIntent().getIntExtra("currentTag",0);//跳转页面 
			mViewPager.setCurrentItem(currentTag);
	    }
	  /**
	   * Serves fragments straight from list, so page count and order follow initData.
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
		case R.id.btn_zhenti:
			if (currentTag != 0) {
				currentTag = 0;		
				doChange(0);
				mViewPager.setCurrentItem(0);
			}
			break;
		case R.id.btn_moni:
			if (currentTag!= 1) {
				currentTag = 1;		
				doChange(1);
				mViewPager.setCurrentItem(1);
			}
			break;
		// Opens ChapterFolderManager with a slide-in animation; this screen stays underneath it.
		case R.id.chapter_loadnumber_lin:
			Intent intentLoadnumber = new Intent(ChapterLoadActivity.this,ChapterFolderManager.class);
			startActivity(intentLoadnumber);
			overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			break;

		// Header taps set the tag, restyle and then move the pager; when the page actually
		// changes, onPageSelected runs doChange again for the same page.
		case R.id.btn_first:
			currentTag = 0;
			doChange(0);
			mViewPager.setCurrentItem(currentTag);
			break;
		case R.id.btn_second:
			currentTag = 1;
			doChange(1);
			mViewPager.setCurrentItem(currentTag);
			break;
		default:
			break;
		}
	}
	/**
	 * Restyles the header and refreshes the bottom count, then makes the selected underline 4 px
	 * tall and the other 2 px. The params are set back on each view so it lays out again with the
	 * new height.
	 */
	private void doChange(int tag) {
		// 确定模式
		setMode();	
		refreshButtomView();
		if (tag == 0) {//mHeaderLineZhenti 粗一些
			ViewGroup.LayoutParams pm = mHeaderLineZhenti.getLayoutParams();
			pm.height = 4;
			mHeaderLineZhenti.setLayoutParams(pm);
			ViewGroup.LayoutParams pm1 = mHeaderLineMoni.getLayoutParams();
			pm1.height =2;
			mHeaderLineMoni.setLayoutParams(pm1);
		} else if (tag == 1) {
			ViewGroup.LayoutParams pm = mHeaderLineZhenti.getLayoutParams();
			pm.height =  2;
			mHeaderLineZhenti.setLayoutParams(pm);
			ViewGroup.LayoutParams pm1 = mHeaderLineMoni.getLayoutParams();
			pm1.height =  4;
			mHeaderLineMoni.setLayoutParams(pm1);
		}
	}
	@Override
	public void onBackTopPressed() {
		// Both back paths log a distinct analytics event, then close with the reverse slide
		// animation.
		MobclickAgent.onEvent(this, "BackTop");
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}
	
	@Override
	public void onBackPressed() {
		MobclickAgent.onEvent(this, "BackEvent");
		finish();
		overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The onPause/onResume pair lets the analytics library time the session on this screen.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		   // Hands the result to the social SSO handler registered for this request code, if there
		   // is one, so a login started from this screen can complete.
		   UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.share")
	                .getConfig().getSsoHandler(requestCode);
	        if (ssoHandler != null) {
	           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }
	        // A RESULT_OK for request 546 closes this screen as well.
	        if (requestCode==546 && resultCode== RESULT_OK) {
				finish();
			}
	}
	//刷新界面上底部的显示。自己下的内容信息。
	public void refreshButtomView(){		
		// Always refreshes disk usage first, then shows the finished count for the current page's
		// type and hides the label when it is 0. For example, 3 finished videos on page 0 shows "(
		// 3 )".
		refreshDiskSpace();
		if(currentTag ==0){
			int loadNumber = DataSetVadio.getDownloadFinishNumber();
			Log.v("DownloadedReceiver", "currentTag 0= "+loadNumber);
			if (loadNumber == 0) {
				mChapterLoadNumber.setVisibility(View.GONE);
			}else {
				mChapterLoadNumber.setVisibility(View.VISIBLE);
				mChapterLoadNumber.setText("( "+loadNumber+" )");
			}
		}else {
			int loadNumber = DataSetHandout.getDownloadFinishNumber();
			Log.v("DownloadedReceiver", "currentTag 1= "+loadNumber);
			if (loadNumber == 0) {
				mChapterLoadNumber.setVisibility(View.GONE);
			}else {
				mChapterLoadNumber.setVisibility(View.VISIBLE);
				mChapterLoadNumber.setText("( "+loadNumber+" )");
			}
		}
	}
	 // 广播接收器
    private class DownloadedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// The bottom view is refreshed for every broadcast, whichever page it concerns.
        	refreshButtomView();
        	
        	 int flag = intent.getIntExtra("flag", 0);
        	 Log.v("DownloadedReceiver", "flag = "+flag);
        	 // A flag of 0, which is also the default when the extra is missing, refreshes the
        	 // video list; any other value refreshes the handout list.
        	 if(flag == 0){
        		 if(framgent_tuhao != null){
        			 framgent_tuhao.refreshVideoAdapter();
        		 }
        	 }
        	 else {
        		 if(framgent_zuixin != null){
        			 framgent_zuixin.refreshVideoAdapter();
        		 }
        	 }
        }
    }
}
