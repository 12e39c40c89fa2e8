package com.pridator.map.navi;

import android.location.Location;

/**
 * Stand-in for the map engine's raw own-car location listener (not here).
 */
public interface IMogoCarLocationChangedListener2 extends IMogoCarLocationChangedListener {
    void onCarLocationChanged2(Location location);
}
