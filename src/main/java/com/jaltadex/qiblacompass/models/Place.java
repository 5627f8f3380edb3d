/*
 * A named place with a label and coordinates, as loaded from a place list. Nothing reads the label
 * except toString.
 */
package com.jaltadex.qiblacompass.models;

public class Place {
    private String name;
    private String label;
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Gives "name, label", for example "Mecca, Saudi Arabia". If a field was never set, it shows
     * as "null".
     */
    @Override
    public String toString() {
        return name + ", " + label;
    }
}
