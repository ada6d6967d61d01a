package com.solvito.newer.tiku.test_activity;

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
import com.solvito.newer.tiku.test_fragment.HighFrequencyFragment;
import com.solvito.newer.tiku.test_fragment.HighFrequencyJieXiFragment;
import com.solvito.wantiku.R;

import java.util.ArrayList;

/**
 * 高频考点：练习（HighFrequencyFragment）与解析（HighFrequencyJieXiFragment）两页。
 * 两页都用本页面 startActivityForResult（购买 273，做题 546），结果转给它们。
 */
public class HighFrequencyFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ColorButton mBtnPractice;
	private ColorButton mBtnAnalysis;
	private ColorTextView mTvPractice;
	private ColorTextView mTvAnalysis;
	private ViewPager mViewPager;
	private ArrayList<Fragment> list;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_high_frequency);
		String title = getIntent().getStringExtra("DisplayTitle");
		setTitle(title != null ? title : "高频考点");

		mBtnPractice = (ColorButton) findViewById(R.id.btn_high_frequency_practice);
		mBtnAnalysis = (ColorButton) findViewById(R.id.btn_high_frequency_analysis);
		mTvPractice = (ColorTextView) findViewById(R.id.tv_high_frequency_practice);
		mTvAnalysis = (ColorTextView) findViewById(R.id.tv_high_frequency_analysis);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mBtnPractice.setOnClickListener(this);
		mBtnAnalysis.setOnClickListener(this);

		list = new ArrayList<Fragment>();
		list.add(new HighFrequencyFragment());
		list.add(new HighFrequencyJieXiFragment());
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setMode(position);
			}
		});
		setMode(0);
	}

	private void setMode(int tag) {
		mBtnPractice.setTextColorResource(tag == 0 ? R.attr.new_wenzi_cheng : R.attr.new_wenzi_shen);
		mBtnAnalysis.setTextColorResource(tag == 1 ? R.attr.new_wenzi_cheng : R.attr.new_wenzi_shen);
		mTvPractice.setBackResource(tag == 0 ? R.attr.new_wenzi_cheng : R.attr.new_fenge_line);
		mTvAnalysis.setBackResource(tag == 1 ? R.attr.new_wenzi_cheng : R.attr.new_fenge_line);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_high_frequency_practice:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.btn_high_frequency_analysis:
			mViewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (Fragment fragment : list) {
			if (fragment.isAdded()) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
