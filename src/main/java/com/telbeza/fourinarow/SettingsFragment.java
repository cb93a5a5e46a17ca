package com.telbeza.fourinarow;

import android.os.Bundle;
import android.preference.PreferenceScreen;

public final class SettingsFragment extends android.support.v4.e.a_2 {

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // Stops here if `a` is still null after the superclass call.
        if (a == null)
            throw new RuntimeException("This should be called after super.onCreate.");

        final PreferenceScreen preferenceScreen = android.support.v4.e.b.a(a, f(),
        		android.support.v4.e.b.a(a));

        if (android.support.v4.e.b.a(a, preferenceScreen)) {
            if (preferenceScreen != null) {
            	b_3 = true;
                // Message 1 is sent only when `c` is set and none is already queued, so at most
                // one is pending.
                if (c && !d.hasMessages(1)) {
                    d.obtainMessage(1).sendToTarget();
                }
            }
        }
    }

    @Override
    public final void o() {
        super.o();
        ((android.support.v7.a.b) f()).d().a().a();
        ((android.support.v7.a.b) f()).d().a().a(true);
    }

}
