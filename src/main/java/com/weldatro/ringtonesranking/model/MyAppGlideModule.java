package com.weldatro.ringtonesranking.model;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

public class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    /**
     * Passes the builder on unchanged to the superclass and adds no configuration of its own.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

}
