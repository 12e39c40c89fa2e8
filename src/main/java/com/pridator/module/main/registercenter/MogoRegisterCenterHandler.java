/*
 * Keeps the modules' listeners in per-kind maps keyed by a tag the caller chooses, all inside one
 * lazily created process-wide instance. Register calls store or replace an entry, unregister calls
 * drop it, and the getters give dispatch code one listener by tag or an iterator over a whole map.
 * Static marker listeners differ: each tag holds a list that grows with every register call.
 * Navigation and car location listeners sit in ConcurrentHashMaps and the rest in HashMaps, which
 * decides what happens when a map changes during iteration.
 */
package com.pridator.module.main.registercenter;

import android.content.Context;

import com.pridator.map.listener.IMogoMapListener;
import com.pridator.map.location.IMogoLocationListener;
import com.pridator.map.marker.IMogoMarkerClickListener;
import com.pridator.map.navi.IMogoCarLocationChangedListener;
import com.pridator.map.navi.IMogoNaviListener;
import com.pridator.service.adas.IMogoADASControlStatusChangedListener;
import com.pridator.service.module.IMogoModuleLifecycle;
import com.pridator.service.module.IMogoRegisterCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MogoRegisterCenterHandler implements IMogoRegisterCenter {

    /**
     * volatile lets the unlocked read in getInstance see a fully built instance.
     */
    private volatile static MogoRegisterCenterHandler sInstance = null;
    /**
     * 模块生命周期
     */
    private final Map<String, IMogoModuleLifecycle> mLifecycle = new HashMap<>();
    /**
     * 地图手势监听
     */
    private final Map<String, IMogoMapListener> mMap = new HashMap<>();

    /**
     * 导航变化通知
     */
    private final Map<String, IMogoNaviListener> mNavi = new ConcurrentHashMap<>();

    /**
     * 定位变化通知
     */
    private final Map<String, IMogoLocationListener> mLocation = new HashMap<>();
    /**
     * marker 点击监听
     * 事件变化通知
     */
    private final Map<String, IMogoMarkerClickListener> mMarker = new HashMap<>();
    /**
     * 静态 marker 点击监听
     * 事件变化通知
     */
    private final Map<String, ArrayList<IMogoMarkerClickListener>> mStaticMarker = new HashMap<>();

    /**
     * 车辆位置变化监听
     */
    private final Map<String, IMogoCarLocationChangedListener> mCarLocations = new ConcurrentHashMap<>();

    /**
     * ADAS状态变化通知
     */
    private final Map<String, IMogoADASControlStatusChangedListener> mADAS = new HashMap<>();


    /**
     * Private, so getInstance is the way to obtain the registry.
     */
    private MogoRegisterCenterHandler() {

    }

    public static MogoRegisterCenterHandler getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (null == sInstance) {
            synchronized (MogoRegisterCenterHandler.class) {
                if (null == sInstance) {
                    sInstance = new MogoRegisterCenterHandler();
                }
            }
        }
        return sInstance;
    }

    /**
     * Clears only the static reference. The next getInstance builds a new, empty registry, so
     * earlier registrations cannot be reached through it. Code that still holds the old instance
     * keeps using the old maps.
     */
    public synchronized void release() {
        sInstance = null;
    }

    @Override
    public void registerMogoModuleLifecycle(String tag, IMogoModuleLifecycle listener) {
        // put replaces any listener already stored under the tag.
        mLifecycle.put(tag, listener);
    }

    @Override
    public void unregisterMogoModuleLifecycle(String tag) {
        mLifecycle.remove(tag);
    }

    @Override
    public void registerMogoMapListener(String tag, IMogoMapListener listener) {
        mMap.put(tag, listener);
    }

    @Override
    public void unregisterMogoMapListener(String tag) {
        mMap.remove(tag);
    }

    @Override
    public void registerMogoNaviListener(String tag, IMogoNaviListener listener) {
        mNavi.put(tag, listener);
    }

    @Override
    public void unregisterMogoNaviListener(String tag) {
        mNavi.remove(tag);
    }

    @Override
    public void registerMogoLocationListener(String tag, IMogoLocationListener listener) {
        mLocation.put(tag, listener);
    }

    @Override
    public void unregisterMogoLocationListener(String tag) {
        mLocation.remove(tag);
    }

    @Override
    public void registerMogoMarkerClickListener(String tag, IMogoMarkerClickListener listener) {
        mMarker.put(tag, listener);
    }

    @Override
    public void unregisterMogoMarkerClickListener(String tag) {
        mMarker.remove(tag);
    }

    @Override
    public void registerMogoStaticMarkerClickListener(String tag, IMogoMarkerClickListener listener) {
        // A tag with no entry gets a fresh list; for an existing tag, the put below stores the
        // same list object again. Example: registering A and then B under "x" leaves [A, B].
        ArrayList<IMogoMarkerClickListener> listenerList = mStaticMarker.get(tag);
        if (listenerList == null) {
            listenerList = new ArrayList<>();
        }
        listenerList.add(listener);
        mStaticMarker.put(tag, listenerList);
    }

    @Override
    public void unregisterMogoStaticMarkerClickListener(String tag, IMogoMarkerClickListener listener) {
        ArrayList<IMogoMarkerClickListener> listenerList = mStaticMarker.get(tag);
        if (listenerList == null) {
            // An unregistered tag is a no-op.
            return;
        }
        // ArrayList.remove drops only the first equal element. The list stays in the map even when
        // it becomes empty, so getStaticMarkerListener then returns an empty list rather than
        // null.
        listenerList.remove(listener);
    }


    @Override
    public void registerCarLocationChangedListener(String tag, IMogoCarLocationChangedListener listener) {
        mCarLocations.put(tag, listener);
    }

    @Override
    public void unregisterCarLocationChangedListener(String tag, IMogoCarLocationChangedListener listener) {
        // Removes by tag; the listener argument is not used.
        mCarLocations.remove(tag);
    }

    @Override
    public void registerADASControlStatusChangedListener(String tag, IMogoADASControlStatusChangedListener listener) {
        mADAS.put(tag, listener);
    }

    @Override
    public void unregisterADASControlStatusChangedListener(String tag) {
        mADAS.remove(tag);
    }

    @Override
    public void init(Context context) {

    }

    /**
     * Returns null when nothing is registered under the tag.
     */
    public IMogoMarkerClickListener getMarkerListener(String tag) {
        return mMarker.get(tag);
    }

    public ArrayList<IMogoMarkerClickListener> getStaticMarkerListener(String tag) {
        // Returns the stored list itself, so later register and unregister calls on this tag
        // change what the caller holds. Returns null when the tag was never registered.
        return mStaticMarker.get(tag);
    }

    public Iterator<IMogoMapListener> getMapListeners() {
        // HashMap iterators fail fast: registering or unregistering in this map while iterating
        // can throw ConcurrentModificationException. The location and ADAS getters behave the same
        // way.
        return mMap.values().iterator();
    }

    public Iterator<IMogoNaviListener> getNaviListeners() {
        // ConcurrentHashMap iterators are weakly consistent, so listeners can be added or removed
        // during iteration without an exception, and those changes may or may not be seen. The car
        // location getter behaves the same way.
        return mNavi.values().iterator();
    }

    public Iterator<IMogoLocationListener> getLocationListeners() {
        return mLocation.values().iterator();
    }

    public Iterator<IMogoCarLocationChangedListener> getCarLocationChangedListener() {
        return mCarLocations.values().iterator();
    }

    public Iterator<IMogoADASControlStatusChangedListener> getAdasControlStatusChangedListeners() {
        return mADAS.values().iterator();
    }

}
