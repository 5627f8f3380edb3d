/*
 * Reads a list of places from a text stream of comma-separated lines and keeps it in a static list
 * for the whole process. getPlaces reads only when that list is empty, so later calls return the
 * cached list and leave their stream unread and open.
 */
package com.jaltadex.qiblacompass.data;

import com.jaltadex.qiblacompass.models.Place;
import com.jaltadex.qiblacompass.util.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PlaceLoader {
    private static List<Place> places = new ArrayList<>();

    public static List<Place> getPlaces(InputStream inputStream) {
        // An empty result is not cached. If the first read found no lines, the next call reads
        // again from its own stream.
        if (places != null && places.size() > 0) return places;

        readPlaces(inputStream);

        return places;
    }

    // Each line holds name, label, latitude and longitude separated by commas.
    public static void readPlaces(InputStream inputStream) {
        // Replaces the whole list instead of appending, so calling this directly discards earlier
        // results.
        places = new ArrayList<>();

        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                String[] strings = AppUtils.split(line, ",");

                // Lines that split returns as null are skipped. A line with fewer fields keeps the
                // defaults: a null name or label, or a coordinate of 0.0. For example "Mecca,Saudi
                // Arabia,21.42" gives a longitude of 0.0.
                if (strings == null) continue;

                Place place = new Place();
                if (strings.length > 0) place.setName(strings[0]);
                if (strings.length > 1) place.setLabel(strings[1]);
                // A field that is not a number throws NumberFormatException out of the method. The
                // list then keeps only the lines read before it, and the finally block still
                // closes the stream.
                if (strings.length > 2) place.setLatitude(Double.valueOf(strings[2]));
                if (strings.length > 3) place.setLongitude(Double.valueOf(strings[3]));

                places.add(place);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
