/*
 * Stand-in for the support library's fragment manager (android.support.v4.app.o): it hands on to
 * the platform FragmentManager.
 */
package android.support.v4.app;

import android.app.FragmentManager;

public class o {
	private final FragmentManager manager;

	public o(FragmentManager manager) {
		this.manager = manager;
	}

	/** Begins a transaction. */
	public p a() {
		return new p(manager.beginTransaction());
	}
}
