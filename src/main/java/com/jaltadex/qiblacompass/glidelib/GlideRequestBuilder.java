/*
 * Typed Glide request builder whose chaining calls return GlideRequestBuilder instead of the
 * parent type, so a chain of calls keeps the narrow type. Each override forwards to the parent and
 * casts the result; the cast holds because the parent returns this builder or a clone of it, and a
 * clone keeps the runtime class.
 */
package com.jaltadex.qiblacompass.glidelib;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  @Override
  public GlideRequestBuilder<TranscodeType> clone() {
    // Goes through copy, which calls the parent's clone rather than this one, so the two methods
    // do not call each other in a loop.
    return copy();
  }

  /**
   * Package-private, so builders are made through GlideRequests.as and are not constructed
   * elsewhere.
   */
  GlideRequestBuilder(
      Glide _glide,
      RequestManager _requestManager,
      Class<TranscodeType> _transcodeClass,
      Context _context) {
    super(_glide, _requestManager, _transcodeClass, _context);
  }

  public GlideRequestBuilder<TranscodeType> apply(RequestOptions options) {
    return (GlideRequestBuilder<TranscodeType>) super.apply(options);
  }

  public GlideRequestBuilder<TranscodeType> listener(
      RequestListener<TranscodeType> value) {
    return (GlideRequestBuilder<TranscodeType>) super.listener(value);
  }

  public GlideRequestBuilder<TranscodeType> thumbnail(
      RequestBuilder<TranscodeType> value) {
    return (GlideRequestBuilder<TranscodeType>) super.thumbnail(value);
  }

  public GlideRequestBuilder<TranscodeType> load(Object model) {
    return (GlideRequestBuilder<TranscodeType>) super.load(model);
  }

  public GlideRequestBuilder<TranscodeType> load(String model) {
    return (GlideRequestBuilder<TranscodeType>) super.load(model);
  }

  public GlideRequestBuilder<TranscodeType> copy() {
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }
}
