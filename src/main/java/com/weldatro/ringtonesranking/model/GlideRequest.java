package com.weldatro.ringtonesranking.model;

import android.content.Context;

import com.a.a.e_2;
import com.a.a.g.e;
import com.a.a.k;
import com.a.a.l;

/**
 * The overrides forward to typed methods, so chained calls return GlideRequest rather than the raw
 * superclass type.
 */
public class GlideRequest<TranscodeType> extends k<TranscodeType>
    implements Cloneable {

    @Override
    public k a(e options) {
        return withRequestOptions(options);
    }

    @Override
    public k a(Object model) {
        return loadObject(model);
    }

    @Override
    public k a(String model) {
        return loadString(model);
    }

    @Override
    public k b() {
        return cloneRequest();
    }

    /**
     * Goes through cloneRequest, so clone and the typed copy behave the same way.
     */
    @Override
    public Object clone() {
        return cloneRequest();
    }

  /**
   * Package-private, so instances are made only from this package, as GlideRequests.asType does.
   */
  GlideRequest(e_2 glide, l requests, Class<TranscodeType> transcodeClass, Context context) {
     super(glide, requests, transcodeClass, context);

  }

    public GlideRequest<TranscodeType> withRequestOptions(e options) {
        return (GlideRequest<TranscodeType>)super.a(options);
    }

    public GlideRequest<TranscodeType> loadObject(Object model) {
        return (GlideRequest<TranscodeType>)super.a(model);
    }

    public GlideRequest<TranscodeType> loadString(String model) {
        return (GlideRequest<TranscodeType>)super.a(model);
    }

    public GlideRequest<TranscodeType> cloneRequest() {
        return (GlideRequest<TranscodeType>)super.b();
    }


}
