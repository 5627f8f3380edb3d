/*
 * Unit tests of AppUtils helpers: split keeps empty fields, trimOrNull passes null through,
 * roundTo rounds half up on a double's exact binary value, and addTextMarker returns null and adds
 * nothing when an input is missing or the size is not positive.
 */
package com.jaltadex.qiblacompass.util;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jaltadex.qiblacompass.util.AppUtils.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void splitKeepsEmptyFieldsAndTrimOrNullKeepsNull() {
        // Unlike String.split, trailing and inner empty fields are kept; an empty input gives null
        // rather than a one-element array.
        assertArrayEquals(new String[]{"a", "", "b", ""}, split("a,,b,", ","));
        assertArrayEquals(new String[]{"a"}, split("a", ","));
        assertNull(split("", ","));
        assertEquals("lon", trimOrNull("  lon "));
        assertNull(trimOrNull(null));
    }

    @Test
    public void roundToRoundsHalfUpTheExactBinaryValue() {
        // 0.125 is exact in binary and rounds up to 0.13, while 2.675 is stored just below and
        // becomes 2.67.
        assertEquals(0.13, roundTo(0.125, 2), 0);
        assertEquals(2.67, roundTo(2.675, 2), 0);
    }

    @Test
    public void addTextMarkerSkipsMissingInputsAndNonPositiveSize() {
        Context context = RuntimeEnvironment.getApplication();
        GoogleMap map = new GoogleMap();
        LatLng at = new LatLng(1, 2);
        int holder = com.jaltadex.qiblacompass.R.drawable.distance_holder;
        assertNull(addTextMarker(null, map, at, "1 km", holder, 9, 0));
        assertNull(addTextMarker(context, null, at, "1 km", holder, 9, 0));
        assertNull(addTextMarker(context, map, null, "1 km", holder, 9, 0));
        assertNull(addTextMarker(context, map, at, null, holder, 9, 0));
        // Only the sixth argument changes from 9 to 0 here, and that alone is rejected like a null
        // input.
        assertNull(addTextMarker(context, map, at, "1 km", holder, 0, 0));
        // None of the rejected calls may leave a marker behind.
        assertTrue(map.getMarkers().isEmpty());
    }
}
