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
import com.solvito.newer.tiku.test_fragment.RankTuHaoFragment;
import com.solvito.newer.tiku.test_fragment.RankZuiXinFragment;
import com.solvito.wantiku.R;

import java.util.ArrayList;

/**
 * 奖金排行：土豪榜（RankTuHaoFragment）与最新榜（RankZuiXinFragment）。
 * 点一行或"我的"进奖金记录（start），记录页"去赚钱"返回 RESULT_OK 时本页也关闭，回到活动页。
 */
public class LuckyRankActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final int BONUS_RECORD = 0x101;

	private ColorButton mBtnTuHao;
	private ColorButton mBtnZuiXin;
	private ColorTextView mTvTuHao;
	private ColorTextView mTvZuiXin;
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
		setContentLayout(R.layout.new_activity_lucky_rank);
		setTitle("奖金排行");

		mBtnTuHao = (ColorButton) findViewById(R.id.btn_rank_tuhao);
		mBtnZuiXin = (ColorButton) findViewById(R.id.btn_rank_zuixin);
		mTvTuHao = (ColorTextView) findViewById(R.id.tv_rank_tuhao);
		mTvZuiXin = (ColorTextView) findViewById(R.id.tv_rank_zuixin);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mBtnTuHao.setOnClickListener(this);
		mBtnZuiXin.setOnClickListener(this);

		list = new ArrayList<Fragment>();
		list.add(new RankTuHaoFragment());
		list.add(new RankZuiXinFragment());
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
		mBtnTuHao.setTextColorResource(tag == 0 ? R.attr.new_wenzi_cheng : R.attr.new_wenzi_shen);
		mBtnZuiXin.setTextColorResource(tag == 1 ? R.attr.new_wenzi_cheng : R.attr.new_wenzi_shen);
		mTvTuHao.setBackResource(tag == 0 ? R.attr.new_wenzi_cheng : R.attr.new_fenge_line);
		mTvZuiXin.setBackResource(tag == 1 ? R.attr.new_wenzi_cheng : R.attr.new_fenge_line);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_rank_tuhao:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.btn_rank_zuixin:
			mViewPager.setCurrentItem(1);
			break;
		}
	}

	/** 奖金记录：bundle 带 bIsMyBonus、userid、tag */
	public void start(Bundle bundle) {
		Intent intent = new Intent(this, BonusRecordActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, BONUS_RECORD);
		overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == BONUS_RECORD && resultCode == RESULT_OK) {
			finish();
			overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
		}
	}
}
