/*
 * Checks how PlaceLoader turns comma-separated lines into places and keeps the filled list. After
 * each test the static list is refilled from the raw cities resource, so later tests in the same
 * process see the real places.
 */
package com.jaltadex.qiblacompass.data;

import com.jaltadex.qiblacompass.R;
import com.jaltadex.qiblacompass.models.Place;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.ByteArrayInputStream;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PlaceLoaderTest {

    @After
    public void restoreCities() {
        PlaceLoader.readPlaces(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.cities));
    }

    @Test
    public void linesBecomePlacesAndTheFilledListIsKept() {
        PlaceLoader.readPlaces(new ByteArrayInputStream(new byte[0])); // empty: the next call reads
        // The blank line is skipped, a line without coordinates still becomes a place, and a
        // name-only line shows a null country: four lines give three places.
        String lines = "Mecca,Saudi Arabia,21.4225,39.8262\n\nOslo,Norway\nLima\n";
        List<Place> places = PlaceLoader.getPlaces(new ByteArrayInputStream(lines.getBytes()));
        assertEquals(3, places.size());
        assertEquals("Mecca, Saudi Arabia", places.get(0).toString());
        assertEquals(21.4225, places.get(0).getLatitude(), 0);
        assertEquals(39.8262, places.get(0).getLongitude(), 0);
        assertEquals("Oslo, Norway", places.get(1).toString());
        assertEquals("Lima, null", places.get(2).toString());
        // Once filled, getPlaces returns the same list object and ignores the new stream.
        assertSame(places, PlaceLoader.getPlaces(new ByteArrayInputStream("X,Y,1,2".getBytes())));
    }
}
