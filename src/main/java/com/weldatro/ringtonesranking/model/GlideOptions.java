package com.weldatro.ringtonesranking.model;

import android.graphics.Bitmap;

import com.a.a.c.d.a.j;
import com.a.a.c.h;
import com.a.a.c.i;
import com.a.a.c.m;
import com.a.a.g.e;
import com.a.a.i_2;

/**
 * Each inherited method is overridden to call a final typed method, so chained calls keep the
 * GlideOptions type. The typed methods call super, never this, so an override and its typed method
 * never recurse into each other.
 */
public final class GlideOptions extends e
    implements Cloneable {

  @Override
  public e a() {
    return copyOptions();
  }

  @Override
  public e a(float multiplier) {
    return withSizeMultiplier(multiplier);
  }

  @Override
  public e a(int width, int height) {
    return withOverrideSize(width, height);
  }

  @Override
  public e a(com.a.a.c.b_2 signature) {
    return withSignature(signature);
  }

  @Override
  public e a(j downsample) {
    return withDownsample(downsample);
  }

  @Override
  public e a(i option, Object value) {
    return withOptionValue(option, value);
  }

  @Override
  public e a(m transformation) {
    return withTransform(transformation);
  }

  @Override
  public e a(e options) {
    return withOptions(options);
  }

  @Override
  public e a(i_2 priority) {
    return withPriority(priority);
  }

  @Override
  public e a(boolean skip) {
    return withSkipMemoryCache(skip);
  }

  @Override
  public e b(com.a.a.c.b.i strategy) {
    return withDiskCacheStrategy(strategy);
  }

  @Override
  public e b(h transformation) {
    return withTransformation(transformation);
  }

  @Override
  public e b(Class resourceClass) {
    return withResourceClass(resourceClass);
  }

  @Override
  public e b(boolean onlyFromCache) {
    return withOnlyRetrieveFromCache(onlyFromCache);
  }

  /**
   * Routed through copyOptions so that clone and the typed copy return the same kind of object.
   */
  @Override
  public Object clone() {
    return copyOptions();
  }

  @Override
  public e d() {
    return dontAnimate();
  }

  @Override
  public e e() {
    return dontTransform();
  }

  @Override
  public e f() {
    return onlyCache();
  }

  @Override
  public e g() {
    return disallowHardwareConfig();
  }

  @Override
  public e h() {
    return autoClone();
  }

  @Override
  public e i() {
    return centerInside();
  }

    /**
     * The typed methods assume the superclass returns a GlideOptions. If it returns any other
     * type, the cast throws ClassCastException.
     */
    public final GlideOptions withSizeMultiplier(float multiplier) {
        return (GlideOptions)super.a(multiplier);
    }

    public final GlideOptions withSkipMemoryCache(boolean skip) {
        return (GlideOptions)super.a(skip);
    }

    public final GlideOptions withDiskCacheStrategy(com.a.a.c.b.i strategy) {
        return (GlideOptions)super.b(strategy);
    }

    public final GlideOptions withPriority(i_2 priority) {
        return (GlideOptions)super.a(priority);
    }

    public final GlideOptions withOnlyRetrieveFromCache(boolean onlyFromCache) {
        return (GlideOptions)super.b(onlyFromCache);
    }

    public final GlideOptions withOverrideSize(int width, int height) {
        return (GlideOptions)super.a(width, height);
    }

    public final GlideOptions withTransformation(h transformation) {
        return (GlideOptions)super.b(transformation);
    }

    public final GlideOptions copyOptions() {
        return (GlideOptions)super.a();
    }

    /**
     * The type parameter ties the value to the option's type. The untyped override a(i, Object)
     * reaches this method without that compile-time check.
     */
    public final <T>GlideOptions withOptionValue(i<T> option, T value) {
        return (GlideOptions)super.a(option, value);
    }

    public final GlideOptions withResourceClass(Class<?> resourceClass) {
        return (GlideOptions)super.b(resourceClass);
    }

    public final GlideOptions withSignature(com.a.a.c.b_2 signature) {
        return (GlideOptions)super.a(signature);
    }

    public final GlideOptions withDownsample(j downsample) {
        return (GlideOptions)super.a(downsample);
    }

    public final GlideOptions dontAnimate() {
        return (GlideOptions)super.d();
    }

    public final GlideOptions dontTransform() {
        return (GlideOptions)super.e();
    }

    public final GlideOptions onlyCache() {
        return (GlideOptions)super.f();
    }

    public final GlideOptions disallowHardwareConfig() {
        return (GlideOptions)super.g();
    }

    /**
     * Only Bitmap transformations are accepted here. The raw override a(m) forwards any m without
     * that check.
     */
    public final GlideOptions withTransform(m<Bitmap> transformation) {
        return (GlideOptions)super.a(transformation);
    }

    public final GlideOptions withOptions(e options) {
        return (GlideOptions)super.a(options);
    }

    public final GlideOptions autoClone() {
        return (GlideOptions)super.h();
    }

    public final GlideOptions centerInside() {
        return (GlideOptions)super.i();
    }


}
