package com.jaltadex.qiblacompass.glidelib;

import android.content.Context;

import com.b.a.c.b_2;
import com.b.a.e.a_2;
import com.b.a.f_2;
import com.b.a.g.e;

/**
 * Glide module that sets the default request options used when building the Glide instance.
 */
public class GlideConfiguration extends a_2 {

  @Override
  public void a(Context context, f_2 builder) {
    // Makes every decode default to the PREFER_ARGB_8888 format instead of the library's own
    // default format.
    builder.a(new e().b(b_2.PREFER_ARGB_8888));
  }
}
