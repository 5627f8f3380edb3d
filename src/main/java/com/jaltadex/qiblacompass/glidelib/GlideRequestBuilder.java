package com.jaltadex.qiblacompass.glidelib;

import android.content.Context;

import com.b.a.e_2;
import com.b.a.g.e;
import com.b.a.k;
import com.b.a.l;

/**
 * The overrides and the named methods call each other in pairs. Changing which side calls super
 * can loop with no end.
 */
public class GlideRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {

  @Override
  public k b() {
    return copy();
  }

  @Override
  public k b(e options) {
    return apply(options);
  }

  @Override
  public k b(Object model) {
    return load(model);
  }

  @Override
  public k b(String model) {
    return load(model);
  }

  @Override
  public k c(com.b.a.g.d value) {
    return thumbnail(value);
  }

  /**
   * Returns copy() so that cloning keeps both the subclass and the TranscodeType.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  @Override
  public k d(com.b.a.g.d value) {
    return listener(value);
  }

  /**
   * Package-private, so builders are made through GlideRequests.asType and are not constructed
   * elsewhere.
   */
  GlideRequestBuilder(
      e_2 _glide,
      l _requestManager,
      Class<TranscodeType> _transcodeClass,
      Context _context) {
    super(_glide, _requestManager, _transcodeClass, _context);
  }

  public GlideRequestBuilder<TranscodeType> apply(e options) {
    return (GlideRequestBuilder<TranscodeType>) super.b(options);
  }

  public GlideRequestBuilder<TranscodeType> listener(
      com.b.a.g.d<TranscodeType> value) {
    return (GlideRequestBuilder<TranscodeType>) super.d(value);
  }

  public GlideRequestBuilder<TranscodeType> thumbnail(
      com.b.a.g.d<TranscodeType> value) {
    return (GlideRequestBuilder<TranscodeType>) super.c(value);
  }

  public GlideRequestBuilder<TranscodeType> load(Object model) {
    return (GlideRequestBuilder<TranscodeType>) super.b(model);
  }

  public GlideRequestBuilder<TranscodeType> load(String model) {
    return (GlideRequestBuilder<TranscodeType>) super.b(model);
  }

  public GlideRequestBuilder<TranscodeType> copy() {
    return (GlideRequestBuilder<TranscodeType>) super.b();
  }
}
