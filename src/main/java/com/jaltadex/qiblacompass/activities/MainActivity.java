/*
 * Runs the compass screen: it finds the device location, computes the bearing to the qibla, and
 * rotates a needle and a compass dial from orientation sensor events. Location comes from the GPS
 * or network provider or from a place picked in SearchActivity, and it is stored in latitude and
 * longitude, where 0,0 means no fix yet. The qibla bearing from applyLocation is combined in
 * onSensorChanged with the magnetic azimuth and the local declination to turn the needle.
 * Navigation and menu actions go through a shared counter that puts one of two menu interstitials
 * in front of some actions. pendingAction, which is shared with onPause and fireInterstitialAd,
 * decides whether onResume shows a Unity ad.
 */
package com.jaltadex.qiblacompass.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltadex.qiblacompass.R;
import com.jaltadex.qiblacompass.ads.BannerAds;
import com.jaltadex.qiblacompass.data.RemoteConfigUtil;
import com.jaltadex.qiblacompass.dialogs.RateMeDialog;
import com.jaltadex.qiblacompass.util.ActivityUtils;
import com.jaltadex.qiblacompass.util.AppUtils;
import com.jaltadex.qiblacompass.util.NotificationHelper;
import com.jaltadex.qiblacompass.util.NotificationSettings;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.properties.SdkProperties;

import java.util.List;
import java.util.Locale;

import tech.cytetec.ad_facade.AdBomb;
import tech.cytetec.ad_facade.Banner;

public class MainActivity extends BaseActivity
        implements SensorEventListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so it outlives this activity instance and stops the homepage popup from being
     * requested again when the activity is recreated in the same process.
     */
    private static boolean homepagePopupShown = false;

    private ImageView needleView;
    private ImageView compassView;

    /**
     * Degrees clockwise from north to the qibla, moved into 0..360 by applyLocation; the needle
     * rotation is this minus the true heading.
     */
    private double qiblaBearing;
    /**
     * Taken from the last provider fix and used only for the geomagnetic declination; a searched
     * location leaves it unchanged.
     */
    private double altitude;

    private TextView degreeView;
    private TextView cityView;

    private String cityName;
    private String address;

    private final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Set only when Unity reports the placement named "onresume" as ready; showUnityAd uses it and
     * does nothing while it is null.
     */
    private String readyPlacement;
    private AdBomb interstitialAd;
    private AdBomb firstInterstitial;
    private AdBomb secondInterstitial;

    private Banner bannerAd;

    /**
     * Epoch milliseconds of the last Unity ad; the starting 0 lets the first ad pass the 60 second
     * gap check.
     */
    private long lastAdShownTime = 0;

    /**
     * Together with longitude, the pair 0,0 is read everywhere as "no location yet", not as a real
     * position.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Set once the user answers the GPS dialog either way, so promptEnableGps does not ask again
     * while this instance lives.
     */
    private boolean gpsPromptAnswered = false;
    /**
     * True only if the user chose to open location settings; refreshLocationIfNeeded needs it
     * before it retries on return.
     */
    private boolean openedLocationSettings = false;
    /**
     * Holds the negated rounded azimuth, which is where the last compass animation ended, so the
     * next one starts from there.
     */
    private double lastAzimuth = 0f;

    /**
     * End angle of the last needle animation, used as the start of the next one so the needle does
     * not jump back to 0.
     */
    private double lastNeedleAngle = 0f;

    /**
     * Decided once in onCreate; it selects sensor-driven needle updates or a static needle set per
     * location fix.
     */
    private boolean magnetometerSupported = false;

    /**
     * Incremented on every ad-gated action; nextAdStep maps it modulo 3 onto AdStep.
     */
    private int adStepCounter = 0;

    /**
     * False after a place is picked in search, so provider updates do not overwrite it;
     * refreshLocation sets it back to true.
     */
    private boolean followLocation = true;

    /**
     * The one listener currently registered with LocationManager, kept so it can be removed before
     * a new one and in onDestroy.
     */
    private LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Read once here and used both for the drawer switch state and for showing the
        // notification at start-up.
        boolean notifEnabled = NotificationSettings.isNotificationEnabled(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.nav_header_title));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // The default drawer indicator is turned off and replaced with a custom icon, so the
        // toolbar click listener below must open and close the drawer itself.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.menu_icon, getTheme()));

        toggle.setToolbarNavigationClickListener(view -> toggleDrawer(drawer, view));

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        Menu menu = navigationView.getMenu();
        MenuItem menuItem = menu.findItem(R.id.nav_notification);
        // The notification item hosts a SwitchCompat as its action view; its changes go to
        // onNotificationSwitched, not to onNavigationItemSelected.
        SwitchCompat switchCompat = (SwitchCompat) menuItem.getActionView();
        switchCompat.setChecked(notifEnabled);
        switchCompat.setOnCheckedChangeListener((button, isChecked) ->
                onNotificationSwitched(button, isChecked));

        degreeView = findViewById(R.id.maDegree);
        degreeView.setOnClickListener(view -> onDegreeClicked(view));

        cityView = findViewById(R.id.maCity);
        cityView.setOnClickListener(view -> onCityClicked(view));

        TextView distanceView = findViewById(R.id.maDistance);
        AppUtils.extendTouchArea(findViewById(R.id.maDistanceLayout), distanceView);
        distanceView.setOnClickListener(view -> onDistanceClicked(view));

        needleView = findViewById(R.id.maNeedle);
        needleView.setOnClickListener(view -> onNeedleClicked(view));

        compassView = findViewById(R.id.maCompass);
        compassView.setOnClickListener(view -> onCompassClicked(view));

        TextView informationView = findViewById(R.id.maInformation);

        if (notifEnabled) {
            NotificationHelper.showNotification(this);
        }

        loadTopHomeBanner();

        loadBottomBanner();
        loadCustomBanner();

        // Unity is set up only under this remote flag; onResume checks the same flag again before
        // showing.
        if (RemoteConfigUtil.getRemoteBoolean("UNITY_AD_SHOW")) {
            initUnityAds();
        }

        // The popup runs at most once per process because the static flag is set at the end of
        // onCreate.
        if (!homepagePopupShown &&
                RemoteConfigUtil.getRemoteBoolean("HOMEPAGE_POPUP_SHOW")) {
            showHomepagePopup();
        }

        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Whether a default TYPE_ORIENTATION sensor exists decides the needle mode for the whole
        // life of this activity.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        if (sensor != null) {
            magnetometerSupported = true;
            informationView.setText("Magnetometer is supported");
        } else {
            magnetometerSupported = false;
            informationView.setText("Magnetometer is not supported !!");
        }

        // Location is first requested 3 seconds after creation, going through refreshLocation's
        // network check and the permission request.
        new Handler().postDelayed(() -> refreshLocation(), 3000);

        interstitialAd = BannerAds.loadMainAd(this);
        if (interstitialAd != null) {
            // The interstitial fires as soon as it finishes loading. Loading starts 5 seconds
            // after creation, from loadInterstitialAd.
            interstitialAd.setOnLoaded(() -> fireInterstitialAd());
        }
        new Handler().postDelayed(() -> loadInterstitialAd(), 5000);

        // Both menu interstitials start loading now so that they may be ready by the time
        // nextAdStep picks them.
        firstInterstitial = BannerAds.loadFirstMenuAd(this);
        if (firstInterstitial != null) {
            firstInterstitial.load();
            firstInterstitial.setRepeat(true);
        }

        secondInterstitial = BannerAds.loadSecondMenuAd(this);
        if (secondInterstitial != null) {
            secondInterstitial.load();
            secondInterstitial.setRepeat(true);
        }

        // Marked after the first creation so that recreated instances skip the popup branch above.
        if (!homepagePopupShown) homepagePopupShown = true;
    }

    /**
     * Opens the start drawer when it is hidden and closes it when it is visible, including while
     * it is half open.
     */
    private static void toggleDrawer(DrawerLayout drawer, View view) {
        if (drawer.isDrawerVisible(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            drawer.openDrawer(Gravity.START);
        }
    }

    private void onNotificationSwitched(CompoundButton buttonView, boolean isChecked) {
        setNotificationEnabled(isChecked);
    }

    private void onDegreeClicked(View view) {
        showDistanceInfo();
    }

    private void onCityClicked(View view) {
        showAddressToast();
    }

    private void onDistanceClicked(View view) {
        showDistanceInfo();
    }

    private void onNeedleClicked(View view) {
        openMap();
    }

    private void onCompassClicked(View view) {
        openMap();
    }

    /**
     * Starts the main interstitial load; the onLoaded callback set in onCreate then shows it.
     */
    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.load();
        }
    }

    /**
     * Keeps the returned banner so that onDestroy can destroy it; it may be null.
     */
    protected void loadTopHomeBanner() {
        bannerAd = BannerAds.loadTopHomeBanner(this, (FrameLayout) findViewById(R.id.topBannerContainer));
    }

    /**
     * Removing the stored listener stops provider updates from reaching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) bannerAd.destroy();
        if (locationListener != null) {
            ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListener);
        }
    }

    /**
     * pendingAction is set before fire(), so the pause the ad causes is not marked as a plain
     * pause in onPause.
     */
    private void fireInterstitialAd() {
        // 2 keeps onResume from showing a Unity ad after this interstitial
        pendingAction = 2;
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.fire();
        }
    }

    //region Ad related

    public enum AdStep { NONE, FIRST_INTERS, SECOND_INTERS }

    /**
     * The counter is raised before the modulo, so the calls cycle FIRST_INTERS, SECOND_INTERS,
     * NONE: counter 1 gives index 1, 2 gives index 2, 3 gives index 0.
     */
    private AdStep nextAdStep() {
        adStepCounter++;
        int totalSteps = AdStep.values().length;
        int stepIndex = adStepCounter % totalSteps;
        return AdStep.values()[stepIndex];
    }

    /**
     * Same pattern as the other ad-gated actions: the chosen interstitial runs the toast from its
     * onClosed callback, and when it is missing or not ready the toast shows at once, so the
     * action is not lost.
     */
    private void showDistanceInfo() {
        AdStep step = nextAdStep();
        if (step == AdStep.NONE) {
            showDistanceToast();
        } else if (step == AdStep.FIRST_INTERS && firstInterstitial != null && firstInterstitial.isReady()) {
            firstInterstitial.setOnClosed(() -> showDistanceToast()).fire();
        } else if (step == AdStep.SECOND_INTERS && secondInterstitial != null && secondInterstitial.isReady()) {
            secondInterstitial.setOnClosed(() -> showDistanceToast()).fire();
        } else {
            showDistanceToast();
        }
    }

    //endregion

    //region Location

    private void showDistanceToast() {
        // Returns early when the activity is no longer alive, so no toast is shown for a closed
        // screen.
        if (!ActivityUtils.isActivityAlive(this)) return;
        String msg;
        if (latitude != 0 || longitude != 0) {
            // Fixed target coordinates are passed with both elevations 0, and metres become km;
            // the int cast truncates, so 1234.9 km shows as 1234.
            double distance = AppUtils.distance3d(latitude, 21.422487,
                    longitude, 39.826206, 0, 0) / 1000;
            msg = "Distance between your location and KAABA is " +
                    (int) distance + " km.\n";
            msg += "Your Latitude: " + latitude + "\n" + "Your Longitude: " + longitude;
        } else {
            msg = "GPS signal not found! Please wait for a while or search location!";
        }
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void showAddressToast() {
        if (!ActivityUtils.isActivityAlive(this)) return;
        // address stays null until reverse geocoding or a search result fills it.
        Toast toast = Toast.makeText(this, address, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Re-enables following provider fixes even after a searched location, then needs network
     * availability before asking for permission.
     */
    private void refreshLocation() {
        followLocation = true;
        if (AppUtils.isNetworkAvailable(this)) {
            requestLocationPermission();
        } else {
            if (ActivityUtils.isActivityAlive(this)) {
                Toast.makeText(this, "No internet connection!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both fine and coarse permission must be held; if either is missing, both are requested with
     * request code 1.
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this.getApplicationContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

            startLocationUpdates();

        } else {
            ActivityCompat.requestPermissions(this, locationPermissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            // Both results must be granted; a partial grant counts as a refusal and only shows the
            // toast.
            if (grantResults.length == 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                startLocationUpdates();

            } else {
                if (ActivityUtils.isActivityAlive(this)) {
                    Toast.makeText(this, "Necessary permissions not granted...",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Needs at least one enabled provider and both permissions; without a provider it shows the
     * GPS dialog once and returns.
     */
    private void startLocationUpdates() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager == null) return;

        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isNetworkEnabled && !isGpsEnabled) {
            if (!gpsPromptAnswered) {
                promptEnableGps();
            }
            return;
        }

        // Permission is checked again because this is also reached from onResume and from the
        // settings result, not only after a grant.
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this.getApplicationContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Only the newest listener stays registered.
        if (locationListener != null) locationManager.removeUpdates(locationListener);
        // Each fix goes to applyLocation with reverse geocoding, unless a searched location has
        // turned off followLocation.
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (followLocation) {
                    applyLocation(location, true);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) { }

            @Override
            public void onProviderEnabled(String provider) { }

            @Override
            public void onProviderDisabled(String provider) { }
        };

        locationListener = listener;

        boolean gotLocation = false;
        // GPS is preferred: updates every 30 seconds with no minimum distance, and its last known
        // fix is applied at once if there is one.
        if (isGpsEnabled) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    30000, 0, listener);
            Location gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (gpsLoc != null) {
                applyLocation(gpsLoc, true);
                gotLocation = true;
            }
        }

        // The network provider is registered only when GPS gave no cached fix, so with a GPS cache
        // only GPS updates arrive.
        if (isNetworkEnabled && !gotLocation) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    30000, 0, listener);
            Location netLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (netLoc != null) {
                applyLocation(netLoc, true);
                gotLocation = true;
            }
        }

        // No cached fix from either provider; the listener stays registered and the extra hint is
        // added only while there is still no location at all.
        if (!gotLocation) {
            String message = "GPS signal not found!";
            if (latitude == 0 && longitude == 0) {
                message += " Please wait for a while or search location!";
            }
            if (ActivityUtils.isActivityAlive(this)) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the fix, optionally reverse-geocodes it into address and cityName, then updates the
     * city label, the bearing text and, without a sensor, the needle.
     */
    private void applyLocation(Location location, boolean reverseGeocode) {
        if (location == null) return;

        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();

        // A 0,0 fix only shows its coordinates and skips the bearing, since 0,0 is the "no
        // location" value.
        if (latitude == 0 && longitude == 0) {
            if (ActivityUtils.isActivityAlive(this)) {
                Toast.makeText(this, "Latitude:" + latitude + ", Longitude:"
                        + longitude, Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                if (reverseGeocode) {
                    try {
                        Geocoder gcd = new Geocoder(this, Locale.getDefault());
                        List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
                        // An empty result list throws here. The catch then leaves the previous
                        // city, while the bearing and needle below still follow the fix.
                        Address returnedAddress = addresses.get(0);
                        address = returnedAddress.getAddressLine(0);
                        // Keeps the text after the last slash: "A/B/City" gives "City", and with
                        // no slash the index is -1, so the whole line is kept.
                        int lastIndex = address.lastIndexOf("/");
                        cityName = address.substring(lastIndex + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs even if geocoding was skipped or failed, so the label shows the last
                // cityName, which is null before any success.
                cityView.setText(cityName);

                qiblaBearing = AppUtils.bearingToQibla(location);
                // Moves a negative bearing into 0..360, for example -45 becomes 315.
                if (qiblaBearing < 0) qiblaBearing = 360 + qiblaBearing;
                String bearing = String.valueOf(AppUtils.roundTo(qiblaBearing, 2));

                degreeView.setText(
                        getResources().getString(R.string.qibla_title)
                                + " " + bearing + "°");

                // Without an orientation sensor the needle turns once to the absolute bearing over
                // 500 ms, since there is no heading to subtract.
                if (!magnetometerSupported) {
                    animateNeedle(lastNeedleAngle, qiblaBearing, 500);
                    lastNeedleAngle = qiblaBearing;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The try guards showing a dialog when the window can't take it; the failure is only logged.
     */
    private void promptEnableGps() {
        if (gpsPromptAnswered || !ActivityUtils.isActivityAlive(this)) return;
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("GPS is not Enabled !!");
            alertDialog.setMessage("Do you want to turn on GPS ??");
            alertDialog.setPositiveButton("Yes", (dialog, which) -> onGpsPromptYes(dialog, which));
            alertDialog.setNegativeButton("No", (dialog, which) -> onGpsPromptNo(dialog, which));
            alertDialog.create().show();
        } catch (Exception e) {
            Log.e("WindowManagerBad ", e.toString());
        }
    }

    /**
     * Request code 3 brings onActivityResult back through refreshLocationIfNeeded once the
     * settings screen closes.
     */
    private void onGpsPromptYes(DialogInterface dialog, int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 3);
        openedLocationSettings = true;
        gpsPromptAnswered = true;
    }

    /**
     * Records the refusal so neither the dialog nor the settings-based retry happens again.
     */
    private void onGpsPromptNo(DialogInterface dialog, int which) {
        openedLocationSettings = false;
        gpsPromptAnswered = true;
        dialog.cancel();
    }

    //endregion

    //region Unity

    private void initUnityAds() {
        // WebView debugging is turned on only for debuggable builds, and the call exists only from
        // API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        IUnityAdsListener unityListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                Log.i("unity ready", placementId);
                // Matches the placement id without regard to case, but stores it as Unity reported
                // it.
                if (placementId != null && placementId.equalsIgnoreCase("onresume")) {
                    readyPlacement = placementId;
                }
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                Log.i("unity start", placementId);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                Log.i("unity finish", placementId);
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                Log.i("unity error", message);
            }
        };
        UnityAds.setListener(unityListener);
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", unityListener, false);
    }

    /**
     * Shows only when the SDK is initialized, the placement is ready and more than 60 * 1000 ms =
     * 60 s have passed since the last show; otherwise it only logs.
     */
    private void showUnityAd() {
        if (SdkProperties.isInitialized()) {
            if (readyPlacement != null && UnityAds.isReady(readyPlacement)) {
                if (System.currentTimeMillis() > (lastAdShownTime + 60 * 1000)) {
                    UnityAds.show(this, readyPlacement);
                    lastAdShownTime = System.currentTimeMillis();
                } else {
                    Log.i("unitytag", "You must wait at least 1 minute!");
                }
            } else {
                Log.i("unitytag", "UnityAds is not ready! = " + readyPlacement);
            }
        } else {
            Log.i("unitytag", "sdk properties is not initialized!");
        }
    }

    //endregion

    //region Lifecycle

    @Override
    protected void onPause() {
        super.onPause();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        // Mark a plain pause so that onResume may show a Unity ad
        if (pendingAction == 0) {
            pendingAction = 1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sensor listener is registered here only, as onResume also follows onCreate.
        if (magnetometerSupported) {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        }

        // Only a plain pause, marked 1 by onPause, triggers the ad; a pause caused by the
        // interstitial leaves 2 and is skipped.
        if (RemoteConfigUtil.getRemoteBoolean("UNITY_AD_SHOW")
                && pendingAction == 1) {
            showUnityAd();
        }

        refreshLocationIfNeeded();
        // Cleared after each resume so that the next onPause can mark a new plain pause.
        pendingAction = 0;
    }

    /**
     * Retries location only when there is no fix yet and the user went to location settings, and
     * only if a provider is now on.
     */
    private void refreshLocationIfNeeded() {
        if (latitude == 0 && longitude == 0 && gpsPromptAnswered && openedLocationSettings) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (locationManager != null) {
                boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (isNetworkEnabled || isGpsEnabled) {
                    startLocationUpdates();
                }
            }
        }
    }

    //endregion

    //region Menu

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise leaves the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Refresh goes through refreshLocation, which also makes provider fixes replace a searched
        // location again.
        if (id == R.id.action_refresh) {
            refreshLocation();
            return true;
        } else if (id == R.id.action_map) {
            openMap();
            return true;
        } else if (id == R.id.action_locations) {
            openLocations();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Same ad-gated pattern as showDistanceInfo, and it advances the same counter, so the ad
     * rotation is shared across all actions.
     */
    private void openLocations() {
        AdStep step = nextAdStep();
        if (step == AdStep.NONE) {
            launchSearch();
        } else if (step == AdStep.FIRST_INTERS && firstInterstitial != null && firstInterstitial.isReady()) {
            firstInterstitial.setOnClosed(() -> launchSearch()).fire();
        } else if (step == AdStep.SECOND_INTERS && secondInterstitial != null && secondInterstitial.isReady()) {
            secondInterstitial.setOnClosed(() -> launchSearch()).fire();
        } else {
            launchSearch();
        }
    }

    private void launchSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the search screen and code 3 the location settings; results for the map screen
        // (code 2) are not read here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            double lat = data.getDoubleExtra("lat", 0);
            double lon = data.getDoubleExtra("lon", 0);
            String city = data.getStringExtra("city");
            // A result of 0,0 is ignored, matching the "no location" value used elsewhere.
            if (lat != 0 || lon != 0) {
                latitude = lat;
                longitude = lon;
                cityName = city;
                address = cityName;

                Location location = new Location("");
                location.setLatitude(latitude);
                location.setLongitude(longitude);

                // Stops the registered listener from replacing the picked place with the device
                // position.
                followLocation = false;
                // Applied 1 second later through onLocationReceived, without reverse geocoding, so
                // the search city name is kept in cityName.
                new Handler().postDelayed(() -> onLocationReceived(location), 1000);
            }
        } else if (requestCode == 3) {
            refreshLocationIfNeeded();
        }
    }

    /**
     * Skips geocoding so the picked city name and address are not replaced.
     */
    private void onLocationReceived(Location location) {
        applyLocation(location, false);
    }

    /**
     * Closes the drawer after any item and returns true; the notification item does nothing here
     * because its switch has its own listener.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_map) {
            openMap();
        } else if (id == R.id.nav_distance) {
            showDistanceInfo();
        } else if (id == R.id.nav_locations) {
            openLocations();
        } else if (id == R.id.nav_map_mosque) {
            openMosqueMap();
        } else if (id == R.id.nav_tutorial) {
            openTutorial();
        } else if (id == R.id.nav_notification) {
            // switch handled separately
        } else if (id == R.id.nav_privacy_policy) {
            openPrivacyPolicy();
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_rate) {
            showRateDialog();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Ad-gated the same way as the other drawer actions; the tutorial starts from onClosed or
     * directly.
     */
    private void openTutorial() {
        AdStep step = nextAdStep();
        if (step == AdStep.NONE) {
            launchTutorial();
        } else if (step == AdStep.FIRST_INTERS && firstInterstitial != null && firstInterstitial.isReady()) {
            firstInterstitial.setOnClosed(() -> launchTutorial()).fire();
        } else if (step == AdStep.SECOND_INTERS && secondInterstitial != null && secondInterstitial.isReady()) {
            secondInterstitial.setOnClosed(() -> launchTutorial()).fire();
        } else {
            launchTutorial();
        }
    }

    private void launchTutorial() {
        Intent intent = new Intent(this, TutorialActivity.class);
        intent.putExtra("preScreen", 2);
        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        AdStep step = nextAdStep();
        if (step == AdStep.NONE) {
            launchPrivacyPolicy();
        } else if (step == AdStep.FIRST_INTERS && firstInterstitial != null && firstInterstitial.isReady()) {
            firstInterstitial.setOnClosed(() -> launchPrivacyPolicy()).fire();
        } else if (step == AdStep.SECOND_INTERS && secondInterstitial != null && secondInterstitial.isReady()) {
            secondInterstitial.setOnClosed(() -> launchPrivacyPolicy()).fire();
        } else {
            launchPrivacyPolicy();
        }
    }

    /**
     * Opens the policy page in an external viewer via ACTION_VIEW.
     */
    private void launchPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String settingsUrl = "https://app-policies.example/p/privacy-policy.html?m=1";
        intent.setData(Uri.parse(settingsUrl));
        startActivity(intent);
    }

    /**
     * Sends plain text through the system chooser with the app name and store link.
     */
    private void shareApp() {
        String shareBody = "Hey! Find qibla with " + getString(R.string.app_name) + " !";
        shareBody += "\nhttps://play.google.com/store/apps/details?id=com.jaltadex.qiblacompass";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        Intent chooser = Intent.createChooser(intent, getString(R.string.share_with));
        startActivity(chooser);
    }

    private void showRateDialog() {
        RateMeDialog dialog = new RateMeDialog(this);
        dialog.show();
    }

    /**
     * Shows or cancels the notification first, then saves the choice for the next start of
     * onCreate.
     */
    private void setNotificationEnabled(boolean enabled) {
        if (enabled) {
            NotificationHelper.showNotification(this);
        } else {
            NotificationHelper.cancelNotification(this);
        }
        NotificationSettings.setNotificationEnabled(this, enabled);
    }

    //endregion

    //region Sensor

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Both hold the same rounded value; azimuth is corrected for declination below, while
        // roundAzimuth stays magnetic for the dial.
        double azimuth = Math.round(event.values[0]);
        double roundAzimuth = Math.round(event.values[0]);

        // Declination is recomputed on each event from the stored position and the current time;
        // before any fix it is taken at 0,0.
        GeomagneticField geomagneticField = new GeomagneticField(
                (float) latitude,
                (float) longitude,
                (float) altitude,
                System.currentTimeMillis());
        // The sensor azimuth is magnetic. Adding the local declination (east positive) turns it
        // into a true heading that can be compared with the qibla bearing.
        azimuth += geomagneticField.getDeclination();

        // Needle angle relative to the device: bearing 120, azimuth 100 and declination 5 give 120
        // - 105 = 15 degrees.
        double rotationPointDegree = qiblaBearing - azimuth;

        animateNeedle(lastNeedleAngle, rotationPointDegree, 210);
        lastNeedleAngle = rotationPointDegree;

        // The dial turns from lastAzimuth to -roundAzimuth, so storing the negated value makes the
        // next animation start where this one ended.
        animateCompass(lastAzimuth, roundAzimuth);
        lastAzimuth = -roundAzimuth;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * fillAfter keeps the view at the end angle after the animation, since RotateAnimation does
     * not change the view's own rotation.
     */
    private void animateNeedle(double fromDegrees, double toDegrees, int duration) {
        RotateAnimation rotate = new RotateAnimation(
                (float) fromDegrees, (float) toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setFillAfter(true);
        rotate.setInterpolator(new LinearInterpolator());
        needleView.startAnimation(rotate);
        needleView.refreshDrawableState();
    }

    /**
     * Negates the target so the dial turns against the heading; the start angle is expected
     * already negated by the caller.
     */
    private void animateCompass(double fromDegrees, double toDegrees) {
        RotateAnimation rotate = new RotateAnimation(
                (float) fromDegrees, (float) -toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(210);
        rotate.setFillAfter(true);
        compassView.startAnimation(rotate);
        compassView.refreshDrawableState();
    }

    /**
     * Ad-gated like the other actions; the map opens from onClosed or at once when no interstitial
     * is ready.
     */
    private void openMap() {
        AdStep step = nextAdStep();
        if (step == AdStep.NONE) {
            launchMap();
        } else if (step == AdStep.FIRST_INTERS && firstInterstitial != null && firstInterstitial.isReady()) {
            firstInterstitial.setOnClosed(() -> launchMap()).fire();
        } else if (step == AdStep.SECOND_INTERS && secondInterstitial != null && secondInterstitial.isReady()) {
            secondInterstitial.setOnClosed(() -> launchMap()).fire();
        } else {
            launchMap();
        }
    }

    /**
     * Passes the current position and city, which are 0,0 and possibly null before any fix, and
     * uses request code 2.
     */
    private void launchMap() {
        Intent intent = new Intent(this, MapsActivity.class);
        intent.putExtra("lat", latitude);
        intent.putExtra("lon", longitude);
        intent.putExtra("city", cityName);
        startActivityForResult(intent, 2);
    }

    private void openMosqueMap() {
        AdStep step = nextAdStep();
        if (step == AdStep.NONE) {
            launchMosqueMap();
        } else if (step == AdStep.FIRST_INTERS && firstInterstitial != null && firstInterstitial.isReady()) {
            firstInterstitial.setOnClosed(() -> launchMosqueMap()).fire();
        } else if (step == AdStep.SECOND_INTERS && secondInterstitial != null && secondInterstitial.isReady()) {
            secondInterstitial.setOnClosed(() -> launchMosqueMap()).fire();
        } else {
            launchMosqueMap();
        }
    }

    /**
     * Opens a mosque search on a web map through ACTION_VIEW, with no position passed along.
     */
    private void launchMosqueMap() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.google.com/maps/search/mosque"));
        startActivity(intent);
    }

    //endregion
}
