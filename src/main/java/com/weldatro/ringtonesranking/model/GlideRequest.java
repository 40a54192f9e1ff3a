/*
 * Narrows Glide's RequestBuilder so that apply, load and clone can return GlideRequest with its
 * transcode type. Each override forwards to a public named method that calls the superclass and
 * casts the result, and that cast holds only while the result is a GlideRequest.
 */
package com.weldatro.ringtonesranking.model;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {

    @Override
    public RequestBuilder apply(RequestOptions options) {
        return withRequestOptions(options);
    }

    @Override
    public RequestBuilder load(Object model) {
        return loadObject(model);
    }

    /**
     * The String overload calls super.load(String), so a String model stays on the library's
     * String path rather than the Object one.
     */
    @Override
    public RequestBuilder load(String model) {
        return loadString(model);
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        return cloneRequest();
    }

  /**
   * Package-private, so instances are made inside this package, as GlideRequests.asType does,
   * passing the manager itself as requests.
   */
  GlideRequest(Glide glide, RequestManager requests, Class<TranscodeType> transcodeClass, Context context) {
     super(glide, requests, transcodeClass, context);

  }

    public GlideRequest<TranscodeType> withRequestOptions(RequestOptions options) {
        return (GlideRequest<TranscodeType>)super.apply(options);
    }

    public GlideRequest<TranscodeType> loadObject(Object model) {
        return (GlideRequest<TranscodeType>)super.load(model);
    }

    public GlideRequest<TranscodeType> loadString(String model) {
        return (GlideRequest<TranscodeType>)super.load(model);
    }

    public GlideRequest<TranscodeType> cloneRequest() {
        return (GlideRequest<TranscodeType>)super.clone();
    }


}
