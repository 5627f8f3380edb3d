package com.jaltadex.qiblacompass.glidelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.b.a.d.h;
import com.b.a.d.m;
import com.b.a.e_2;
import com.b.a.g.e;
import com.b.a.k;
import com.b.a.l;

/**
 * Request manager whose builders and options are always the GlideRequestBuilder and
 * GlideRequestOptions subclasses, so the casts elsewhere hold.
 */
public class GlideRequests extends l {

  @Override
  public k b(Class resourceClass) {
    return asType(resourceClass);
  }

  @Override
  public k b(String model) {
    return load(model);
  }

  @Override
  public k c() {
    return asDrawable();
  }

  @Override
  public k d() {
    return asBitmap();
  }

  public GlideRequests(e_2 _glide,
      h _lifecycle,
      m _treeNode,
      Context _context) {
    super(_glide, _lifecycle, _treeNode, _context);
  }

  public <ResourceType> GlideRequestBuilder<ResourceType> asType(
      Class<ResourceType> resourceClass) {
    // Passes the parent's inherited fields a and b, the values given to the constructor, to the
    // builder.
    return new GlideRequestBuilder<ResourceType>(a, this, resourceClass, b);
  }

  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.d();
  }

  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.c();
  }

  // Wraps plain options so every request carries GlideRequestOptions
  @Override
  protected void a(e options) {
    if (options instanceof GlideRequestOptions) {
      super.a(options);
    } else {
      // apply copies the given options onto a fresh GlideRequestOptions, so later casts to that
      // class do not fail.
      super.a(new GlideRequestOptions().apply(options));
    }
  }

  public GlideRequestBuilder<Drawable> load(String model) {
    return (GlideRequestBuilder<Drawable>) super.b(model);
  }
}
