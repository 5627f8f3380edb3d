/*
 * Shows the user's position and the Kaaba on a map, joined by a red line with a distance label at
 * their midpoint. onCreate reads lat, lon and city from the launching intent into fields and asks
 * the map fragment for the map. onMapReady stores the map and draws everything. Button handlers
 * move or zoom the camera and do nothing until the map has arrived, since map stays null before
 * then.
 */
package com.jaltadex.qiblacompass.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.jaltadex.qiblacompass.R;
import com.jaltadex.qiblacompass.util.ActivityUtils;
import com.jaltadex.qiblacompass.util.AppUtils;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap map;
    private double latitude;
    private double longitude;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        AppUtils.enableImmersiveMode(this);

        // Click Listeners
        ImageView backImage = findViewById(R.id.mapBackImage);
        backImage.setOnClickListener(this::onBackClick);
        AppUtils.expandTouchArea(findViewById(R.id.mapBackgroundLayout), backImage, 100);
        findViewById(R.id.mapLocateHere).setOnClickListener(this::onLocateHereClick);
        findViewById(R.id.mapKabaa).setOnClickListener(this::onKaabaClick);
        findViewById(R.id.mapPlus).setOnClickListener(this::onZoomInClick);
        findViewById(R.id.mapMinus).setOnClickListener(this::onZoomOutClick);

        // Load map
        latitude = getIntent().getDoubleExtra("lat", 0.0);
        longitude = getIntent().getDoubleExtra("lon", 0.0);
        city = getIntent().getStringExtra("city");
        if (latitude == 0.0 && longitude == 0.0 && ActivityUtils.isActivityAlive(this)) {
            Toast.makeText(this, "Latitude and longitude are 0.0! Please find location with GPS or searching!", Toast.LENGTH_LONG).show();
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // getMapAsync delivers the map to onMapReady later; without the fragment nothing is drawn
        // and the buttons stay inert.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onLocateHereClick(View view) {
        moveToUserLocation();
    }

    private void onKaabaClick(View view) {
        moveToKaaba();
    }

    private void onZoomInClick(View view) {
        zoomIn();
    }

    private void onZoomOutClick(View view) {
        zoomOut();
    }

    /**
     * Recenters on the stored intent location; only the target changes, not the zoom.
     */
    private void moveToUserLocation() {
        if (map != null) {
            LatLng userLatLng = new LatLng(latitude, longitude);
            map.moveCamera(CameraUpdateFactory.newLatLng(userLatLng));
        }
    }

    private void moveToKaaba() {
        if (map != null) {
            LatLng kaabaLatLng = new LatLng(21.422487, 39.826206);
            map.moveCamera(CameraUpdateFactory.newLatLng(kaabaLatLng));
        }
    }

    /**
     * Steps one level only while the result stays below 21: at 19.5 it animates to 20.5, at 20 it
     * does nothing because 21 is not below 21.
     */
    private void zoomIn() {
        if (map != null && map.getCameraPosition() != null) {
            float currentZoom = map.getCameraPosition().zoom;
            if (currentZoom + 1.0 < 21.0) {
                map.animateCamera(CameraUpdateFactory.zoomTo(currentZoom + 1));
            }
        }
    }

    /**
     * Mirror of zoomIn with a lower bound of 0: at 1.5 it goes to 0.5, at 1 it stays.
     */
    private void zoomOut() {
        if (map != null && map.getCameraPosition() != null) {
            float currentZoom = map.getCameraPosition().zoom;
            if (currentZoom - 1.0 > 0.0) {
                map.animateCamera(CameraUpdateFactory.zoomTo(currentZoom - 1));
            }
        }
    }

    /**
     * The camera first jumps to the user, then the final animateCamera widens the view to fit both
     * points.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        LatLng userLatLng = new LatLng(latitude, longitude);
        LatLng kabaLatLng = new LatLng(21.422487, 39.826206);

        // User city marker
        map.addMarker(new MarkerOptions().position(userLatLng).title(city));
        map.moveCamera(CameraUpdateFactory.newLatLng(userLatLng));

        // Polyline between user location and Kaaba
        map.addPolyline(new PolylineOptions().add(userLatLng, kabaLatLng).width(5).color(Color.RED));

        // Kaaba marker
        map.addMarker(new MarkerOptions().position(kabaLatLng).visible(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.kabe)));

        // Distance label
        double centerLatitude = (latitude + 21.422487) / 2;
        double centerLongitude = (longitude + 39.826206) / 2;
        LatLng centerLatLng = new LatLng(centerLatitude, centerLongitude);
        // The distance3d result is divided by 1000 and truncated by the int cast, so 1234567.9
        // becomes "1234 km".
        String distance = (int) (AppUtils.distance3d(latitude, 21.422487, longitude, 39.826206, 0, 0) / 1000.0) + " km";
        AppUtils.addTextMarker(this, map, centerLatLng, distance, R.drawable.distance_holder, 9, Color.WHITE);

        // Move camera for see all distance
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(userLatLng);
        builder.include(kabaLatLng);
        LatLngBounds bounds = builder.build();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Padding is 30% of the shorter screen side; for example, 1080 by 1920 pixels gives 324,
        // which keeps both markers clear of the edges.
        int padding = (int) (Math.min(width, height) * 0.3);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        map.animateCamera(cameraUpdate);
    }
}
