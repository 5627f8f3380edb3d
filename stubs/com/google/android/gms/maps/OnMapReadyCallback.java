// Stand-in for Google Maps (not available here: it needs the Play services app): told when a map
// can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
