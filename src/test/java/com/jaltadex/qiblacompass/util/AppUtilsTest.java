package com.jaltadex.qiblacompass.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void splitKeepsEmptyFieldsAndTrimOrNullKeepsNull() {
        assertArrayEquals(new String[]{"a", "", "b", ""}, AppUtils.split("a,,b,", ","));
        assertArrayEquals(new String[]{"a"}, AppUtils.split("a", ","));
        assertNull(AppUtils.split("", ","));
        assertEquals("lon", AppUtils.trimOrNull("  lon "));
        assertNull(AppUtils.trimOrNull(null));
    }
}
