/*
 * Stand-in for the ads SDK's ad request (com.google.android.gms.ads.c_2) and its builder. Ad
 * services are not rebuilt: a request carries nothing.
 */
package com.google.android.gms.ads;

public class c_2 {

	/** Builder of a request. */
	public static class a_2 {
		/** Builds the request. */
		public c_2 a() {
			return new c_2();
		}
	}
}
