/*
 * Narrows Glide's RequestOptions builder so that chained calls can keep the GlideOptions type.
 * Each overridden builder method forwards to a final with* method (or copyOptions), which calls
 * the superclass implementation and casts its result to GlideOptions. The overrides still declare
 * RequestOptions as their return type, so callers that want to keep chaining on GlideOptions must
 * call the with* names directly. Every cast relies on the superclass result being a GlideOptions,
 * such as this object or a clone of it; any other result throws ClassCastException.
 */
package com.weldatro.ringtonesranking.model;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;

/**
 * GlideRequests.setRequestOptions wraps any options that are not GlideOptions in a new instance of
 * this class, so the request manager there always holds one.
 */
public final class GlideOptions extends RequestOptions
    implements Cloneable {

  @Override
  public RequestOptions sizeMultiplier(float multiplier) {
    // The with* method calls super.sizeMultiplier, which goes straight to the library
    // implementation, not back into this override.
    return withSizeMultiplier(multiplier);
  }

  @Override
  public RequestOptions override(int width, int height) {
    return withOverrideSize(width, height);
  }

  @Override
  public RequestOptions format(DecodeFormat format) {
    return withFormat(format);
  }

  @Override
  public RequestOptions downsample(DownsampleStrategy downsample) {
    return withDownsample(downsample);
  }

  @Override
  public RequestOptions set(Option option, Object value) {
    return withOptionValue(option, value);
  }

  @Override
  public RequestOptions transform(Transformation transformation) {
    return withTransform(transformation);
  }

  @Override
  public RequestOptions apply(RequestOptions options) {
    return withOptions(options);
  }

  @Override
  public RequestOptions priority(Priority priority) {
    return withPriority(priority);
  }

  @Override
  public RequestOptions useAnimationPool(boolean useAnimationPool) {
    return withAnimationPool(useAnimationPool);
  }

  @Override
  public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return withDiskCacheStrategy(strategy);
  }

  @Override
  public RequestOptions signature(Key signature) {
    return withSignature(signature);
  }

  @Override
  public RequestOptions decode(Class resourceClass) {
    return withResourceClass(resourceClass);
  }

  @Override
  public RequestOptions skipMemoryCache(boolean skip) {
    return withSkipMemoryCache(skip);
  }

  /**
   * Unlike the other overrides, clone narrows its declared return type to GlideOptions, which Java
   * allows for covariant overrides; copyOptions does the super call and the cast.
   */
  @Override
  public GlideOptions clone() {
    return copyOptions();
  }

  @Override
  public RequestOptions optionalCenterCrop() {
    return withOptionalCenterCrop();
  }

  @Override
  public RequestOptions centerCrop() {
    return withCenterCrop();
  }

  @Override
  public RequestOptions optionalFitCenter() {
    return withOptionalFitCenter();
  }

  @Override
  public RequestOptions optionalCenterInside() {
    return withOptionalCenterInside();
  }

  /**
   * lock and autoClone take the same forward-and-cast path; any locking or copying the library
   * does happens inside the super call.
   */
  @Override
  public RequestOptions lock() {
    return withLock();
  }

  @Override
  public RequestOptions autoClone() {
    return withAutoClone();
  }

    public final GlideOptions withSizeMultiplier(float multiplier) {
        return (GlideOptions)super.sizeMultiplier(multiplier);
    }

    public final GlideOptions withAnimationPool(boolean useAnimationPool) {
        return (GlideOptions)super.useAnimationPool(useAnimationPool);
    }

    public final GlideOptions withDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions)super.diskCacheStrategy(strategy);
    }

    public final GlideOptions withPriority(Priority priority) {
        return (GlideOptions)super.priority(priority);
    }

    public final GlideOptions withSkipMemoryCache(boolean skip) {
        return (GlideOptions)super.skipMemoryCache(skip);
    }

    /**
     * Width and height go to super.override unchanged, so their meaning and range checks are the
     * library's.
     */
    public final GlideOptions withOverrideSize(int width, int height) {
        return (GlideOptions)super.override(width, height);
    }

    public final GlideOptions withSignature(Key signature) {
        return (GlideOptions)super.signature(signature);
    }

    public final GlideOptions copyOptions() {
        // The cast succeeds when super.clone keeps the runtime class, as Object.clone does, so a
        // copy of a GlideOptions is itself a GlideOptions.
        return (GlideOptions)super.clone();
    }

    /**
     * The type parameter ties the value to the option's type. The untyped override
     * set(Option, Object) reaches this method without that compile-time check.
     */
    public final <T>GlideOptions withOptionValue(Option<T> option, T value) {
        return (GlideOptions)super.set(option, value);
    }

    public final GlideOptions withResourceClass(Class<?> resourceClass) {
        return (GlideOptions)super.decode(resourceClass);
    }

    public final GlideOptions withFormat(DecodeFormat format) {
        return (GlideOptions)super.format(format);
    }

    public final GlideOptions withDownsample(DownsampleStrategy downsample) {
        return (GlideOptions)super.downsample(downsample);
    }

    public final GlideOptions withOptionalCenterCrop() {
        return (GlideOptions)super.optionalCenterCrop();
    }

    public final GlideOptions withCenterCrop() {
        return (GlideOptions)super.centerCrop();
    }

    public final GlideOptions withOptionalFitCenter() {
        return (GlideOptions)super.optionalFitCenter();
    }

    public final GlideOptions withOptionalCenterInside() {
        return (GlideOptions)super.optionalCenterInside();
    }

    /**
     * Only Bitmap transformations are accepted here. The raw override transform(Transformation)
     * forwards any transformation without that check.
     */
    public final GlideOptions withTransform(Transformation<Bitmap> transformation) {
        return (GlideOptions)super.transform(transformation);
    }

    /**
     * Merges another options object into this one; GlideRequests.setRequestOptions calls it on a
     * fresh GlideOptions to convert options of other types.
     */
    public final GlideOptions withOptions(RequestOptions options) {
        return (GlideOptions)super.apply(options);
    }

    public final GlideOptions withLock() {
        return (GlideOptions)super.lock();
    }

    public final GlideOptions withAutoClone() {
        return (GlideOptions)super.autoClone();
    }


}
