package com.jaltadex.qiblacompass.glidelib;

import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideWith {

  /**
   * The cast holds only while the request-manager factory builds GlideRequests; a plain RequestManager would
   * throw ClassCastException here.
   */
  public static GlideRequests with(FragmentActivity fragment) {
    return (GlideRequests) Glide.with(fragment);
  }
}
