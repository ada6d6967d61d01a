/*
 * Shows a swipeable set of subject pages backed by FragmentCategoryAdapter2 and passes page
 * changes to a caller-supplied PageChangeListener. The constructor with arguments stores the tab
 * indicator, a height for the adapter, and the listener. onCreateView inflates the layout, and
 * initView attaches an adapter built from the still-empty mCateLists. refresh later swaps in the
 * real subject list and selects a page. changeTabAbility moves the tab indicator to the page whose
 * subject carries a matching position value.
 */
package com.solvito.newer.tiku.wanneng;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.bean.ExamSubject;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

public class WanNengExercisesFragment extends BaseFragment {
	
	private ViewPager mViewPager;
	private FragmentCategoryAdapter2 mFragmentCategoryAdapter;
	private List<ExamSubject> mCateLists = new ArrayList<ExamSubject>();
	private TabPageIndicator mTabIndicator;
	/**
	 * Passed unchanged as the first argument of each setCategoryList call.
	 */
	private int height;
	public WanNengExercisesFragment() {
	}
	
	@SuppressLint("ValidFragment")
	public WanNengExercisesFragment(TabPageIndicator tabIndicator,int height,PageChangeListener listener) {
		this.height = height;
		mTabIndicator = tabIndicator;
		this.listener = listener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.new_fragment_wanneng_exercises, null);
		initView();
		return mainView;
	}
	
	private void initView() {
		mViewPager = (ViewPager) mainView.findViewById(R.id.pager);
		mViewPager.setOnPageChangeListener(onPageChangeListener);
		mFragmentCategoryAdapter = new FragmentCategoryAdapter2(getChildFragmentManager());
		mFragmentCategoryAdapter.setCategoryList(height, mCateLists, true, false,2);
		mViewPager.setAdapter(mFragmentCategoryAdapter);
	}
	
	public void refresh(List<ExamSubject> collection,int id){
		// Skipped while detached, because the adapter is built from the child fragment manager and
		// mViewPager exists only once the view is created.
		if(isAdded()){
			this.mCateLists=collection;
			if(null == mFragmentCategoryAdapter){
				mFragmentCategoryAdapter = new FragmentCategoryAdapter2(getChildFragmentManager());
			}
			// The adapter is attached before the list update, and setPosition runs last so the
			// index refers to the new list.
			mViewPager.setAdapter(mFragmentCategoryAdapter);
			mFragmentCategoryAdapter.setCategoryList(height, mCateLists, true, true,2);
			setPosition(id);
		}
	}

	/**
     * 切换到固定Tab
     * @param categoryID
     */
	public void changeTabAbility(int categoryID){
        // Matches each subject's position field rather than its list index. For example, if the
        // subject at index 2 has position 7, changeTabAbility(7) selects tab 2. The scan stops at
        // the first match, and no match leaves the tab unchanged.
        int count=mCateLists.size();
        for(int i=0;i<count;i++){
        	ExamSubject cate=mCateLists.get(i);
            if(cate.position==categoryID){
                mTabIndicator.setCurrentItem(i);
                break;
            }
        }
    }
	
	PageChangeListener listener = null;
	ViewPager.OnPageChangeListener onPageChangeListener  = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			listener.onSelect(position);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
	/**
	 * Does nothing before onCreateView has found the pager.
	 */
	public void setPosition(int position){
		if(mViewPager != null)
			mViewPager.setCurrentItem(position);
	}
	public interface PageChangeListener{
		public void onSelect(int position);
	}
}
