// Stand-in for the ad SDK's AdListener: no registry here serves the real SDK.
package com.google.android.gms.ads;

/**
 * Told how an ad load ended. Both callbacks do nothing unless overridden.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
