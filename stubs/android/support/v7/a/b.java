/*
 * Stand-in for the support library's base activity (android.support.v7.a.b). It hands on to the
 * platform Activity, its fragment manager and its action bar.
 */
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.app.o;

public class b extends Activity {

	/** The fragment manager. */
	public o c() {
		return new o(getFragmentManager());
	}

	/** The delegate that holds the action bar. */
	public e d() {
		return new e(this);
	}
}
