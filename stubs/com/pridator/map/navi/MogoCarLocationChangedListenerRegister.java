package com.pridator.map.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.pridator.commons.AbsMogoApplication;

/**
 * Stand-in for the map engine's own-car location source (not here): hands each raw GPS fix from
 * Android's LocationManager to the registered listener.
 */
public class MogoCarLocationChangedListenerRegister implements LocationListener {
    private static final String TAG = "CarLocationRegister";
    private static final MogoCarLocationChangedListenerRegister sInstance = new MogoCarLocationChangedListenerRegister();
    private volatile IMogoCarLocationChangedListener2 mListener;

    public static MogoCarLocationChangedListenerRegister getInstance() {
        return sInstance;
    }

    public void registerCarLocationChangedListener(IMogoCarLocationChangedListener2 listener) {
        mListener = listener;
        LocationManager manager = (LocationManager) AbsMogoApplication.getApp().getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        IMogoCarLocationChangedListener2 listener = mListener;
        if (listener != null) {
            listener.onCarLocationChanged2(location);
        }
    }
}
