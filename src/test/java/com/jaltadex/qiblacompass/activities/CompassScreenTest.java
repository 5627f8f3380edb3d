/*
 * Drives MainActivity's compass and MapsActivity's map under Robolectric, adding two shadows. Geo
 * answers reverse geocoding from a static line, and Text records the last string drawn on a
 * canvas. Location, sensors, permissions, connectivity and dialogs come from Robolectric's shadows
 * and are configured before start builds the screen. Each test then advances the paused main
 * looper's clock so the screen's delayed work runs. Results are read from view texts, toasts, the
 * private degree fields of the rotation animations, and the GoogleMap handed to getMapAsync. start
 * and openMap overwrite the screen and maps fields, so helpers that read those fields must be
 * called after them.
 */
package com.jaltadex.qiblacompass.activities;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.hardware.*;
import android.location.*;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.widget.*;

import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.*;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltadex.qiblacompass.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

import static android.Manifest.permission.*;
import static android.location.LocationManager.GPS_PROVIDER;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The compass screen (MainActivity) and the map screen (MapsActivity) it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CompassScreenTest.Geo.class, CompassScreenTest.Text.class})
public class CompassScreenTest {

    /** Geocoding gives one address line, or none when line is null. */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Static so tests can set it without a shadow instance. The value outlives a test, which
         * is why setUp resets it before each one.
         */
        static String line;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            // A null line means no address: the result is an empty list rather than null.
            if (line == null) return Collections.emptyList();
            Address address = new Address(Locale.US);
            address.setAddressLine(0, line);
            return Collections.singletonList(address);
        }
    }

    /** Keeps the last text drawn on a canvas. */
    @Implements(Canvas.class)
    public static class Text extends ShadowLegacyCanvas {
        /**
         * The test reads the map's distance label back from here, since that text is drawn onto a
         * canvas rather than shown in a view.
         */
        static String drawn;

        @Implementation
        @Override
        protected void drawText(String text, float x, float y, Paint paint) {
            drawn = text;
        }
    }

    // The expected marker positions. USER matches the Istanbul fix used in most tests.
    static final LatLng KAABA = new LatLng(21.422487, 39.826206);
    static final LatLng USER = new LatLng(41.0082, 28.9784);
    private GoogleMap map;
    private ActivityController<MainActivity> screen;
    private MapsActivity maps;

    @Before
    public void setUp() {
        FirebaseApp.initializeApp(app());
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.compass);
        Geo.line = "Fatih/Istanbul";
    }

    Application app() {
        return RuntimeEnvironment.getApplication();
    }

    ShadowLocationManager locations() {
        return shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
    }

    Location at(double lat, double lon) {
        Location fix = new Location(GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // Stamps the fix with the current elapsed time, so its age measured against SystemClock
        // starts at zero.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    MainActivity start(Location lastKnown) {
        // Grants both permissions before the screen starts, so it reads the last known fix instead
        // of asking for permission.
        shadowOf(app()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // A null location leaves GPS with no last known fix.
        locations().setLastKnownLocation(GPS_PROVIDER, lastKnown);
        return start();
    }

    /** Starts the screen as the tutorial does and runs its 3 s location lookup. */
    MainActivity start() {
        screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class)).setup();
        idleMainLooper(3, SECONDS);
        return screen.get();
    }

    String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    float angle(Activity activity, int id, String end) {
        // Reads the private field named by end, mFromDegrees or mToDegrees, from the rotation
        // animation currently set on the view.
        return ReflectionHelpers.getField(activity.findViewById(id).getAnimation(), end);
    }

    /** Taps, letting a menu interstitial that may come first open and close. */
    void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleMainLooper(1, SECONDS);
    }

    void answer(int button) {
        getLatestAlertDialog().getButton(button).performClick();
        idleMainLooper();
    }

    @Test
    public void headingTurnsNeedleAndDial() {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // Only an orientation sensor is added. Tests that leave it out see the not-supported
        // message instead.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        MainActivity main = start(at(41.0082, 28.9784));
        assertEquals("Magnetometer is supported", text(main, R.id.maInformation));
        for (float azimuth : new float[] {100f, 200.6f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(orientation).setValues(new float[] {azimuth, 0, 0}).build());
        }
        // Declination is computed the same way at test time, at altitude 0 and the current time,
        // so the expected needle angle follows the same field model the screen uses.
        float declination = new GeomagneticField(41.0082f, 28.9784f, 0,
                System.currentTimeMillis()).getDeclination();
        // Each turn starts where the last ended; true heading is magnetic plus declination.
        assertEquals(151.51 - 100 - declination, angle(main, R.id.maNeedle, "mFromDegrees"), 0.01);
        // The dial turns by minus the heading: from -100, where the first event left it, to -201
        // for 200.6, a whole number of degrees.
        assertEquals(-100, angle(main, R.id.maCompass, "mFromDegrees"), 0);
        assertEquals(-201, angle(main, R.id.maCompass, "mToDegrees"), 0);

        screen.pause(); // the sensor rests while the screen is away
        // The listener must be gone after pause and registered again after resume.
        assertFalse(shadowOf(sensors).hasListener(main));
        screen.resume();
        assertTrue(shadowOf(sensors).hasListener(main));
    }

    @Test
    public void fixSetsCityAndQiblaWithoutSensor() {
        // Only the part after the slash is shown, Sydney. The qibla bearing from there, 277.32
        // degrees, is both the label and the needle's target.
        Geo.line = "NSW/Sydney";
        MainActivity main = start(at(-33.8688, 151.2093));
        assertEquals("Magnetometer is not supported !!", text(main, R.id.maInformation));
        assertEquals("Sydney", text(main, R.id.maCity));
        assertEquals("Qibla 277.32°", text(main, R.id.maDegree));
        assertEquals(277.32, angle(main, R.id.maNeedle, "mToDegrees"), 0.01);

        Geo.line = "London"; // no "/": the whole line
        locations().simulateLocation(at(51.5074, -0.1278));
        idleMainLooper();
        assertEquals("London", text(main, R.id.maCity));

        idleMainLooper(30, SECONDS); // updates come at most every 30 s
        // The fix at 0,0 produces a coordinates toast and a qibla of 118.87 degrees.
        locations().simulateLocation(at(0, 0));
        idleMainLooper();
        assertEquals("Latitude:0.0, Longitude:0.0", getTextOfLatestToast());
        assertEquals("Qibla 118.87°", text(main, R.id.maDegree));

        Geo.line = null; // no address: the qibla still follows the fix
        idleMainLooper(30, SECONDS);
        locations().simulateLocation(at(-33.8688, 151.2093));
        idleMainLooper();
        assertEquals("Qibla 277.32°", text(main, R.id.maDegree));

        // Refresh must replace the listener rather than add a second one, and destroy must remove
        // the one that is left.
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        assertEquals(1, locations().getLocationUpdateListeners().size());
        screen.pause().stop().destroy();
        assertTrue(locations().getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void refreshErrorsAndGpsPromptOnce() {
        MainActivity main = start();
        // Without granted permissions the screen asks for them itself, with request code 1.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        // Grant results 0 and -1 mean granted and denied. One denial is enough to produce the
        // not-granted toast.
        main.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {0, -1});
        assertEquals("Necessary permissions not granted...", getTextOfLatestToast());

        // With GPS off and no fix, the screen raises the GPS prompt. After No, refresh must not
        // raise another one, so the latest dialog stays the same object.
        locations().setProviderEnabled(GPS_PROVIDER, false);
        main = start(null);
        AlertDialog prompt = getLatestAlertDialog();
        assertEquals("GPS is not Enabled !!", shadowOf(prompt).getTitle().toString());
        answer(AlertDialog.BUTTON_NEGATIVE);
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        assertSame(prompt, getLatestAlertDialog());

        main = start(); // Yes opens the settings and retries on return
        answer(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // Request code 3 marks the return from settings. The retry runs even when the result is
        // RESULT_CANCELED, and it finds the Istanbul fix set just before.
        assertEquals(3, settings.requestCode);
        locations().setProviderEnabled(GPS_PROVIDER, true);
        locations().setLastKnownLocation(GPS_PROVIDER, at(41.0082, 28.9784));
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Istanbul", text(main, R.id.maCity));

        // With no active network, refresh must show the no-internet toast.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        assertEquals("No internet connection!", getTextOfLatestToast());
    }

    @Test
    public void distanceAndAddressToasts() {
        String noFix = "GPS signal not found! Please wait for a while or search location!";
        MainActivity none = start(null);
        assertEquals(noFix, getTextOfLatestToast()); // from the lookup
        tap(none, R.id.maDistance);
        // The tap shows the same no-fix message again, as a second toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(noFix, getTextOfLatestToast());

        MainActivity main = start(at(41.0082, 28.9784));
        // 2405 km is the rounded distance from the Istanbul fix to KAABA. The degree label tap and
        // the drawer's distance item give the same text.
        String distance = "Distance between your location and KAABA is 2405 km.\n"
                + "Your Latitude: 41.0082\nYour Longitude: 28.9784";
        tap(main, R.id.maDegree);
        assertEquals(distance, getTextOfLatestToast());
        tap(main, R.id.maCity);
        // Tapping the city shows the full address line, slash included.
        assertEquals("Fatih/Istanbul", getTextOfLatestToast());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_distance, 0);
        idleMainLooper(1, SECONDS);
        assertEquals(distance, getTextOfLatestToast());
    }

    @Test
    public void backClosesOpenDrawerFirst() {
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opens the drawer with its animation. settle then finishes the slide, so isDrawerOpen
        // reports the final state.
        drawer.openDrawer(Gravity.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The first Back closes the drawer without finishing the screen. The second Back finishes
        // it.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Ends the drawer's slide, as the frames Robolectric does not draw would. */
    void settle(DrawerLayout drawer) {
        idleMainLooper(1, SECONDS);
        // computeScroll steps the drawer toward its target, the step a draw pass would normally
        // take.
        drawer.computeScroll();
        idleMainLooper();
    }

    /** Opens the map from the compass needle, with this last known fix. */
    void openMap(Location fix) {
        MainActivity main = start(fix);
        tap(main, R.id.maNeedle);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The needle opens the map for a result, with request code 2.
        assertEquals(2, started.requestCode);
        maps = Robolectric.buildActivity(MapsActivity.class, started.intent).setup().get();
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(ready -> map = ready);
        // Runs the posted map-ready callback, so map is set before any test reads it.
        idleMainLooper();
    }

    void click(int id) {
        maps.findViewById(id).performClick();
    }

    @Test
    public void readyMapShowsPointsLineDistanceAndBounds() {
        openMap(at(41.0082, 28.9784));
        List<Marker> markers = map.getMarkers();
        // Markers come in this order: the user with the city title, KAABA with the kabe icon, then
        // the label marker at the plain mean of the two points, about (31.2153, 34.4023).
        assertEquals(USER, markers.get(0).getPosition());
        assertEquals("Istanbul", markers.get(0).getTitle());
        assertEquals(KAABA, markers.get(1).getPosition());
        assertEquals(R.drawable.kabe, markers.get(1).getIcon().getResourceId());
        LatLng middle = new LatLng((41.0082 + 21.422487) / 2, (28.9784 + 39.826206) / 2);
        assertEquals(middle, markers.get(2).getPosition());
        // The label marker's drawn text is the rounded distance, captured by the Text shadow.
        assertEquals("2405 km", Text.drawn);

        // A single red line, 5 px wide, runs from the user to KAABA.
        Polyline line = map.getPolylines().get(0);
        assertEquals(Arrays.asList(USER, KAABA), line.getPoints());
        assertEquals(5, line.getWidth(), 0);
        assertEquals(Color.RED, line.getColor());
        // Both points fit in the 320x470 px screen less 96 px (30% of 320) on every side.
        assertEquals(middle, map.getCameraPosition().target);
        assertEquals(4.0525, map.getCameraPosition().zoom, 1e-4);
    }

    @Test
    public void buttonsMoveZoomBelow21AndClose() {
        openMap(at(41.0082, 28.9784));
        // The locate button and the Kaaba button each center the camera on their own point.
        click(R.id.mapLocateHere);
        assertEquals(USER, map.getCameraPosition().target);
        click(R.id.mapKabaa);
        assertEquals(KAABA, map.getCameraPosition().target);
        map.moveCamera(CameraUpdateFactory.zoomTo(18.5f));
        // Minus steps down one level, 18.5 to 17.5. Plus steps up through 18.5, 19.5 and 20.5, and
        // the fourth tap, which would reach 21.5, leaves the zoom at 20.5.
        click(R.id.mapMinus);
        assertEquals(17.5f, map.getCameraPosition().zoom, 0);
        for (int i = 0; i < 4; i++) click(R.id.mapPlus);
        assertEquals(20.5f, map.getCameraPosition().zoom, 0);
        // Tapping the back image finishes the map screen.
        click(R.id.mapBackImage);
        assertTrue(maps.isFinishing());
    }

    @Test
    public void withoutFixWarnsAndStillLoads() {
        openMap(null);
        // A 0,0 position brings up this toast, yet the map still loads and puts the user marker at
        // 0,0.
        assertEquals("Latitude and longitude are 0.0! Please find location with GPS or searching!",
                ShadowToast.getTextOfLatestToast());
        assertEquals(new LatLng(0, 0), map.getMarkers().get(0).getPosition());
    }
}
