package com.pridator.module.common;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pridator.map.listener.IMogoMapListener;
import com.pridator.map.location.IMogoLocationClient;
import com.pridator.map.marker.IMogoMarkerClickListener;
import com.pridator.service.IMogoServiceApis;
import com.pridator.service.fragmentmanager.IMogoFragmentManager;
import com.pridator.service.module.IMogoRegisterCenter;
import com.pridator.service.statusmanager.IMogoStatusManager;


import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for the launcher's service APIs (not in this module). The register center is this
 * module's, got from ARouter by its type; analytics logs each event; the ADAS controller stands
 * for a device and only logs.
 */
class MogoServiceApis implements IMogoServiceApis, IMogoServiceApis.MapService, IMogoServiceApis.HostListenerRegister {
    private static final String TAG = "MogoServiceApis";
    private final IMogoStatusManager mStatusManager = new MogoStatusManager();
    private final IMogoFragmentManager mFragmentManager = new MogoFragmentManager();
    private IMogoLocationClient mLocationClient;
    private volatile IMogoMapListener mHostMapListener;
    private volatile IMogoMarkerClickListener mMarkerClickListener;

    @Override
    public IMogoStatusManager getStatusManagerApi() {
        return mStatusManager;
    }

    @Override
    public IMogoRegisterCenter getRegisterCenterApi() {
        return ARouter.getInstance().navigation(IMogoRegisterCenter.class);
    }

    @Override
    public IMogoFragmentManager getFragmentManagerApi() {
        return mFragmentManager;
    }

    @Override
    public MapService getMapServiceApi() {
        return this;
    }

    @Override
    public Analytics getAnalyticsApi() {
        return (event, properties) -> Log.i("Analytics", event + " " + properties);
    }

    @Override
    public AdasController getAdasControllerApi() {
        return new AdasController() {
            @Override
            public void init(Context context) {
                Log.i(TAG, "ADAS init");
            }

            @Override
            public void release() {
                Log.i(TAG, "ADAS release");
            }
        };
    }

    @Override
    public Network getNetworkApi() {
        return new Network() {
            @Override
            public <T> T create(Class<T> service, String baseUrl) {
                return new Retrofit.Builder().baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build().create(service);
            }
        };
    }

    @Override
    public HostListenerRegister getHostListenerRegister() {
        return this;
    }

    @Override
    public synchronized IMogoLocationClient getSingletonLocationClient(Context context) {
        if (mLocationClient == null) {
            mLocationClient = new MogoLocationClient(context.getApplicationContext());
        }
        return mLocationClient;
    }

    @Override
    public MapUIController getMapUIController() {
        return () -> Log.i(TAG, "map UI destroyed");
    }

    @Override
    public void registerHostMapListener(IMogoMapListener listener) {
        mHostMapListener = listener;
    }

    @Override
    public void unregisterHostMapListener() {
        mHostMapListener = null;
    }

    @Override
    public IMogoMapListener getHostMapListener() {
        return mHostMapListener;
    }

    @Override
    public void registerMarkerClickListener(IMogoMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    @Override
    public void unregisterMarkerClickListener() {
        mMarkerClickListener = null;
    }
}
