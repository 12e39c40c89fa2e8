package com.pridator.eagle.core.data.map;

/**
 * Stand-in for the map engine's location fix (not in this module).
 */
public class MogoLocation {
    private final double latitude;
    private final double longitude;
    private String address;
    private String cityCode;

    public MogoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    @Override
    public String toString() {
        return "MogoLocation{" + latitude + ", " + longitude + '}';
    }
}
