package com.pridator.map.marker;

/**
 * Stand-in for the map engine's marker click listener (not here).
 */
public interface IMogoMarkerClickListener {
    boolean onMarkerClicked(IMogoMarker marker);

    boolean onStaticMarkerClicked(IMogoMarker marker);
}
