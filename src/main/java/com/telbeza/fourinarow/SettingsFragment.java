package com.telbeza.fourinarow;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public final class SettingsFragment extends PreferenceFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is the XML named by the "android.preference" meta-data of the activity.
        addPreferencesFromIntent(getActivity().getIntent());
    }

    @Override
    public final void onStart() {
        super.onStart();
        getActivity().getActionBar().show();
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
