// Stand-in for support-v4's android.support.v4.app.Fragment, with the nested fragments (getChildFragmentManager(), the
// field mChildFragmentManager) that support-v4 r7, the newest on Maven Central, lacks. It wins over r7's class of the
// same name and hands the work on to the framework's android.app.Fragment machinery: each Fragment owns a framework
// fragment, Host, which the FragmentManager adds, shows, hides and removes, and which passes every lifecycle call on.
// Fragments named by a <fragment> tag in a layout are run by FragmentActivity itself.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
	final Host mHost = new Host();
	FragmentActivity mActivity;
	View mView;
	FragmentManager mChildFragmentManager;
	boolean mUserVisibleHint = true;

	// only for a fragment from a <fragment> tag: its id and tag, and how far FragmentActivity has moved it
	boolean mFromLayout;
	int mFragmentId;
	String mTag;
	int mState;

	public Fragment() {
		mHost.mFragment = this;
	}

	public final FragmentActivity getActivity() {
		return mActivity;
	}

	public final Resources getResources() {
		return mActivity.getResources();
	}

	public final String getString(int resId) {
		return getResources().getString(resId);
	}

	public final boolean isAdded() {
		return mActivity != null && (mFromLayout || mHost.isAdded());
	}

	public View getView() {
		return mView;
	}

	public final FragmentManager getChildFragmentManager() {
		if (mChildFragmentManager == null) {
			mChildFragmentManager = new FragmentManager(mHost.getChildFragmentManager(), null);
		}
		return mChildFragmentManager;
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		mUserVisibleHint = isVisibleToUser;
	}

	public boolean getUserVisibleHint() {
		return mUserVisibleHint;
	}

	public void startActivity(Intent intent) {
		mActivity.startActivity(intent);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		mHost.startActivityForResult(intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onAttach(Activity activity) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	public void onActivityCreated(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onHiddenChanged(boolean hidden) {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroyView() {
	}

	public void onDestroy() {
	}

	public void onDetach() {
	}

	/** The framework fragment that stands for a Fragment in the framework's FragmentManager. */
	public static class Host extends android.app.Fragment {
		Fragment mFragment;

		@Override
		public void onAttach(Context context) {
			super.onAttach(context);
			mFragment.mActivity = (FragmentActivity) getActivity();
			mFragment.onAttach(getActivity());
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mFragment.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// the activity's own inflater, so that a <fragment> tag reaches FragmentActivity
			mFragment.mView = mFragment.onCreateView(getActivity().getLayoutInflater(), container, savedInstanceState);
			return mFragment.mView;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			mFragment.onViewCreated(view, savedInstanceState);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			mFragment.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onStart() {
			super.onStart();
			mFragment.onStart();
		}

		@Override
		public void onResume() {
			super.onResume();
			mFragment.onResume();
		}

		@Override
		public void onHiddenChanged(boolean hidden) {
			super.onHiddenChanged(hidden);
			mFragment.onHiddenChanged(hidden);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			mFragment.onActivityResult(requestCode, resultCode, data);
		}

		@Override
		public void onPause() {
			super.onPause();
			mFragment.onPause();
		}

		@Override
		public void onStop() {
			super.onStop();
			mFragment.onStop();
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			mFragment.onDestroyView();
			mFragment.mView = null;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mFragment.onDestroy();
		}

		@Override
		public void onDetach() {
			super.onDetach();
			mFragment.onDetach();
			mFragment.mActivity = null;
			// the framework drops the child manager on detach: so does the wrapper
			mFragment.mChildFragmentManager = null;
		}
	}
}
