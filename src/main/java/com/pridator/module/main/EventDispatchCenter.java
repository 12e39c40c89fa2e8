/*
 * Acts as one process-wide receiver for map, navigation, marker, location and ADAS setting
 * callbacks, and passes each event on to the listeners that MogoRegisterCenterHandler holds for
 * that kind of event. Most dispatch methods fetch a fresh iterator from the handler, return early
 * when it is null, skip null entries, and call each listener inside its own try/catch, so one
 * throwing listener is logged and the rest still run. Marker clicks are routed by the marker's
 * owner, so only listeners registered under that owner see them. A one-shot Runnable, if set, runs
 * ahead of the map listeners on onMapLoaded. The orientation and skin methods turn a UI choice
 * into an EnumMapUI value or a boolean for the ADAS control-status listeners.
 */
package com.pridator.module.main;

import android.location.Location;
import android.view.MotionEvent;

import com.pridator.eagle.core.data.map.MogoLatLng;
import com.pridator.eagle.core.data.map.MogoLocation;
import com.pridator.eagle.core.utilcode.mogo.logger.Logger;
import com.pridator.map.listener.IMogoMapListener;
import com.pridator.map.location.IMogoLocationListener;
import com.pridator.map.marker.IMogoMarker;
import com.pridator.map.marker.IMogoMarkerClickListener;
import com.pridator.map.model.MogoPoi;
import com.pridator.map.navi.IMogoCarLocationChangedListener;
import com.pridator.map.navi.IMogoCarLocationChangedListener2;
import com.pridator.map.navi.IMogoNaviListener;
import com.pridator.map.navi.MogoNaviInfo;
import com.pridator.map.uicontroller.EnumMapUI;
import com.pridator.map.uicontroller.VisualAngleMode;
import com.pridator.module.main.registercenter.MogoRegisterCenterHandler;
import com.pridator.service.adas.IMogoADASControlStatusChangedListener;
import com.zhidao.adasconfig.common.config.EnumCarChatIncognitoMode;
import com.zhidao.adasconfig.listener.IAdasSettingUIListener;
import com.zhidao.adasconfig.listener.IAdasSkinStyleListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements every listener interface it forwards, so one instance can be handed to any source
 * that accepts one of these callbacks.
 */
public class EventDispatchCenter implements IMogoNaviListener, IMogoMarkerClickListener, IMogoCarLocationChangedListener2, IMogoMapListener, IMogoLocationListener,
        IAdasSettingUIListener, IAdasSkinStyleListener {

    private static final String TAG = "DispatchCenter";

    /**
     * volatile makes the fully built instance visible to other threads in the double-checked
     * locking below; without it a thread could read a non-null reference to an object whose
     * construction it cannot yet see.
     */
    private static volatile EventDispatchCenter sInstance;

    /**
     * Creates the single instance lazily; the outer null check skips the lock once the instance
     * exists, and the inner check stops two threads that both passed the outer check from each
     * creating one.
     */
    public static EventDispatchCenter getInstance() {
        if (sInstance == null) {
            synchronized (EventDispatchCenter.class) {
                if (sInstance == null) {
                    sInstance = new EventDispatchCenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to get the dispatcher.
     */
    private EventDispatchCenter() {
    }

    @Override
    public boolean onMarkerClicked(IMogoMarker marker) {
        // Only the one listener registered for this marker's owner is asked; if the owner has no
        // listener the method falls through and returns false, meaning not handled.
        IMogoMarkerClickListener listener = MogoRegisterCenterHandler.getInstance().getMarkerListener(marker.getOwner());
        if (null != listener) {
            try {
                return listener.onMarkerClicked(marker);
            } catch (Exception e) {
                // A throwing listener is logged and the click is then reported as not handled.
                Logger.e(TAG, e, "error.");
            }
        }
        return false;
    }

    @Override
    public boolean onStaticMarkerClicked(IMogoMarker marker) {
        // Static marker clicks go to every listener registered for the owner, not to just one.
        ArrayList<IMogoMarkerClickListener> listeners = MogoRegisterCenterHandler.getInstance().getStaticMarkerListener(marker.getOwner());
        if (listeners == null) {
            return false;
        }
        boolean handled = false;
        for (IMogoMarkerClickListener listener: listeners) {
            try {
                // The |= keeps the result true once any listener claims the click while still
                // calling the remaining listeners; for example, results false, true, false give
                // true. A listener that throws leaves handled as it was.
                handled |= listener.onStaticMarkerClicked(marker);
            } catch (Exception e) {
                Logger.e(TAG, e, "error.");
            }
        }
        return handled;
    }

    @Override
    public void onCarLocationChanged2(Location location) {
        // The registry is typed to the older interface, so only listeners that also implement
        // IMogoCarLocationChangedListener2 get the new callback.
        Iterator<IMogoCarLocationChangedListener> listeners = MogoRegisterCenterHandler.getInstance().getCarLocationChangedListener();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoCarLocationChangedListener currentListener = listeners.next();
            // instanceof is false for null, so null entries are skipped here without a separate
            // check.
            if (currentListener instanceof IMogoCarLocationChangedListener2) {
                try {
                    ((IMogoCarLocationChangedListener2) currentListener).onCarLocationChanged2(location);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One-shot action for the next onMapLoaded; it is cleared after it runs, so a later map load
     * does not repeat it.
     */
    private Runnable mMapLoadedCallback;

    /**
     * Replaces any callback that has not run yet; one set after the map has loaded waits for the
     * next onMapLoaded call.
     */
    void setMapLoadedCallback(Runnable mMapLoadedCallback) {
        this.mMapLoadedCallback = mMapLoadedCallback;
    }

    @Override
    public void onMapLoaded() {
        // Runs before any map listener is notified, and the field is cleared only after run
        // returns.
        if (mMapLoadedCallback != null) {
            mMapLoadedCallback.run();
            mMapLoadedCallback = null;
        }

        // Map listeners are notified after the one-shot callback, in the order the handler's
        // iterator yields them.
        Iterator<IMogoMapListener> listeners = MogoRegisterCenterHandler.getInstance().getMapListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoMapListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onMapLoaded();
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Touch events use the same map listener registry as the other map callbacks, each
        // listener guarded separately.
        Iterator<IMogoMapListener> listeners = MogoRegisterCenterHandler.getInstance().getMapListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoMapListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onTouch(motionEvent);
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
    }

    @Override
    public void onPOIClick(MogoPoi mogoPoi) {
        // Passes the tapped point of interest to every map listener.
        Iterator<IMogoMapListener> listeners = MogoRegisterCenterHandler.getInstance().getMapListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoMapListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onPOIClick(mogoPoi);
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
    }

    @Override
    public void onMapClick(MogoLatLng mogoLatLng) {
        // A plain map tap carries only the coordinate, unlike onPOIClick which carries a MogoPoi.
        Iterator<IMogoMapListener> listeners = MogoRegisterCenterHandler.getInstance().getMapListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoMapListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onMapClick(mogoLatLng);
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
    }

    @Override
    public void onLockMap(boolean isLock) {
        // Passes the lock state straight through; this class keeps no copy of it.
        Iterator<IMogoMapListener> listeners = MogoRegisterCenterHandler.getInstance().getMapListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoMapListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onLockMap(isLock);
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
    }

    @Override
    public void onMapModeChanged(EnumMapUI enumMapUI) {
        // Forwards the mode the map reports; the ADAS methods further down report modes to a
        // different registry.
        Iterator<IMogoMapListener> listeners = MogoRegisterCenterHandler.getInstance().getMapListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoMapListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onMapModeChanged(enumMapUI);
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
    }

    @Override
    public void onMapVisualAngleChanged(VisualAngleMode visualAngleMode) {
        // Forwards the new visual angle to every map listener unchanged.
        Iterator<IMogoMapListener> listeners = MogoRegisterCenterHandler.getInstance().getMapListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoMapListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onMapVisualAngleChanged(visualAngleMode);
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
    }

    @Override
    public void onMapChanged(MogoLatLng mogoLatLng, float zoom, float tilt, float bearing) {
        // Times the whole pass over the listeners with the wall clock; the early return on a null
        // iterator skips the timing log.
        long st = System.currentTimeMillis();
        Iterator<IMogoMapListener> listeners = MogoRegisterCenterHandler.getInstance().getMapListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoMapListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onMapChanged(mogoLatLng, zoom, tilt, bearing);
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
        long ed = System.currentTimeMillis();
        // For example, st = 1000 and ed = 1012 log "onMapChanged event cost 12ms"; the log is
        // written on every camera change.
        Logger.i(TAG, "onMapChanged event cost " + (ed - st) + "ms");
    }

    @Override
    public void onInitNaviFailure() {
        // Navigation events go to the navi listener registry rather than the map listener
        // registry.
        Iterator<IMogoNaviListener> listeners = MogoRegisterCenterHandler.getInstance().getNaviListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoNaviListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onInitNaviFailure();
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
    }

    @Override
    public void onInitNaviSuccess() {
        // Same skip-null, catch-and-log loop as onInitNaviFailure, for successful navigation
        // start-up.
        Iterator<IMogoNaviListener> listeners = MogoRegisterCenterHandler.getInstance().getNaviListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoNaviListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onInitNaviSuccess();
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
    }

    @Override
    public void onNaviInfoUpdate(MogoNaviInfo mogoNaviInfo) {
        // Each navi listener receives the same MogoNaviInfo object.
        Iterator<IMogoNaviListener> listeners = MogoRegisterCenterHandler.getInstance().getNaviListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoNaviListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onNaviInfoUpdate(mogoNaviInfo);
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
    }

    @Override
    public void onStartNavi() {
        // Navigation start is forwarded with no arguments.
        Iterator<IMogoNaviListener> listeners = MogoRegisterCenterHandler.getInstance().getNaviListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoNaviListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onStartNavi();
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
    }

    @Override
    public void onStopNavi() {
        // Navigation stop is forwarded to every navi listener.
        Iterator<IMogoNaviListener> listeners = MogoRegisterCenterHandler.getInstance().getNaviListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoNaviListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onStopNavi();
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
    }

    @Override
    public void onCalculateSuccess() {
        // Route calculation success goes to the same navi registry.
        Iterator<IMogoNaviListener> listeners = MogoRegisterCenterHandler.getInstance().getNaviListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoNaviListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onCalculateSuccess();
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
    }

    /**
     * Forwards route calculation failure under the interface's own method name.
     */
    @Override
    public void onoCalculateFailed() {
        Iterator<IMogoNaviListener> listeners = MogoRegisterCenterHandler.getInstance().getNaviListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoNaviListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onoCalculateFailed();
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
    }

    @Override
    public void onLocationChanged(MogoLocation mogoLocation) {
        // Location updates use a separate registry from the car location listeners served by
        // onCarLocationChanged2.
        Iterator<IMogoLocationListener> listeners = MogoRegisterCenterHandler.getInstance().getLocationListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoLocationListener listener = listeners.next();
            if (listener != null) {
                try {
                    listener.onLocationChanged(mogoLocation);
                } catch (Exception e) {
                    Logger.e(TAG, e, "error.");
                }
            }
        }
    }


    /**
     * Not an interface override; callers invoke it directly to report NorthUP_2D to the ADAS
     * control-status listeners.
     */
    public void northModel() {
        Iterator<IMogoADASControlStatusChangedListener> listeners = MogoRegisterCenterHandler.getInstance().getAdasControlStatusChangedListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoADASControlStatusChangedListener listener = listeners.next();
            // continue skips a null entry without ending the loop, so later listeners are still
            // called.
            if (listener == null) {
                continue;
            }
            try {
                listener.onMapUiModeChanged(EnumMapUI.NorthUP_2D);
            } catch (Exception e) {
                Logger.e(TAG, e, "onMapUiModeChanged");
            }
        }
    }

    /**
     * Direct call that reports CarUp_2D to the same ADAS control-status listeners as northModel.
     */
    public void carHeadUp() {
        Iterator<IMogoADASControlStatusChangedListener> listeners = MogoRegisterCenterHandler.getInstance().getAdasControlStatusChangedListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoADASControlStatusChangedListener listener = listeners.next();
            if (listener == null) {
                continue;
            }
            try {
                listener.onMapUiModeChanged(EnumMapUI.CarUp_2D);
            } catch (Exception e) {
                Logger.e(TAG, e, "onMapUiModeChanged");
            }
        }
    }

    /**
     * 车信
     */
    public void switchCarChat(EnumCarChatIncognitoMode mode) {
        Iterator<IMogoADASControlStatusChangedListener> listeners = MogoRegisterCenterHandler.getInstance().getAdasControlStatusChangedListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoADASControlStatusChangedListener listener = listeners.next();
            if (listener == null) {
                continue;
            }
            try {
                // Collapses the mode to a boolean: true only for OPEN, so any other
                // EnumCarChatIncognitoMode value, or null, is passed as false.
                listener.onCarStatusChanged(mode == EnumCarChatIncognitoMode.OPEN);
            } catch (Exception e) {
                Logger.e(TAG, e, "onMapUiModeChanged");
            }
        }
    }

    /**
     * Skin callback; the light skin is reported to ADAS control-status listeners as the Type_Light
     * map UI mode.
     */
    @Override
    public void whiteModel() {
        Iterator<IMogoADASControlStatusChangedListener> listeners = MogoRegisterCenterHandler.getInstance().getAdasControlStatusChangedListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoADASControlStatusChangedListener listener = listeners.next();
            if (listener == null) {
                continue;
            }
            try {
                listener.onMapUiModeChanged(EnumMapUI.Type_Light);
            } catch (Exception e) {
                Logger.e(TAG, e, "onMapUiModeChanged");
            }
        }
    }

    /**
     * Skin callback; the dark skin is reported as Type_Night through the same loop as whiteModel.
     */
    @Override
    public void blackModel() {
        Iterator<IMogoADASControlStatusChangedListener> listeners = MogoRegisterCenterHandler.getInstance().getAdasControlStatusChangedListeners();
        if (listeners == null) {
            return;
        }
        while (listeners.hasNext()) {
            IMogoADASControlStatusChangedListener listener = listeners.next();
            if (listener == null) {
                continue;
            }
            try {
                listener.onMapUiModeChanged(EnumMapUI.Type_Night);
            } catch (Exception e) {
                Logger.e(TAG, e, "onMapUiModeChanged");
            }
        }
    }

}
