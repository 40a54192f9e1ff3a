package com.weldatro.ringtonesranking.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.a.a.d.h;
import com.a.a.d.m;
import com.a.a.e_2;
import com.a.a.g.e;
import com.a.a.k;
import com.a.a.l;

/**
 * The overrides return typed GlideRequest objects. Every options object passed in is stored as a
 * GlideOptions.
 */
public class GlideRequests extends l {

  @Override
  public k a(Class resourceClass) {
    return asType(resourceClass);
  }

  @Override
  public k a(String model) {
    return loadFromString(model);
  }

  @Override
  public k f() {
    return asBitmap();
  }

  @Override
  public k g() {
    return asDrawable();
  }

  public GlideRequests(e_2 glide, h treeNode, m requestTracker, Context context) {
     super(glide, treeNode, requestTracker, context);

  }

    @Override
    protected void a(e options) {
        // Options of another type are wrapped so the request always carries GlideOptions
        if (options instanceof GlideOptions) {
            super.a(options);
        } else {
            super.a(new GlideOptions().withOptions(options));
        }
    }

    /**
     * Builds the request directly rather than through super, passing on the inherited fields a and
     * b unchanged.
     */
    public <ResourceType>GlideRequest<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequest<ResourceType>(a, this, resourceClass, b);
    }

    /**
     * Assumes super.f returns a GlideRequest. Any other type makes the cast throw
     * ClassCastException.
     */
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>)super.f();
    }

    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>)super.g();
    }

    public GlideRequest<Drawable> loadFromString(String model) {
        return (GlideRequest<Drawable>)super.a(model);
    }


}
