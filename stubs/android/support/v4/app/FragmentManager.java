// Stand-in for support-v4's android.support.v4.app.FragmentManager (see Fragment): a wrapper of the framework's
// android.app.FragmentManager of an activity or of a fragment's children.
package android.support.v4.app;

public class FragmentManager {
	final android.app.FragmentManager mManager;
	// the activity whose <fragment> tags findFragmentById also searches; null for a child manager
	private final FragmentActivity mActivity;

	FragmentManager(android.app.FragmentManager manager, FragmentActivity activity) {
		mManager = manager;
		mActivity = activity;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(mManager.beginTransaction());
	}

	public Fragment findFragmentById(int id) {
		android.app.Fragment host = mManager.findFragmentById(id);
		if (host instanceof Fragment.Host) {
			return ((Fragment.Host) host).mFragment;
		}
		if (mActivity != null) {
			for (Fragment f : mActivity.mLayoutFragments) {
				if (f.mFragmentId == id) {
					return f;
				}
			}
		}
		return null;
	}

	Fragment findFragmentByTag(String tag) {
		android.app.Fragment host = mManager.findFragmentByTag(tag);
		return host instanceof Fragment.Host ? ((Fragment.Host) host).mFragment : null;
	}

	boolean executePendingTransactions() {
		return mManager.executePendingTransactions();
	}
}
