/*
 * Stand-in for the ads SDK's settings-manager call of the client factory (internal.client.z$5).
 * Ad services are not rebuilt: the call is made in this process and carries nothing.
 */
package com.google.android.gms.ads.internal.client;

import android.content.Context;

public class z$5 {
	public z$5(z factory, Context context) {
	}
}
