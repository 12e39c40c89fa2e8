package com.pridator.map.listener;

import android.view.MotionEvent;

import com.pridator.eagle.core.data.map.MogoLatLng;
import com.pridator.map.model.MogoPoi;
import com.pridator.map.uicontroller.EnumMapUI;
import com.pridator.map.uicontroller.VisualAngleMode;

/**
 * Stand-in for the map engine's map listener (not here).
 */
public interface IMogoMapListener {
    void onMapLoaded();

    void onTouch(MotionEvent motionEvent);

    void onPOIClick(MogoPoi mogoPoi);

    void onMapClick(MogoLatLng mogoLatLng);

    void onLockMap(boolean isLock);

    void onMapModeChanged(EnumMapUI enumMapUI);

    void onMapVisualAngleChanged(VisualAngleMode visualAngleMode);

    void onMapChanged(MogoLatLng mogoLatLng, float zoom, float tilt, float bearing);
}
