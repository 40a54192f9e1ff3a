package com.weldatro.ringtonesranking.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The overrides return typed GlideRequest objects. Every options object passed in is stored as a
 * GlideOptions.
 */
public class GlideRequests extends RequestManager {

  @Override
  public RequestBuilder as(Class resourceClass) {
    return asType(resourceClass);
  }

  @Override
  public RequestBuilder load(String model) {
    return loadFromString(model);
  }

  public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
     super(glide, lifecycle, treeNode, context);

  }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options of another type are wrapped so the request always carries GlideOptions
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideOptions().withOptions(options));
        }
    }

    /**
     * Builds the request directly rather than through super, passing on the inherited fields glide
     * and context unchanged.
     */
    public <ResourceType>GlideRequest<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
    }

    /**
     * Assumes super.asBitmap returns a GlideRequest. Any other type makes the cast throw
     * ClassCastException.
     */
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>)super.asBitmap();
    }

    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>)super.asDrawable();
    }

    public GlideRequest<Drawable> loadFromString(String model) {
        return (GlideRequest<Drawable>)super.load(model);
    }


}
