/*
 * Hosts two swipeable fragment pages, a sign-up page built from intent fight IDs and a "mine"
 * page, under two tab buttons with underline bars. Tab clicks and swipes both set currentTag and
 * call doChange. doChange first restyles through setMode, which reads currentTag, then resizes the
 * underlines and shows the share button only on the first page. The share action builds a link
 * from subject and fight IDs and shares the stored mock-exam name. When no such info is stored, it
 * shows a retry toast instead.
 */
package com.solvito.newer.tiku.test_activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_fragment.MoKaoedFragment;
import com.solvito.newer.tiku.test_fragment.MoKaoingFragment;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.util.PreUserManger;
import com.solvito.tiku.util.ShareUtils;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MoKaoMatchActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private MoKaoingFragment mMoKaoingFragment;
	private MoKaoedFragment mMoKaoedFragment;
	private ColorButton mBtnTodayLive;
	private ColorButton mBtnNearLive;
	private ColorTextView mTvTodayLive;
	private ColorTextView mTvNearLive;
	private ViewPager mViewPager;
	/**
	 * Holds the selected page index (0 or 1); setMode reads this field, so it must be assigned
	 * before doChange runs.
	 */
	private int currentTag = 0;
	/**
	 * Filled in initData before the adapter is set; the adapter reads it directly for both item
	 * lookup and count.
	 */
	private ArrayList<Fragment> list = null;
	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	 /**
	  * Both default to -1 when the intent lacks them and are passed only to the first fragment.
	  */
	 private int ExamFightID = -1;
	 private int ExamFightPaperID = -1;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_mokao_match);
		// findViewById installs an empty listener on the right button, and the listener set below
		// replaces it, so this order keeps sharing active.
		findViewById();
		initView();
		initData();

		getbtn_right().setDrawRight(R.attr.new_share_icon);
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				MobclickAgent.onEvent(MoKaoMatchActivity.this, "V3_papers_Share_Data_Report");
				onShareClick();
			}
		});
	}
	
	protected void onShareClick() {
		MobclickAgent.onEvent(MoKaoMatchActivity.this, "MoKoaMatch_report_share");
		// The link is filled from the static ExamApplication.ExamFightID, not this activity's
		// ExamFightID field.
		String url ="";
		url = String.format(getString(R.string.url_share_EntryLoginCallBack),
				VersionConfig.getSubjectParent(),
				ExamApplication.getSubjectID(), ExamApplication.ExamFightID);
		Log.v("ShareClick", "url :: "+url);
		
		// The mock-exam info is looked up by the current subject ID as a string; null means it is
		// not stored yet, so a retry toast is shown.
		if (PreUserManger.getPreUserManger().getMoKaoInfo(ExamApplication.getSubjectID()+"")==null) {
			Toast.makeText(this,"稍后重试...",Toast.LENGTH_LONG).show();
		} else {
			new ShareUtils(MoKaoMatchActivity.this,  
					PreUserManger.getPreUserManger().getMoKaoInfo(ExamApplication.getSubjectID()+"").ExamName ,
					BitmapFactory.decodeResource(
							getResources(), R.drawable.share_img),  url ,
					"我已报名" + getString(R.string.app_in_name) + "模考大赛快来参加", false).share();
		}
		
	}
	
	private void findViewById() {
		mBtnTodayLive = (ColorButton) findViewById(R.id.btn_today_live);
		mBtnNearLive = (ColorButton) findViewById(R.id.btn_near_live);
		mTvTodayLive = (ColorTextView) findViewById(R.id.tv_today_live);
		mTvNearLive = (ColorTextView) findViewById(R.id.tv_near_live);
		mViewPager = (ViewPager) findViewById(R.id.pager);

		mBtnTodayLive.setText("报名");
		mBtnNearLive.setText("我的");
		// Without extras the title falls back to a fixed label.
		if (getIntent().getExtras() != null) {
		setTitle(getIntent().getExtras().getString("DisplayTitle"));
		}else{
			setTitle("模考大赛");
		}
		getbtn_right().setVisibility(View.VISIBLE);

		getbtn_right().setDrawRight(R.attr.new_share_icon);
		getbtn_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
	}

	private void initView() {
		mBtnTodayLive.setOnClickListener(this);
		mBtnNearLive.setOnClickListener(this);
	}

	private void initData() {
		ExamFightID = getIntent().getIntExtra("ExamFightID", -1);
		ExamFightPaperID = getIntent().getIntExtra("ExamFightPaperID", -1);
		// MineScore selects the starting page, 0 or 1; when it is 1 the share button is hidden
		// from the start.
		int MineScore = getIntent().getIntExtra("MineScore", 0);
		mViewPager.setVisibility(View.VISIBLE);
		list = new ArrayList<Fragment>();

		mMoKaoingFragment = new MoKaoingFragment(ExamFightID,ExamFightPaperID);
		mMoKaoedFragment = new MoKaoedFragment();

		list.add(mMoKaoingFragment);
		list.add(mMoKaoedFragment);
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

		// With only two pages, this limit keeps both fragments alive while swiping.
		mViewPager.setOffscreenPageLimit(2);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swipes go through the same path as tab clicks, so buttons, underlines and the
				// share button stay in step with the visible page.
				if (position == 0) {
					currentTag = 0;
					doChange(currentTag);
				} else if (position == 1) {
					currentTag = 1;
					doChange(currentTag);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mViewPager.setCurrentItem(MineScore);
		if (MineScore == 1) {
			getbtn_right().setVisibility(View.GONE);
		}
	}

	/**
	 * Underline heights are in pixels: the selected tab gets 4 and the other gets 1. Any tag other
	 * than 0 or 1 leaves the layout unchanged.
	 */
	protected void doChange(int tag) {
		setMode();
		if (tag == 0) {
			ViewGroup.LayoutParams pTodayLive = mTvTodayLive.getLayoutParams();
			pTodayLive.height = 4;
			mTvTodayLive.setLayoutParams(pTodayLive);
			ViewGroup.LayoutParams pNearLive = mTvNearLive.getLayoutParams();
			pNearLive.height = 1;
			mTvNearLive.setLayoutParams(pNearLive);
			getbtn_right().setVisibility(View.VISIBLE);

		} else if (tag == 1) {
			ViewGroup.LayoutParams pTodayLive = mTvTodayLive.getLayoutParams();
			pTodayLive.height = 1;
			mTvTodayLive.setLayoutParams(pTodayLive);
			ViewGroup.LayoutParams pNearLive = mTvNearLive.getLayoutParams();
			pNearLive.height = 4;
			mTvNearLive.setLayoutParams(pNearLive);
			getbtn_right().setVisibility(View.GONE);
		}
	}

	/**
	 * Branches on the currentTag field, not doChange's argument, so callers set the field first.
	 */
	private void setMode() {
		// 改变底部行样式
		if (currentTag == 0) {
			mBtnNearLive.setTextColorResource(R.attr.new_wenzi_shen);
			mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_cheng);

			mTvTodayLive.setBackResource(R.attr.new_wenzi_cheng);
			mTvNearLive.setBackResource(R.attr.new_fenge_line);
		} else if (currentTag == 1) {
			mBtnNearLive.setTextColorResource(R.attr.new_wenzi_cheng);
			mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_shen);

			mTvTodayLive.setBackResource(R.attr.new_fenge_line);
			mTvNearLive.setBackResource(R.attr.new_wenzi_cheng);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_today_live:
			currentTag = 0;
			doChange(currentTag);
			// Updating the pager also fires onPageSelected when the page changes, which repeats
			// doChange with the same tag.
			mViewPager.setCurrentItem(currentTag);
			break;
		case R.id.btn_near_live:
			currentTag = 1;
			doChange(currentTag);
			mViewPager.setCurrentItem(currentTag);
			break;
		}
	}

}
