/*
 * Stand-in for the support library's preference fragment (android.support.v4.e.a_2): a platform
 * Fragment that shows its PreferenceManager's screen in a ListView.
 */
package android.support.v4.e;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public abstract class a_2 extends Fragment {
	/** The preference manager, made by a(Bundle). */
	public PreferenceManager a;
	/** A screen has been set. */
	public boolean b_3;
	/** The list exists. */
	public boolean c;
	private ListView list;
	/** Message 1 binds the screen to the list. */
	public final Handler d = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final PreferenceScreen screen = b.a(a);
			if (msg.what == 1 && screen != null)
				screen.bind(list);
		}
	};

	/** Called at create. */
	public void a(Bundle savedInstanceState) {
		a = new PreferenceManager(f(), 100);
	}

	/** Called when the fragment starts. */
	public void o() {
	}

	/** The activity. */
	public final Activity f() {
		return getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		list = new ListView(f());
		list.setId(android.R.id.list);
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		c = true;
		if (b_3 && !d.hasMessages(1))
			d.obtainMessage(1).sendToTarget();
	}

	@Override
	public void onStart() {
		super.onStart();
		o();
	}
}
