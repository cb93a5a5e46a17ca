/*
 * Stand-in for the ads SDK's client factory holder. Ad services are not rebuilt.
 */
package com.google.android.gms.ads.internal.client;

public class ClientFactoryHolder {
	private static final ClientFactory factory = new ClientFactory();

	/** The client factory. */
	public static ClientFactory getFactory() {
		return factory;
	}
}
