package com.pridator.module.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.pridator.eagle.core.data.map.MogoLocation;
import com.pridator.map.location.IMogoLocationClient;
import com.pridator.map.location.IMogoLocationListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the map engine's location client (not here), over Android's LocationManager: each
 * GPS fix becomes a MogoLocation for the listeners and the last known location.
 */
class MogoLocationClient implements IMogoLocationClient, LocationListener {
    private static final String TAG = "MogoLocationClient";
    private final LocationManager mManager;
    private final List<IMogoLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile MogoLocation mLastLocation;

    MogoLocationClient(Context context) {
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void addLocationListener(IMogoLocationListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeLocationListener(IMogoLocationListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void start(long intervalMillis) {
        try {
            mManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalMillis, 0f, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
    }

    @Override
    public void stop() {
        mManager.removeUpdates(this);
    }

    @Override
    public void destroy() {
        mListeners.clear();
    }

    @Override
    public MogoLocation getLastKnowLocation() {
        return mLastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = new MogoLocation(location.getLatitude(), location.getLongitude());
        for (IMogoLocationListener listener : mListeners) {
            listener.onLocationChanged(mLastLocation);
        }
    }
}
