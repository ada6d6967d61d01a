package com.solvito.newer.tiku.test_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.tiku.live.vod.AllLiveFragment;
import com.solvito.tiku.live.vod.MyLiveFragment;
import com.solvito.wantiku.R;

import java.util.ArrayList;

/**
 * 首页“直播”：两页，全部直播课（近期直播）与我的直播课
 */
public class LiveFragment extends BaseFragment implements View.OnClickListener {

	private ColorButton mBtnNearLive;
	private ColorButton mBtnMyLive;
	private ColorTextView mTvNearLive;
	private ColorTextView mTvMyLive;
	private ViewPager mViewPager;
	private AllLiveFragment mAllLiveFragment;
	private MyLiveFragment mMyLiveFragment;
	private ArrayList<Fragment> list;
	private int currentTag = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_live, null);
		mBtnNearLive = (ColorButton) view.findViewById(R.id.btn_first);
		mBtnMyLive = (ColorButton) view.findViewById(R.id.btn_second);
		mTvNearLive = (ColorTextView) view.findViewById(R.id.tv_first);
		mTvMyLive = (ColorTextView) view.findViewById(R.id.tv_second);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		mBtnNearLive.setText("近期直播");
		mBtnMyLive.setText("我的直播");
		mBtnNearLive.setOnClickListener(this);
		mBtnMyLive.setOnClickListener(this);
		mAllLiveFragment = new AllLiveFragment();
		mMyLiveFragment = new MyLiveFragment();
		list = new ArrayList<Fragment>();
		list.add(mAllLiveFragment);
		list.add(mMyLiveFragment);
		mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentTag = position;
				setMode();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		setMode();
		setContentView(view);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/** 换了考试大类后刷新课程 */
	public void refresh() {
		if (mAllLiveFragment != null) {
			mAllLiveFragment.notfysetData();
		}
	}

	/** 切到近期直播 */
	public void switchNearLive() {
		currentTag = 0;
		if (mViewPager != null) {
			mViewPager.setCurrentItem(currentTag);
			setMode();
		}
	}

	private void setMode() {
		if (currentTag == 0) {
			mBtnNearLive.setTextColorResource(R.attr.new_wenzi_cheng);
			mBtnMyLive.setTextColorResource(R.attr.new_wenzi_shen);
			mTvNearLive.setBackResource(R.attr.new_wenzi_cheng);
			mTvMyLive.setBackResource(R.attr.new_fenge_line);
		} else {
			mBtnNearLive.setTextColorResource(R.attr.new_wenzi_shen);
			mBtnMyLive.setTextColorResource(R.attr.new_wenzi_cheng);
			mTvNearLive.setBackResource(R.attr.new_fenge_line);
			mTvMyLive.setBackResource(R.attr.new_wenzi_cheng);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_first:
			currentTag = 0;
			break;
		case R.id.btn_second:
			currentTag = 1;
			break;
		}
		mViewPager.setCurrentItem(currentTag);
		setMode();
	}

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
}
