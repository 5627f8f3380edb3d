package com.jaltadex.qiblacompass.glidelib;

import android.support.v4.app.f;

import com.b.a.e_2;

public final class GlideWith {

  /**
   * The cast holds only while the request-manager factory builds GlideRequests; a plain l would
   * throw ClassCastException here.
   */
  public static GlideRequests with(f fragment) {
    return (GlideRequests) e_2.a(fragment);
  }
}
