/* Stand-in for the ad service's interstitial ad, written from this app's callers: it reaches no
 * network; each load is answered on the main looper with a loaded ad a moment later, and showing
 * one opens and closes it at once. Listener callbacks are always posted, never called directly. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    /** Sets the unit id, which is not used, so it is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getAdListener() {
        return listener;
    }

    /** Loads an ad, which takes a moment. */
    public void loadAd(AdRequest request) {
        // Every load succeeds after a fixed 1000 ms, and no unit id is needed, unlike the library,
        // whose loadAd throws IllegalStateException when none was set.
        loading = true;
        handler.postDelayed(() -> {
            loading = false;
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        }, 1000);
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Whether a load is under way. */
    public boolean isLoading() {
        return loading;
    }

    /** Shows the loaded ad, if any: it opens and then closes. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            if (listener != null) {
                listener.onAdOpened();
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }
}
