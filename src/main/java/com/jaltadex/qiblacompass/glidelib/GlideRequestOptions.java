package com.jaltadex.qiblacompass.glidelib;

import android.graphics.Bitmap;

import com.b.a.c.b.i;
import com.b.a.c.b_2;
import com.b.a.c.d.a.j;
import com.b.a.c.h;
import com.b.a.c.m;
import com.b.a.g.e;
import com.b.a.i_2;

/**
 * Each short-named override sends the call to a named method, and each named method calls the
 * parent's short-named version. Change one side and you can get infinite recursion between them.
 */
public final class GlideRequestOptions extends e implements Cloneable {

  @Override
  public e b(float multiplier) {
    return sizeMultiplier(multiplier);
  }

  @Override
  public e b(int width, int height) {
    return override(width, height);
  }

  @Override
  public e b(i strategy) {
    return diskCacheStrategy(strategy);
  }

  @Override
  public e b(b_2 decodeFormat) {
    return format(decodeFormat);
  }

  @Override
  public e b(j transform) {
    return decodeTransform(transform);
  }

  @Override
  public e b(h value) {
    return downsample(value);
  }

  @Override
  public <T> e b(com.b.a.c.i<T> option, T value) {
    return set(option, value);
  }

  @Override
  public e b(m transformation) {
    return transform(transformation);
  }

  @Override
  public e b(e options) {
    return apply(options);
  }

  @Override
  public e b(i_2 priority) {
    return priority(priority);
  }

  @Override
  public e b(Class resourceClass) {
    return resourceClass(resourceClass);
  }

  @Override
  public e c(boolean enabled) {
    return onlyRetrieveFromCache(enabled);
  }

  /**
   * Returns copy() and not super.clone(), so the clone stays a GlideRequestOptions with the same
   * settings.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  @Override
  public e d(boolean skip) {
    return skipMemoryCache(skip);
  }

  @Override
  public e h() {
    return circleCrop();
  }

  @Override
  public e i() {
    return centerInside();
  }

  @Override
  public e j() {
    return fitCenter();
  }

  @Override
  public e k() {
    return dontAnimate();
  }

  @Override
  public e l() {
    return centerCrop();
  }

  @Override
  public e m() {
    return lock();
  }

  @Override
  public e n() {
    return copy();
  }


  /**
   * Every named method casts what the parent returns. This works only while the parent's chaining
   * calls return this instance or a copy of the same class.
   */
  public final GlideRequestOptions sizeMultiplier(float multiplier) {
    return (GlideRequestOptions) super.b(multiplier);
  }

  public final GlideRequestOptions skipMemoryCache(boolean skip) {
    return (GlideRequestOptions) super.d(skip);
  }

  public final GlideRequestOptions diskCacheStrategy(i strategy) {
    return (GlideRequestOptions) super.b(strategy);
  }

  public final GlideRequestOptions priority(i_2 priority) {
    return (GlideRequestOptions) super.b(priority);
  }

  public final GlideRequestOptions onlyRetrieveFromCache(boolean enabled) {
    return (GlideRequestOptions) super.c(enabled);
  }

  public final GlideRequestOptions override(int width, int height) {
    return (GlideRequestOptions) super.b(width, height);
  }

  public final GlideRequestOptions downsample(h value) {
    return (GlideRequestOptions) super.b(value);
  }

  public final GlideRequestOptions copy() {
    return (GlideRequestOptions) super.n();
  }

  public final <T> GlideRequestOptions set(com.b.a.c.i<T> option, T value) {
    return (GlideRequestOptions) super.b(option, value);
  }

  public final GlideRequestOptions resourceClass(Class<?> resourceClass) {
    return (GlideRequestOptions) super.b(resourceClass);
  }

  public final GlideRequestOptions format(b_2 decodeFormat) {
    return (GlideRequestOptions) super.b(decodeFormat);
  }

  public final GlideRequestOptions decodeTransform(j transform) {
    return (GlideRequestOptions) super.b(transform);
  }

  /**
   * After lock(), later option changes are refused by the parent, so call copy() before changing
   * shared options.
   */
  public final GlideRequestOptions lock() {
    return (GlideRequestOptions) super.m();
  }

  public final GlideRequestOptions centerCrop() {
    return (GlideRequestOptions) super.l();
  }

  public final GlideRequestOptions dontAnimate() {
    return (GlideRequestOptions) super.k();
  }

  public final GlideRequestOptions fitCenter() {
    return (GlideRequestOptions) super.j();
  }

  public final GlideRequestOptions transform(m<Bitmap> transformation) {
    return (GlideRequestOptions) super.b(transformation);
  }

  public final GlideRequestOptions apply(e options) {
    return (GlideRequestOptions) super.b(options);
  }

  public final GlideRequestOptions centerInside() {
    return (GlideRequestOptions) super.i();
  }

  public final GlideRequestOptions circleCrop() {
    return (GlideRequestOptions) super.h();
  }

}
