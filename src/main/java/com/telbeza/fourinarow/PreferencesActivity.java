/*
 * Shows the settings screen, honouring the same fullscreen preference as the game before its
 * layout is set. It places the settings fragment in the content area, and the up button behaves
 * like back, returning to the game, which rereads the preferences when it resumes.
 */
package com.telbeza.fourinarow;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.WindowManager;

/**
 * Preferencias
 */
public class PreferencesActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		if (prefs.getBoolean("fullscreen", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
        	getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fragment_activity);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// replace keeps a single settings fragment in the content area; the tag "preferences"
		// identifies it.
		transaction.replace(android.R.id.content, new SettingsFragment(),"preferences");
		transaction.commit();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The up arrow in the action bar returns like the back key.
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
