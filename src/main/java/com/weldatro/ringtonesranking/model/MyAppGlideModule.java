/*
 * Declares an AppGlideModule whose applyOptions hands the context and builder to the superclass
 * without changing either.
 */
package com.weldatro.ringtonesranking.model;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

}
