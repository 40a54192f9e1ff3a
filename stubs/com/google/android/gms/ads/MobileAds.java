/* Stand-in for the ad service's entry point, written from this app's callers: set-up does nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
