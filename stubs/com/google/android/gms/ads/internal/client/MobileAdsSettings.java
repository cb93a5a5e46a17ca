/*
 * Stand-in for the ads SDK's process-wide settings holder. Ad services are not rebuilt: it only
 * holds the settings manager that the application sets up once.
 */
package com.google.android.gms.ads.internal.client;

public class MobileAdsSettings {
	/** Lock for setting up the settings manager. */
	public static final Object LOCK = new Object();
	private static MobileAdsSettings instance;
	/** The settings manager, null until set up. */
	public MobileAdsSettingManager settingManager;

	/** The one holder of the process. */
	public static synchronized MobileAdsSettings getInstance() {
		if (instance == null)
			instance = new MobileAdsSettings();
		return instance;
	}
}
