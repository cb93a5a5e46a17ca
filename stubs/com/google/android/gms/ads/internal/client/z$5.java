/*
 * Stand-in for the ads SDK's settings-manager call of the client factory (internal.client.z$5).
 * Ad services are not rebuilt: it only names the factory and context of the call.
 */
package com.google.android.gms.ads.internal.client;

import android.content.Context;

public class z$5 {
	final z factory;
	final Context context;

	public z$5(z factory, Context context) {
		this.factory = factory;
		this.context = context;
	}
}
