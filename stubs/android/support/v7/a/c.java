/*
 * Stand-in for the support library's alert dialog parameters (android.support.v7.a.c), which
 * d.a_2 fills and d applies.
 */
package android.support.v7.a;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class c {
	/** Context. */
	public final Context a;
	/** Icon resource id. */
	public int c;
	/** Title. */
	public CharSequence f;
	/** Positive button text and listener. */
	public CharSequence i;
	public DialogInterface.OnClickListener j;
	/** Negative button text and listener. */
	public CharSequence k;
	public DialogInterface.OnClickListener l;
	/** Cancelable. */
	public boolean o;
	/** Layout id of the view, 0 for none. */
	public int v;
	/** The view. */
	public View w;
	/** View spacing given. */
	public boolean B;

	c(Context context) {
		a = context;
	}
}
