/*
 * Stand-in for the ads SDK's mobile-ads settings manager. Ad services are not rebuilt: it keeps
 * whether it was initialised and the application id it was given, with no network.
 */
package com.google.android.gms.ads.internal.client;

import android.content.Context;
import android.os.RemoteException;

public class y {
	public final Context context;
	public boolean initialized;
	public String applicationCode;

	y(Context context) {
		this.context = context;
	}

	/** Initialises the SDK. */
	public void a() throws RemoteException {
		initialized = true;
	}

	/** Sets the application id. */
	public void a(String applicationCode) throws RemoteException {
		this.applicationCode = applicationCode;
	}
}
