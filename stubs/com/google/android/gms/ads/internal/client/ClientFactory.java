/*
 * Stand-in for the ads SDK's client factory. Ad services are not rebuilt: the settings manager is
 * made here, in this process.
 */
package com.google.android.gms.ads.internal.client;

import android.content.Context;

public class ClientFactory {
	/** Makes the settings manager for the context through the call. */
	public static MobileAdsSettingManager createSettingManager(Context context, boolean remote,
			SettingManagerCall call) {
		return new MobileAdsSettingManager();
	}

	/** The settings-manager call of the factory: made in this process, it carries nothing. */
	public static class SettingManagerCall {
		public SettingManagerCall(ClientFactory factory, Context context) {
		}
	}
}
