/*
 * Presents three tabs (video, handout and exercise) as fragments in a ViewPager, with three
 * buttons and underline views acting as the tab bar. onCreateView inflates the layout and looks up
 * the views. onActivityCreated then builds the three child fragments for the subject ID from
 * ExamApplication, installs the adapter, and wires clicks and page changes. Button clicks and
 * swipes both write currentTag and call setMode, which recolours buttons and underlines to mark
 * the selected tab. Other code can show or hide a badge icon and ask all three children to reload
 * through refresh.
 */
package com.solvito.newer.tiku.wanneng;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.chapter_fragment.ChapterExerciseFragment;
import com.solvito.newer.tiku.chapter_fragment.ChapterHandoutFragment;
import com.solvito.newer.tiku.chapter_fragment.ChapterVedioFragment;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorImageView;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.wantiku.R;

import java.util.ArrayList;

public class WanNengKeFragment extends BaseFragment implements View.OnClickListener {
	private ColorTextView mLineExercise;
	private ColorTextView mTvNearLive;
	private ColorTextView mTvTodayLive;
	private ColorButton mBtnTodayLive;
	private ColorButton mBtnNearLive;
	private ColorButton mBtnExercise;
	private View mainView;
	private ColorImageView new_chapter_hot_icon;
	private RelativeLayout mExerciseLayout;
	/**
	 * Index of the selected page, 0 to 2, and the only input setMode reads.
	 */
	private int currentTag = 0;// 当前处于哪一个tag标签中

	private ViewPager mViewPager;
	private ChapterVedioFragment framgent_tuhao;
	private ChapterHandoutFragment framgent_zuixin;
	private ChapterExerciseFragment fragment_exercise;

	private MyPagerAdapter myPagerAdapter;
	/**
	 * The three child fragments in page order, which is null until initData runs, so the adapter
	 * must not serve pages earlier.
	 */
	private ArrayList<Fragment> list = null;

	public WanNengKeFragment() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the buttons and pager looked up in initView already exist
		// here.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_wanneng_ke, null);
		initView();
		return mainView;
	}

	private void initView() {
		mExerciseLayout = (RelativeLayout) mainView.findViewById(R.id.rl_exercise);
		mExerciseLayout.setVisibility(View.VISIBLE);
		mBtnTodayLive = (ColorButton) mainView.findViewById(R.id.btn_first);
		mBtnNearLive = (ColorButton) mainView.findViewById(R.id.btn_second);
		mBtnExercise = (ColorButton) mainView.findViewById(R.id.btn_third);

		mTvTodayLive = (ColorTextView) mainView.findViewById(R.id.tv_first);
		new_chapter_hot_icon = (ColorImageView) mainView.findViewById(R.id.new_chapter_hot_icon);
		mTvNearLive = (ColorTextView) mainView.findViewById(R.id.tv_second);
		mLineExercise = (ColorTextView) mainView.findViewById(R.id.tv_third);
		mViewPager = (ViewPager) mainView.findViewById(R.id.pager);
		// Labels read video, handout and exercise, in the same order as the fragments added to
		// list in initData.
		mBtnTodayLive.setText("视频");
		mBtnNearLive.setText("讲义");
		mBtnExercise.setText("练习");
	}

	private void initData() {

		mBtnExercise.setOnClickListener(this);
		mBtnTodayLive.setOnClickListener(this);
		mBtnNearLive.setOnClickListener(this);
		// Each child is created with the subject ID read at this moment; refresh later reuses
		// these same instances and calls switchLoad on each.
		framgent_tuhao = new ChapterVedioFragment("", ExamApplication.getSubjectID(),true,true);
		framgent_zuixin = new ChapterHandoutFragment("",ExamApplication.getSubjectID(),true,true);
		fragment_exercise = new ChapterExerciseFragment(ExamApplication.getSubjectID(),true,true);
		list = new ArrayList<Fragment>();
		list.add(framgent_tuhao);
		list.add(framgent_zuixin);
		list.add(fragment_exercise);
		mViewPager.setCurrentItem(currentTag);
		myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(myPagerAdapter);
		// With three pages, a limit of 3 keeps every page's fragment view alive instead of
		// destroying the one two pages away.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Any position outside 0 to 2 changes nothing, and the adapter serves exactly the
				// three pages in list.
				if (position == 0) {
					currentTag = 0;
					setMode();
				} else if (position == 1) {
					currentTag = 1;
					setMode();
				} else if (position == 2) {
					currentTag = 2;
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
	}

	/**
	 * The selected tab gets new_wenzi_cheng for both its button text and underline. The other two
	 * buttons get new_wenzi_shen and their underlines new_fenge_line. For example, currentTag 1
	 * highlights mBtnNearLive and mTvNearLive.
	 */
	void setMode() {
		if (currentTag == 0) {
			mBtnNearLive.setTextColorResource(R.attr.new_wenzi_shen);
			mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_cheng);
			mTvTodayLive.setBackResource(R.attr.new_wenzi_cheng);
			mTvNearLive.setBackResource(R.attr.new_fenge_line);
			mBtnExercise.setTextColorResource(R.attr.new_wenzi_shen);
			mLineExercise.setBackResource(R.attr.new_fenge_line);
		} else if (currentTag == 1) {
			mBtnNearLive.setTextColorResource(R.attr.new_wenzi_cheng);
			mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_shen);
			mTvTodayLive.setBackResource(R.attr.new_fenge_line);
			mTvNearLive.setBackResource(R.attr.new_wenzi_cheng);
			mBtnExercise.setTextColorResource(R.attr.new_wenzi_shen);
			mLineExercise.setBackResource(R.attr.new_fenge_line);
		} else if (currentTag == 2) {
			mBtnNearLive.setTextColorResource(R.attr.new_wenzi_shen);
			mBtnTodayLive.setTextColorResource(R.attr.new_wenzi_shen);
			mTvTodayLive.setBackResource(R.attr.new_fenge_line);
			mTvNearLive.setBackResource(R.attr.new_fenge_line);
			mBtnExercise.setTextColorResource(R.attr.new_wenzi_cheng);
			mLineExercise.setBackResource(R.attr.new_wenzi_cheng);
		}
	}

	@Override
	public void onClick(View view) {
		// setMode runs before setCurrentItem. If the page actually changes, onPageSelected then
		// sets the same tag and calls setMode again, with no visible difference.
		switch (view.getId()) {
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
		case R.id.btn_third:
			currentTag = 2;
			setMode();
			mViewPager.setCurrentItem(currentTag);
			break;
		default:
			break;
		}
	}

	/**
	 * Serves pages straight from list, so page count and order follow what initData added.
	 */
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
	 * Shows the badge with the hot icon. setSalsePromote swaps in the promotion icon instead, and
	 * setSalseNewGone hides it with INVISIBLE, which keeps its layout space.
	 */
	public void setNewIcon() {
		new_chapter_hot_icon.setImageRes(R.attr.new_chapter_hot_icon);
		new_chapter_hot_icon.setVisibility(View.VISIBLE);
	}

	public void setSalsePromote() {
		new_chapter_hot_icon.setImageRes(R.attr.new_sales_promotion_icon);
		new_chapter_hot_icon.setVisibility(View.VISIBLE);
	}

	public void setSalseNewGone() {
		new_chapter_hot_icon.setVisibility(View.INVISIBLE);
	}

	/**
	 * The null checks allow a call before onActivityCreated has built the children. Once they
	 * exist, each child reloads through switchLoad.
	 */
	public void refresh(){
		if(framgent_tuhao != null){
			framgent_tuhao.switchLoad();
		}
		if(framgent_zuixin != null){
			framgent_zuixin.switchLoad();
		}
		if(fragment_exercise != null){
			fragment_exercise.switchLoad();
		}
		
	}
}
