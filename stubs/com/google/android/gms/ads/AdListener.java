/* Stand-in for the ad service's ad listener, written from this app's callers: no-op callbacks the
 * app overrides. */
package com.google.android.gms.ads;

public class AdListener {
    /** The ad loaded. */
    public void onAdLoaded() {
    }

    /** The ad failed to load. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad opened. */
    public void onAdOpened() {
    }

    /** The ad closed. */
    public void onAdClosed() {
    }
}
