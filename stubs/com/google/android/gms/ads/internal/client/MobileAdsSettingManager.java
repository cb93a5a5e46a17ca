/*
 * Stand-in for the ads SDK's mobile-ads settings manager. Ad services are not rebuilt: it keeps
 * whether it was initialised and the application id it was given, with no network.
 */
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

public class MobileAdsSettingManager {
	public boolean initialized;
	public String applicationCode;

	/** Initialises the SDK. */
	public void initialize() throws RemoteException {
		initialized = true;
	}

	/** Sets the application id. */
	public void setApplicationCode(String applicationCode) throws RemoteException {
		this.applicationCode = applicationCode;
	}
}
