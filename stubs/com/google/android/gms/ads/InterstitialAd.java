// Stand-in for the ads SDK's interstitial: the SDK is not served here, so it fetches and shows no ad.
// It counts as loaded once loadAd has been called.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public boolean isLoaded() {
		// The real SDK reports loaded only after an ad has actually been fetched.
		return loaded;
	}

	public void show() {
	}
}
