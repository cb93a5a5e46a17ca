/*
 * Stand-in for the ads SDK's logger.
 */
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public class AdLogger {
	/** Logs a warning. */
	public static void warn(String message, Throwable throwable) {
		Log.w("Ads", message, throwable);
	}
}
