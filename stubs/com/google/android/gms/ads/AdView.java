/* Stand-in for the ad service's banner view, written from this app's callers: it reaches no
 * network; each load is answered on the main looper by showing a coloured "Ad" strip and calling
 * the listener's loaded callback. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Unit ids are not used, so it is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad. The listener is read when the answer arrives, so it may be set after this. */
    public void loadAd(AdRequest request) {
        // No check is made that a size and unit id were set, unlike the library, whose loadAd
        // throws IllegalStateException without them.
        handler.post(() -> {
            float density = getResources().getDisplayMetrics().density;
            TextView ad = new TextView(getContext());
            ad.setText("Ad");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(0xff3f51b5);
            removeAllViews();
            addView(ad, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }
}
