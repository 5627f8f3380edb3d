// Stand-in for Google Maps (not available here: it needs the Play services app): a marker added to
// a map.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    /** Made by GoogleMap.addMarker(). */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** Not in the real API: lets tests see the marker's image. */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
