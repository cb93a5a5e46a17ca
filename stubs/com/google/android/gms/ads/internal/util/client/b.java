/*
 * Stand-in for the ads SDK's logger (internal.util.client.b).
 */
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public class b {
	/** Logs a warning. */
	public static void c(String message, Throwable throwable) {
		Log.w("Ads", message, throwable);
	}
}
