/*
 * Stand-in for the support library's action bar (android.support.v7.a.a): it hands on to the
 * platform ActionBar.
 */
package android.support.v7.a;

import android.app.ActionBar;

public class a {
	private final ActionBar actionBar;

	a(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/** Shows the action bar. */
	public void a() {
		actionBar.show();
	}

	/** Shows the home button as Up. */
	public void a(boolean homeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
	}
}
