// Stand-in for support-v4's android.support.v4.app.FragmentTransaction (see Fragment): a wrapper of the framework's
// android.app.FragmentTransaction that adds each Fragment's framework Host.
package android.support.v4.app;

public class FragmentTransaction {
	private final android.app.FragmentTransaction mTransaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		mTransaction = transaction;
	}

	public FragmentTransaction add(int containerViewId, Fragment fragment) {
		mTransaction.add(containerViewId, fragment.mHost);
		return this;
	}

	FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
		mTransaction.add(containerViewId, fragment.mHost, tag);
		return this;
	}

	public FragmentTransaction replace(int containerViewId, Fragment fragment) {
		mTransaction.replace(containerViewId, fragment.mHost);
		return this;
	}

	public FragmentTransaction remove(Fragment fragment) {
		mTransaction.remove(fragment.mHost);
		return this;
	}

	public FragmentTransaction hide(Fragment fragment) {
		mTransaction.hide(fragment.mHost);
		return this;
	}

	public FragmentTransaction show(Fragment fragment) {
		mTransaction.show(fragment.mHost);
		return this;
	}

	FragmentTransaction attach(Fragment fragment) {
		mTransaction.attach(fragment.mHost);
		return this;
	}

	FragmentTransaction detach(Fragment fragment) {
		mTransaction.detach(fragment.mHost);
		return this;
	}

	public int commit() {
		return mTransaction.commit();
	}

	public int commitAllowingStateLoss() {
		return mTransaction.commitAllowingStateLoss();
	}
}
