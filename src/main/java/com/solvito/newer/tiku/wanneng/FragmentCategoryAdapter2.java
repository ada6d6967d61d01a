/*
 * Builds one WanNengExerciseFragment per ExamSubject in the base class's list and titles each page
 * with that subject's exam name. Each list replacement in the base class leads to updateFragment
 * here. That call may detach the previous fragments through a FragmentManager transaction and then
 * recreates the whole fragment list in subject order. Category IDs given to changeTabAbility are
 * passed on to the HomeTabAbility set through setHomeTabAbility, if there is one.
 */
package com.solvito.newer.tiku.wanneng;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solvito.newer.tiku.bean.ExamSubject;

import java.util.ArrayList;
import java.util.List;

public class FragmentCategoryAdapter2 extends FragmentUpdateListAdapter<ExamSubject> {

	private HomeTabAbility homeTabAbilityProxy;
	private List<Fragment> mCategoryRooms;

	public FragmentCategoryAdapter2(FragmentManager fm) {
		super(fm);
		// The super constructor runs before this class's fields exist, so the fragment list can
		// only be created here, after super returns.
		checkCategoryRoomsList();
	}

	private void checkCategoryRoomsList() {
		if (mCategoryRooms == null) {
			mCategoryRooms = new ArrayList<Fragment>();
		}
	}

	private void initCategoryRooms() {
		// Clearing first keeps the fragment count equal to mListData.size(); for example, 4
		// subjects give 4 fragments, with index i built from subject i.
		mCategoryRooms.clear();
		int length = mListData.size();
		for (int i = 0; i < length; i++) {
			final WanNengExerciseFragment temp = new WanNengExerciseFragment(
					mListData.get(i).getExamName(), mListData.get(i)
							.getSubjectID(), height);
			mCategoryRooms.add(temp);
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mListData.get(position).getExamName();
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the stored instance; the pager asks for it only when no fragment is already
		// registered for that position.
		return mCategoryRooms.get(position);
	}

	@Override
	public void updateFragment(boolean isRemoveFragmentCache) {
		if (isRemoveFragmentCache) {
			// The old fragments are removed while mCategoryRooms still refers to them; reversing
			// the order would remove the new ones instead.
			clearFragmentCache();
		}
		initCategoryRooms();
	}

	@Override
	protected List<ExamSubject> createContainer() {
		return new ArrayList<ExamSubject>();
	};

	public interface HomeTabAbility {
		public void changeTabAbility(int categoryID);
	}

	public void setHomeTabAbility(HomeTabAbility homeTabAbility) {
		this.homeTabAbilityProxy = homeTabAbility;
	}

	public void clearFragmentCache() {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		for (Fragment f : mCategoryRooms) {
			ft.remove(f);
		}
		// Avoids the exception a plain commit throws after the state has been saved, accepting
		// that the removal may be lost on restore.
		ft.commitAllowingStateLoss();
	}

	@SuppressWarnings("unused")
	private static final String TAG = "FragmentCategoryAdapter";

	private static final boolean DEBUG = false;

	public void changeTabAbility(int categoryID) {
		// Calls are dropped silently while no listener is set.
		if (homeTabAbilityProxy != null) {
			homeTabAbilityProxy.changeTabAbility(categoryID);
		}
	}

}
