/*
 * Request options subclass whose setters hand back GlideRequestOptions, so a chain of option calls
 * keeps this type. Each method forwards to the RequestOptions setter and casts the result; the
 * cast holds because the parent returns the same object or its clone, and a clone keeps the
 * runtime class. GlideRequests wraps any plain options given to it into this type.
 */
package com.jaltadex.qiblacompass.glidelib;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Options whose chaining calls keep returning GlideRequestOptions.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

  @Override
  public GlideRequestOptions clone() {
    // Delegates to copy, whose call to the parent's clone keeps clone and copy from calling each
    // other in a loop.
    return copy();
  }


  /**
   * Scales the loaded size by this factor; Glide rejects values below 0 or above 1 with
   * IllegalArgumentException.
   */
  public final GlideRequestOptions sizeMultiplier(float multiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(multiplier);
  }

  public final GlideRequestOptions skipMemoryCache(boolean skip) {
    return (GlideRequestOptions) super.skipMemoryCache(skip);
  }

  public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideRequestOptions) super.diskCacheStrategy(strategy);
  }

  public final GlideRequestOptions priority(Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  public final GlideRequestOptions onlyRetrieveFromCache(boolean enabled) {
    return (GlideRequestOptions) super.onlyRetrieveFromCache(enabled);
  }

  /**
   * Fixes the target width and height in pixels instead of taking them from the view.
   */
  public final GlideRequestOptions override(int width, int height) {
    return (GlideRequestOptions) super.override(width, height);
  }

  public final GlideRequestOptions signature(Key value) {
    return (GlideRequestOptions) super.signature(value);
  }

  public final GlideRequestOptions copy() {
    return (GlideRequestOptions) super.clone();
  }

  public final <T> GlideRequestOptions set(Option<T> option, T value) {
    return (GlideRequestOptions) super.set(option, value);
  }

  public final GlideRequestOptions decode(Class<?> resourceClass) {
    return (GlideRequestOptions) super.decode(resourceClass);
  }

  public final GlideRequestOptions format(DecodeFormat decodeFormat) {
    return (GlideRequestOptions) super.format(decodeFormat);
  }

  public final GlideRequestOptions downsample(DownsampleStrategy transform) {
    return (GlideRequestOptions) super.downsample(transform);
  }

  /**
   * After locking, further setter calls on this object throw IllegalStateException; use copy to
   * get an instance that can still be changed.
   */
  public final GlideRequestOptions lock() {
    return (GlideRequestOptions) super.lock();
  }

  public final GlideRequestOptions centerCrop() {
    return (GlideRequestOptions) super.centerCrop();
  }

  public final GlideRequestOptions dontAnimate() {
    return (GlideRequestOptions) super.dontAnimate();
  }

  public final GlideRequestOptions fitCenter() {
    return (GlideRequestOptions) super.fitCenter();
  }

  public final GlideRequestOptions transform(Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.transform(transformation);
  }

  /**
   * Merges another options object into this one, with the values set on the other taking
   * precedence.
   */
  public final GlideRequestOptions apply(RequestOptions options) {
    return (GlideRequestOptions) super.apply(options);
  }

  public final GlideRequestOptions centerInside() {
    return (GlideRequestOptions) super.centerInside();
  }

  public final GlideRequestOptions circleCrop() {
    return (GlideRequestOptions) super.circleCrop();
  }

}
