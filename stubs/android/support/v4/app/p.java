/*
 * Stand-in for the support library's fragment transaction (android.support.v4.app.p): it hands on
 * to the platform FragmentTransaction.
 */
package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentTransaction;

public class p {
	private final FragmentTransaction transaction;

	p(FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/** Places the fragment in the activity's content. */
	public p b(Fragment fragment, String tag) {
		transaction.replace(android.R.id.content, fragment, tag);
		return this;
	}

	/** Commits the transaction. */
	public int a() {
		return transaction.commit();
	}
}
