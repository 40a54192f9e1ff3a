package com.weldatro.ringtonesranking.home;

import android.app.Application;

public class MyApplication extends Application  {
    @Override
    public void onCreate() {
        super.onCreate();
        // Flurry is set up once per process with AdManager.flurryApiKey, before any activity
        // starts.
        new com.flurry.android.b_2.a_2()
                .a(true)
                .a(this, AdManager.flurryApiKey);
    }
}
