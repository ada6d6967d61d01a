package com.solvito.tiku.chapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.chapter_fragment.ChapterHandoutFragment;
import com.solvito.newer.tiku.chapter_fragment.ChapterVedioFragment;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.wantiku.R;

import java.util.ArrayList;

/**
 * 我的章节课：视频、讲义两页，currentTag 选开始的页
 */
public class ChapterMyBuyAcitvity extends BaseFragmentActivity implements View.OnClickListener {
	private ViewPager mViewPager;
	private ColorButton mBtnVedio;
	private ColorButton mBtnHandout;
	private ColorTextView mLineVedio;
	private ColorTextView mLineHandout;
	private int currentTag = 0;
	private ArrayList<Fragment> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_chapter_mybuy);
		setTitle("我的章节课");
		mBtnVedio = (ColorButton) findViewById(R.id.btn_first);
		mBtnHandout = (ColorButton) findViewById(R.id.btn_second);
		mLineVedio = (ColorTextView) findViewById(R.id.tv_first);
		mLineHandout = (ColorTextView) findViewById(R.id.tv_second);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mBtnVedio.setOnClickListener(this);
		mBtnHandout.setOnClickListener(this);

		list = new ArrayList<Fragment>();
		list.add(new ChapterVedioFragment());
		list.add(new ChapterHandoutFragment());
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentTag = position;
				doChange();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		currentTag = getIntent().getIntExtra("currentTag", 0);
		mViewPager.setCurrentItem(currentTag);
		doChange();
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
		default:
			return;
		}
		doChange();
		mViewPager.setCurrentItem(currentTag);
	}

	private void doChange() {
		mBtnVedio.setTextColorResource(currentTag == 0 ? R.attr.new_wenzi_cheng : R.attr.new_wenzi_shen);
		mBtnHandout.setTextColorResource(currentTag == 1 ? R.attr.new_wenzi_cheng : R.attr.new_wenzi_shen);
		mLineVedio.setBackResource(currentTag == 0 ? R.attr.new_wenzi_cheng : R.attr.new_fenge_line);
		mLineHandout.setBackResource(currentTag == 1 ? R.attr.new_wenzi_cheng : R.attr.new_fenge_line);
		ViewGroup.LayoutParams pVedio = mLineVedio.getLayoutParams();
		pVedio.height = currentTag == 0 ? 4 : 2;
		mLineVedio.setLayoutParams(pVedio);
		ViewGroup.LayoutParams pHandout = mLineHandout.getLayoutParams();
		pHandout.height = currentTag == 1 ? 4 : 2;
		mLineHandout.setLayoutParams(pHandout);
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
