/*
 * Stand-in for the support library's alert dialog (android.support.v7.a.d) and its builder: the
 * dialog is the platform AlertDialog, set up from the builder's fields.
 */
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;

public class d extends AlertDialog {

	d(c p) {
		super(p.a);
		setIcon(p.c);
		setTitle(p.f);
		if (p.i != null)
			setButton(BUTTON_POSITIVE, p.i, p.j);
		if (p.k != null)
			setButton(BUTTON_NEGATIVE, p.k, p.l);
		setCancelable(p.o);
		if (p.w != null)
			setView(p.w);
	}

	/** Builder of the dialog. */
	public static class a_2 {
		/** The dialog's parameters. */
		public final c a;

		public a_2(Context context) {
			a = new c(context);
		}

		/** Creates the dialog. */
		public d a() {
			return new d(a);
		}
	}
}
