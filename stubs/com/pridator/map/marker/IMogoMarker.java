package com.pridator.map.marker;

/**
 * Stand-in for the map engine's marker (not here): its owner is the tag of the module that put it.
 */
public interface IMogoMarker {
    String getOwner();
}
