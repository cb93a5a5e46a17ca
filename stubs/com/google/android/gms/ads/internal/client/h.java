/*
 * Stand-in for the ads SDK's process-wide settings holder (internal.client.h). Ad services are not
 * rebuilt: it only holds the settings manager that the application sets up once.
 */
package com.google.android.gms.ads.internal.client;

public class h {
	/** Lock for setting up the settings manager. */
	public static final Object a = new Object();
	private static h instance;
	/** The settings manager, null until set up. */
	public y b;

	/** The one holder of the process. */
	public static synchronized h a() {
		if (instance == null)
			instance = new h();
		return instance;
	}
}
