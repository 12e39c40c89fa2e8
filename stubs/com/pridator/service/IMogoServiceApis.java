package com.pridator.service;

import android.content.Context;

import com.pridator.map.listener.IMogoMapListener;
import com.pridator.map.location.IMogoLocationClient;
import com.pridator.map.marker.IMogoMarkerClickListener;
import com.pridator.service.fragmentmanager.IMogoFragmentManager;
import com.pridator.service.module.IMogoRegisterCenter;
import com.pridator.service.statusmanager.IMogoStatusManager;

import java.util.Map;

/**
 * Stand-in for the launcher's service APIs (not in this module); the nested types are the APIs
 * that this module reaches only through them.
 */
public interface IMogoServiceApis {
    IMogoStatusManager getStatusManagerApi();

    IMogoRegisterCenter getRegisterCenterApi();

    IMogoFragmentManager getFragmentManagerApi();

    MapService getMapServiceApi();

    Analytics getAnalyticsApi();

    AdasController getAdasControllerApi();

    Network getNetworkApi();

    interface MapService {
        HostListenerRegister getHostListenerRegister();

        IMogoLocationClient getSingletonLocationClient(Context context);

        MapUIController getMapUIController();
    }

    /**
     * Holds the host's one map listener and one marker listener; the map engine reports to them.
     */
    interface HostListenerRegister {
        void registerHostMapListener(IMogoMapListener listener);

        void unregisterHostMapListener();

        IMogoMapListener getHostMapListener();

        void registerMarkerClickListener(IMogoMarkerClickListener listener);

        void unregisterMarkerClickListener();
    }

    interface MapUIController {
        void destroy();
    }

    interface Analytics {
        void track(String event, Map<String, Object> properties);
    }

    interface AdasController {
        void init(Context context);

        void release();
    }

    interface Network {
        <T> T create(Class<T> service, String baseUrl);
    }
}
