package com.weldatro.ringtonesranking.model;

import android.content.Context;

import com.a.a.f_2;

public class MyAppGlideModule extends com.a.a.e.a_2 {

    /**
     * Passes the builder on unchanged to the superclass and adds no configuration of its own.
     */
    @Override
    public void a(Context context, f_2 builder) {
        super.a(context, builder);
    }

}
