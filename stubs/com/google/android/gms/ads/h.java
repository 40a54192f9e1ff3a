/* Stand-in for the ad service's interstitial ad, written from this app's callers: it reaches no
 * network; each load is answered on the main looper with a loaded ad a moment later, and showing
 * one opens and closes it at once. Listener callbacks are always posted, never called directly. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private a_2 listener;
    private boolean loaded;
    private boolean loading;

    public h(Context context) {
    }

    /** Sets the unit id, which is not used, so it is not kept. */
    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public a_2 a() {
        return listener;
    }

    /** Loads an ad, which takes a moment. */
    public void a(c_2 request) {
        loading = true;
        handler.postDelayed(() -> {
            loading = false;
            loaded = true;
            if (listener != null) {
                listener.a();
            }
        }, 1000);
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean b() {
        return loaded;
    }

    /** Whether a load is under way. */
    public boolean c() {
        return loading;
    }

    /** Shows the loaded ad, if any: it opens and then closes. */
    public void d() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            if (listener != null) {
                listener.b();
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.c();
            }
        });
    }
}
