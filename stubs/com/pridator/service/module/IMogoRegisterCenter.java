package com.pridator.service.module;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.pridator.map.listener.IMogoMapListener;
import com.pridator.map.location.IMogoLocationListener;
import com.pridator.map.marker.IMogoMarkerClickListener;
import com.pridator.map.navi.IMogoCarLocationChangedListener;
import com.pridator.map.navi.IMogoNaviListener;
import com.pridator.service.adas.IMogoADASControlStatusChangedListener;

import java.util.Iterator;

/**
 * Stand-in for the launcher's register-center type (not in this module); this module's
 * MogoRegisterCenter implements it.
 */
public interface IMogoRegisterCenter extends IProvider {
    void registerMogoModuleLifecycle(String tag, IMogoModuleLifecycle listener);

    void unregisterMogoModuleLifecycle(String tag);

    void registerMogoMapListener(String tag, IMogoMapListener listener);

    void unregisterMogoMapListener(String tag);

    void registerMogoNaviListener(String tag, IMogoNaviListener listener);

    void unregisterMogoNaviListener(String tag);

    void registerMogoLocationListener(String tag, IMogoLocationListener listener);

    Iterator<IMogoLocationListener> getLocationListeners();

    void unregisterMogoLocationListener(String tag);

    void registerMogoMarkerClickListener(String tag, IMogoMarkerClickListener listener);

    void unregisterMogoMarkerClickListener(String tag);

    void registerMogoStaticMarkerClickListener(String tag, IMogoMarkerClickListener listener);

    void unregisterMogoStaticMarkerClickListener(String tag, IMogoMarkerClickListener listener);

    void registerCarLocationChangedListener(String tag, IMogoCarLocationChangedListener listener);

    void unregisterCarLocationChangedListener(String tag, IMogoCarLocationChangedListener listener);

    void registerADASControlStatusChangedListener(String tag, IMogoADASControlStatusChangedListener listener);

    void unregisterADASControlStatusChangedListener(String tag);

    Iterator<IMogoADASControlStatusChangedListener> getAdasControlStatusChangedListeners();
}
