/*
 * Starts Flurry analytics with logging enabled when the app process starts, using the key from
 * AdManager.
 */
package com.weldatro.ringtonesranking.home;

import android.app.Application;

import com.flurry.android.FlurryAgent;

public class MyApplication extends Application  {
    @Override
    public void onCreate() {
        super.onCreate();
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, AdManager.flurryApiKey);
    }
}
