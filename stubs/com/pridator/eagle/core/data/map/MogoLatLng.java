package com.pridator.eagle.core.data.map;

/**
 * Stand-in for the map engine's coordinate (not in this module).
 */
public class MogoLatLng {
    public final double latitude;
    public final double longitude;

    public MogoLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
