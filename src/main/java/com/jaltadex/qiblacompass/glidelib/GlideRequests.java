/*
 * Request manager that hands out GlideRequestBuilder and keeps its default options as
 * GlideRequestOptions. The builder-returning methods either build through as directly or cast the
 * parent's result, which the parent builds through as.
 */
package com.jaltadex.qiblacompass.glidelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

  public GlideRequests(Glide _glide,
      Lifecycle _lifecycle,
      RequestManagerTreeNode _treeNode,
      Context _context) {
    super(_glide, _lifecycle, _treeNode, _context);
  }

  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> as(
      Class<ResourceType> resourceClass) {
    // Passes the parent's inherited fields glide and context, the values given to the constructor,
    // to the builder.
    return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
  }

  @Override
  public GlideRequestBuilder<Bitmap> asBitmap() {
    // The parent builds the Bitmap builder through the overridden as, so the cast to
    // GlideRequestBuilder holds.
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }

  // Wraps plain options so every request carries GlideRequestOptions
  @Override
  protected void setRequestOptions(RequestOptions options) {
    if (options instanceof GlideRequestOptions) {
      super.setRequestOptions(options);
    } else {
      // Copies the plain options onto a fresh GlideRequestOptions, leaving the caller's object
      // unchanged.
      super.setRequestOptions(new GlideRequestOptions().apply(options));
    }
  }

  @Override
  public GlideRequestBuilder<Drawable> load(String model) {
    // The parent loads through asDrawable, so the result is the builder made by as.
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }
}
