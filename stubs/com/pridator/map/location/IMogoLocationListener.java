package com.pridator.map.location;

import com.pridator.eagle.core.data.map.MogoLocation;

/**
 * Stand-in for the map engine's location listener (not here).
 */
public interface IMogoLocationListener {
    void onLocationChanged(MogoLocation location);
}
