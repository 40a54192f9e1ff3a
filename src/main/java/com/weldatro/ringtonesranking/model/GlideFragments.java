package com.weldatro.ringtonesranking.model;

import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

public final class GlideFragments {

  /**
   * The cast throws ClassCastException if Glide.with returns anything other than a GlideRequests.
   */
  public static GlideRequests with(Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

}
