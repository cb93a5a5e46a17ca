/*
 * Stand-in for the ads SDK's client factory holder (internal.client.aa). Ad services are not
 * rebuilt.
 */
package com.google.android.gms.ads.internal.client;

public class aa {
	private static final z factory = new z();

	/** The client factory. */
	public static z b() {
		return factory;
	}
}
