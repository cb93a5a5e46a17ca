/*
 * Stand-in for the support library's activity delegate (android.support.v7.a.e): it gives the
 * platform action bar of its activity.
 */
package android.support.v7.a;

import android.app.Activity;

public class e {
	private final Activity activity;

	e(Activity activity) {
		this.activity = activity;
	}

	/** The action bar. */
	public a a() {
		return new a(activity.getActionBar());
	}
}
