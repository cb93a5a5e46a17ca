/*
 * Stand-in for the ads SDK's ad request (com.google.android.gms.ads.AdRequest) and its builder. Ad
 * services are not rebuilt: a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	/** Builder of a request. */
	public static class Builder {
		/** Builds the request. */
		public AdRequest build() {
			// Always an empty request, where the SDK's builder carries the keywords and extras
			// given to it.
			return new AdRequest();
		}
	}
}
