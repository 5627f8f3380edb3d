/*
 * Robolectric tests of the city search screen and how its result reaches the compass screen. Setup
 * grants location permissions, enables GPS and starts the main activity. Each test opens the
 * search through the options menu, builds the search activity from the captured intent, and feeds
 * its result back through receiveResult. Typing runs a background search, so the helper polls with
 * real sleeps while running the main looper. Live fixes are simulated through the shadow
 * LocationManager, and the distance toast shows which coordinates the main screen is using.
 */
package com.jaltadex.qiblacompass.activities;

import android.app.Application;
import android.location.*;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltadex.qiblacompass.R;
import com.jaltadex.qiblacompass.adapters.CityAdapter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static android.Manifest.permission.*;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The city search, opened from the compass screen's options menu for request 1. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private LocationManager locations;
    private MainActivity main;
    private IntentForResult started;
    private SearchActivity search;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(app);
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.compass);
        // Granted before the main activity is built, so its location code runs as if the user had
        // allowed it.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main = buildActivity(MainActivity.class).setup().get();
        idleMainLooper(4, TimeUnit.SECONDS); // the first refresh starts live updates
    }

    private void openSearch() {
        shadowOf(main).clickMenuItem(R.id.action_locations);
        idleMainLooper();
        // The started request is kept so returnResult can hand the answer back for the same intent
        // and request code.
        started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        search = buildActivity(SearchActivity.class, started.intent).setup().get();
    }

    /** Types the text and returns the list once the background search answers. */
    private CityAdapter type(String text) throws InterruptedException {
        TextView edit = search.findViewById(R.id.saEditTextSearch);
        // The adapter is taken once and reused; the background search fills this same instance.
        CityAdapter adapter = (CityAdapter) ((RecyclerView) search.findViewById(R.id.saCityList)).getAdapter();
        edit.setText("");
        edit.setText(text);
        // Waits up to 500 rounds of 10 ms, about 5 s, but stops as soon as any row exists, so it
        // relies on the list being empty when the wait starts; blank text skips the wait because
        // no rows are expected.
        for (int i = 0; i < 500 && !text.trim().isEmpty() && adapter.getItemCount() == 0; i++) {
            Thread.sleep(10);
            idleMainLooper();
        }
        return adapter;
    }

    private void live(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // The fix goes to the registered listeners, and idling runs the work they post.
        shadowOf(locations).simulateLocation(fix);
        idleMainLooper();
    }

    private String distanceToast() {
        // The toast lists the coordinates the main screen uses, which tells a chosen city apart
        // from a live fix.
        main.findViewById(R.id.maDistance).performClick();
        idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private void returnResult() {
        // The search must already be finishing with RESULT_OK; a second of idling lets the main
        // screen apply the returned intent.
        assertTrue(search.isFinishing());
        assertEquals(RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(main).receiveResult(started.intent, RESULT_OK, shadowOf(search).getResultIntent());
        idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void typingListsCitiesStartingWithTheCapitalisedText() throws Exception {
        openSearch();
        // Lower-case "lON" still finds London, so matching ignores the typed case; blank text
        // lists nothing.
        CityAdapter rows = type("lON");
        assertEquals(1, rows.getItemCount());
        assertEquals("London, United Kingdom", rows.getItem(0).toString());
        assertEquals(29, type("s").getItemCount()); // of 45
        assertEquals(0, type("  ").getItemCount());
    }

    @Test
    public void tappedCityIsShownAndKeptOverLiveUpdates() throws Exception {
        openSearch();
        type("lon");
        idleMainLooper();
        ((RecyclerView) search.findViewById(R.id.saCityList)).getChildAt(0).performClick();
        returnResult();
        // the extras' name, lat and lon; Robolectric's geocoder finds nothing, so it was not asked
        assertEquals("London, United Kingdom", ((TextView) main.findViewById(R.id.maCity)).getText().toString());
        // The bearing shown is computed from the extras' coordinates for London.
        assertEquals("Qibla 118.87°", ((TextView) main.findViewById(R.id.maDegree)).getText().toString());
        // A later live fix does not replace the chosen city: the toast still shows London's
        // latitude.
        live(48.85, 2.35);
        assertTrue(distanceToast().contains("Your Latitude: 51.5074"));
    }

    @Test
    public void backImageAndBackReturnOkWithoutExtras() {
        // A live fix comes first so it can be seen to survive a search that returns no city.
        live(48.85, 2.35);
        openSearch();
        // The back image returns OK with no extras, and the main screen keeps the live fix.
        search.findViewById(R.id.saBackImage).performClick();
        assertNull(shadowOf(search).getResultIntent().getExtras());
        returnResult();
        assertTrue(distanceToast().contains("Your Latitude: 48.85"));
        openSearch();
        // The system back press gives the same empty OK result.
        search.onBackPressed();
        assertNull(shadowOf(search).getResultIntent().getExtras());
        returnResult();
    }
}
