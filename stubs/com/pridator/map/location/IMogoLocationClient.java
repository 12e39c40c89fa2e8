package com.pridator.map.location;

import com.pridator.eagle.core.data.map.MogoLocation;

/**
 * Stand-in for the map engine's location client (not here).
 */
public interface IMogoLocationClient {
    void addLocationListener(IMogoLocationListener listener);

    void removeLocationListener(IMogoLocationListener listener);

    void start(long intervalMillis);

    void stop();

    void destroy();

    MogoLocation getLastKnowLocation();
}
