// Stand-in for support-v4's android.support.v4.app.FragmentActivity (see Fragment): an Activity whose support
// FragmentManager wraps the framework's own. Fragments named by a <fragment> tag in a layout inflated by the activity's
// inflater are made here and kept in step with the activity (attach, create, view, then activity-created, start,
// resume, pause, stop, destroy), as the support library's FragmentActivity does.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentActivity extends Activity {
	private static final String ANDROID = "http://schemas.android.com/apk/res/android";

	private FragmentManager mFragmentManager;
	final ArrayList<Fragment> mLayoutFragments = new ArrayList<Fragment>();
	// where the layout fragments are: 0 created, 1 activity created (stopped), 2 started, 3 resumed
	private int mLayoutState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// the framework cannot rebuild the support fragments' hosts: the app adds its fragments again
			savedInstanceState.remove("android:fragments");
		}
		super.onCreate(savedInstanceState);
	}

	public FragmentManager getSupportFragmentManager() {
		if (mFragmentManager == null) {
			mFragmentManager = new FragmentManager(getFragmentManager(), this);
		}
		return mFragmentManager;
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if (!"fragment".equals(name)) {
			return super.onCreateView(parent, name, context, attrs);
		}
		String fname = attrs.getAttributeValue(null, "class");
		if (fname == null) {
			fname = attrs.getAttributeValue(ANDROID, "name");
		}
		Fragment f;
		try {
			Class<?> c = getClassLoader().loadClass(fname);
			if (!Fragment.class.isAssignableFrom(c)) {
				return super.onCreateView(parent, name, context, attrs);
			}
			f = (Fragment) c.newInstance();
		} catch (Exception e) {
			throw new InflateException(attrs.getPositionDescription() + ": cannot make fragment " + fname, e);
		}
		f.mFromLayout = true;
		f.mFragmentId = attrs.getAttributeResourceValue(ANDROID, "id", View.NO_ID);
		f.mTag = attrs.getAttributeValue(ANDROID, "tag");
		f.mActivity = this;
		mLayoutFragments.add(f);
		f.onAttach(this);
		f.onCreate(null);
		f.mView = f.onCreateView(getLayoutInflater(), parent instanceof ViewGroup ? (ViewGroup) parent : null, null);
		if (f.mView == null) {
			throw new InflateException(attrs.getPositionDescription() + ": fragment " + fname + " did not create a view");
		}
		f.mView.setId(f.mFragmentId);
		f.onViewCreated(f.mView, null);
		moveLayoutFragment(f, mLayoutState);
		return f.mView;
	}

	@Override
	protected void onStart() {
		super.onStart();
		moveLayoutFragments(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		moveLayoutFragments(3);
	}

	@Override
	protected void onPause() {
		moveLayoutFragments(2);
		super.onPause();
	}

	@Override
	protected void onStop() {
		moveLayoutFragments(1);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		moveLayoutFragments(1);
		for (Fragment f : mLayoutFragments) {
			f.onDestroyView();
			f.onDestroy();
			f.onDetach();
			f.mView = null;
			f.mActivity = null;
		}
		mLayoutFragments.clear();
		super.onDestroy();
	}

	private void moveLayoutFragments(int state) {
		mLayoutState = state;
		for (Fragment f : new ArrayList<Fragment>(mLayoutFragments)) {
			moveLayoutFragment(f, state);
		}
	}

	private static void moveLayoutFragment(Fragment f, int state) {
		while (f.mState < state) {
			f.mState++;
			if (f.mState == 1) {
				f.onActivityCreated(null);
			} else if (f.mState == 2) {
				f.onStart();
			} else {
				f.onResume();
			}
		}
		while (f.mState > state) {
			if (f.mState == 3) {
				f.onPause();
			} else if (f.mState == 2) {
				f.onStop();
			}
			f.mState--;
		}
	}
}
