// Stand-in for Google Maps (not available here: it needs the Play services app): an image for a
// marker, kept as a resource id or as a bitmap. Nothing is drawn, so the image is never decoded.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** Not in the real API: lets tests see which resource a marker shows. */
    public int getResourceId() {
        return resourceId;
    }
}
