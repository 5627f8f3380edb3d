// Stand-in for Google Maps (not available here: it needs the Play services app): makes camera
// moves. Zoom levels follow the real map: at zoom z the world is 256 * 2^z pixels wide.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    /** Web-mercator stops here, where the map is square. */
    private static final double MAX_LATITUDE = 85.0511287798;

    private CameraUpdateFactory() {
    }

    /** Moves the target, keeps the zoom. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }

    /** Changes the zoom, keeps the target. */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    /**
     * Centres on the bounds, at the largest zoom where the bounds fit in a width x height view
     * less padding on every side, clamped to 2..21.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height,
            int padding) {
        double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
        double spanY = (mercatorY(bounds.northeast.latitude)
                - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
        double roomX = width - 2.0 * padding;
        double roomY = height - 2.0 * padding;
        double zoom;
        if (roomX <= 0 || roomY <= 0) {
            zoom = MIN_ZOOM;
        } else {
            double scale = Math.min(roomX / (spanX * 256), roomY / (spanY * 256));
            zoom = Math.log(scale) / Math.log(2);
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return new CameraUpdate(bounds.getCenter(), (float) zoom);
    }

    /** Mercator y of a latitude, in radians of longitude. */
    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }
}
