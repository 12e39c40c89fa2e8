/*
 * Exposes the listener registry as an ARouter service at "/registercenter/api". Every method
 * except init forwards to the MogoRegisterCenterHandler singleton. Callers that reach the registry
 * through the router and code that uses the handler directly therefore share one set of maps.
 * Registrations made here show up in the handler's getters.
 */
package com.pridator.module.main.registercenter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pridator.map.listener.IMogoMapListener;
import com.pridator.map.location.IMogoLocationListener;
import com.pridator.map.marker.IMogoMarkerClickListener;
import com.pridator.map.navi.IMogoCarLocationChangedListener;
import com.pridator.map.navi.IMogoNaviListener;
import com.pridator.service.adas.IMogoADASControlStatusChangedListener;
import com.pridator.service.module.IMogoModuleLifecycle;
import com.pridator.service.module.IMogoRegisterCenter;

import java.util.Iterator;

/**
 * Holds no state of its own, so any number of instances behave the same; the route path is the key
 * callers use to look this service up.
 */
@Route(path = "/registercenter/api")
public class MogoRegisterCenter implements IMogoRegisterCenter {

    @Override
    public void registerMogoModuleLifecycle(String tag, IMogoModuleLifecycle listener) {
        // Registering again under the same tag replaces the earlier listener instead of adding a
        // second one; the same holds for the other single-listener kinds below.
        MogoRegisterCenterHandler.getInstance().registerMogoModuleLifecycle(tag,listener);
    }

    @Override
    public void unregisterMogoModuleLifecycle(String tag) {
        MogoRegisterCenterHandler.getInstance().unregisterMogoModuleLifecycle(tag);
    }

    @Override
    public void registerMogoMapListener(String tag, IMogoMapListener listener) {
        MogoRegisterCenterHandler.getInstance().registerMogoMapListener(tag,listener);
    }

    @Override
    public void unregisterMogoMapListener(String tag) {
        MogoRegisterCenterHandler.getInstance().unregisterMogoMapListener(tag);
    }

    @Override
    public void registerMogoNaviListener(String tag, IMogoNaviListener listener) {
        MogoRegisterCenterHandler.getInstance().registerMogoNaviListener(tag,listener);
    }

    @Override
    public void unregisterMogoNaviListener(String tag) {
        MogoRegisterCenterHandler.getInstance().unregisterMogoNaviListener(tag);
    }

    @Override
    public void registerMogoLocationListener(String tag, IMogoLocationListener listener) {
        MogoRegisterCenterHandler.getInstance().registerMogoLocationListener(tag,listener);
    }

    @Override
    public Iterator<IMogoLocationListener> getLocationListeners() {
        // Returns an iterator over the handler's live map values, not a snapshot. That map is a
        // HashMap, so registering or unregistering a location listener while the iterator is in
        // use can throw ConcurrentModificationException.
        return MogoRegisterCenterHandler.getInstance().getLocationListeners();
    }

    @Override
    public void unregisterMogoLocationListener(String tag) {
        MogoRegisterCenterHandler.getInstance().unregisterMogoLocationListener(tag);
    }

    @Override
    public void registerMogoMarkerClickListener(String tag, IMogoMarkerClickListener listener) {
        MogoRegisterCenterHandler.getInstance().registerMogoMarkerClickListener(tag,listener);
    }

    @Override
    public void unregisterMogoMarkerClickListener(String tag) {
        MogoRegisterCenterHandler.getInstance().unregisterMogoMarkerClickListener(tag);
    }

    @Override
    public void registerMogoStaticMarkerClickListener(String tag,IMogoMarkerClickListener listener){
        // Static marker listeners are kept as a list per tag. Several listeners can share a tag,
        // and the same listener added twice is stored twice.
        MogoRegisterCenterHandler.getInstance().registerMogoStaticMarkerClickListener(tag,listener);
    }

    @Override
    public void unregisterMogoStaticMarkerClickListener(String tag,IMogoMarkerClickListener listener){
        // Removes one matching listener from the tag's list and leaves the rest. An unknown tag is
        // ignored.
        MogoRegisterCenterHandler.getInstance().unregisterMogoStaticMarkerClickListener(tag,listener);
    }

    @Override
    public void registerCarLocationChangedListener(String tag, IMogoCarLocationChangedListener listener) {
        MogoRegisterCenterHandler.getInstance().registerCarLocationChangedListener(tag,listener);
    }

    @Override
    public void unregisterCarLocationChangedListener(String tag, IMogoCarLocationChangedListener listener) {
        // The listener argument is passed on, but the handler removes the entry by tag alone.
        MogoRegisterCenterHandler.getInstance().unregisterCarLocationChangedListener(tag,listener);
    }

    @Override
    public void registerADASControlStatusChangedListener(String tag, IMogoADASControlStatusChangedListener listener) {
        MogoRegisterCenterHandler.getInstance().registerADASControlStatusChangedListener(tag,listener);
    }

    @Override
    public void unregisterADASControlStatusChangedListener(String tag) {
        MogoRegisterCenterHandler.getInstance().unregisterADASControlStatusChangedListener(tag);
    }

    @Override
    public Iterator<IMogoADASControlStatusChangedListener> getAdasControlStatusChangedListeners() {
        // Like the location iterator, this walks the live HashMap of ADAS listeners, so the same
        // rule about changing the map during iteration applies.
        return MogoRegisterCenterHandler.getInstance().getAdasControlStatusChangedListeners();
    }

    /**
     * Nothing to set up here; the handler singleton is created on first use.
     */
    @Override
    public void init(Context context) {

    }
}
