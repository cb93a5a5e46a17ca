/*
 * Stand-in for the ads SDK's client factory (internal.client.z). Ad services are not rebuilt: the
 * settings manager is made here, in this process.
 */
package com.google.android.gms.ads.internal.client;

import android.content.Context;

public class z {
	/** Makes the settings manager for the context through the call. */
	public static y a(Context context, boolean remote, z$5 call) {
		return new y();
	}
}
