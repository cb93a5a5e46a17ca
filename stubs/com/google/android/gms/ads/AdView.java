/*
 * Stand-in for the ads SDK's banner view (com.google.android.gms.ads.AdView). Ad services are not
 * rebuilt here: this plain view takes the banner's place in the layout, keeps the request it was
 * given and follows the activity's life cycle, without any network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	/** The request of the last load, null before the first. */
	public AdRequest request;
	public boolean paused;
	public boolean destroyed;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads an ad for the request. */
	public void loadAd(AdRequest request) {
		// Only keeps the request, where the SDK's AdView fetches an ad and shows it.
		this.request = request;
	}

	/** Resumes the banner. */
	public void resume() {
		paused = false;
	}

	/** Pauses the banner. */
	public void pause() {
		paused = true;
	}

	/** Destroys the banner. */
	public void destroy() {
		destroyed = true;
	}
}
