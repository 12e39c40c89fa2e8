/*
 * Background service that starts location when it is created and passes each location update to
 * EventDispatchCenter. Five seconds after creation it loads the base modules, initialises ADAS,
 * registers the car location listener and marks the map as loaded. Creation also starts the
 * delayed check and the vehicle monitoring loop. onDestroy cancels the pending delayed start and
 * releases the location client.
 */
package com.pridator.module.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pridator.commons.AbsMogoApplication;
import com.pridator.eagle.core.data.config.HdMapBuildConfig;
import com.pridator.eagle.core.data.map.MogoLocation;
import com.pridator.eagle.core.utilcode.mogo.logger.Logger;
import com.pridator.eagle.core.utilcode.util.UiThreadHandler;
import com.pridator.map.location.IMogoLocationClient;
import com.pridator.map.location.IMogoLocationListener;
import com.pridator.map.navi.MogoCarLocationChangedListenerRegister;
import com.pridator.module.common.MogoApisHandler;
import com.pridator.module.main.EventDispatchCenter;
import com.pridator.module.main.cards.MogoModulesManager;
import com.pridator.module.main.delaycheck.DelayCheckUtil;
import com.pridator.module.main.monitoring.VehicleMonitoring;
import com.pridator.service.IMogoServiceApis;

@Route(path = "/service/base/info")
public class MogoMainService extends Service implements IMogoLocationListener {

    private final static String TAG = "MogoMainService";

    private IMogoLocationClient mLocationClient;
    private IMogoServiceApis mServiceApis;
    /**
     * Kept so onDestroy can remove the same Runnable instance that was posted.
     */
    private Runnable mDelayedStart;

    @Override
    public void onCreate() {
        Logger.d(TAG, "基本服务启动");

        // May be null; both later uses of the APIs check for this, and in that case location and
        // ADAS are skipped.
        mServiceApis = MogoApisHandler.getInstance().getApis();
        initAndStartLocation();
        mDelayedStart = () -> {
            Logger.d(TAG, "5秒已过，启动基础服务……");
            loadBaseModules();
            initADAS();
            initGpsSimulatorListener();
            HdMapBuildConfig.isMapLoaded = true;   //  地图加载好
        };
        // Runs on the UI thread after 5000 ms. The map-loaded flag is set last, after the other
        // three steps.
        UiThreadHandler.postDelayed(mDelayedStart, 5000);
        // 延时检测
        DelayCheckUtil delayCheckUtil = new DelayCheckUtil(this);
        delayCheckUtil.waitingForCheck();
        // onCreate runs on the main thread, so VehicleMonitoring's Handler is bound to the main
        // looper.
        VehicleMonitoring vehicleMonitoring = new VehicleMonitoring(this);
        vehicleMonitoring.vehicleCheck();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means a bind request gets no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again.
        return Service.START_STICKY;
    }

    private void initAndStartLocation() {
        Logger.d(TAG, "开始定位");

        if (mServiceApis != null) {
            mLocationClient = mServiceApis.getMapServiceApi().getSingletonLocationClient(
                    AbsMogoApplication.getApp());
            // The listener is added before start so the first update reaches onLocationChanged;
            // the value 2000 is passed to the client unchanged.
            mLocationClient.addLocationListener(this);
            mLocationClient.start(2000);
        }
    }

    private void initGpsSimulatorListener() {
        Logger.d(TAG, "注册自车位置监听");

        MogoCarLocationChangedListenerRegister.getInstance()
                .registerCarLocationChangedListener(EventDispatchCenter.getInstance());
    }

    private void loadBaseModules() {
        Logger.d(TAG, "加载基本模块");

        MogoModulesManager.getInstance().loadBaseModule();
    }

    private void initADAS() {
        if (mServiceApis != null) {
            mServiceApis.getAdasControllerApi().init(AbsMogoApplication.getApp());
        }
    }

    @Override
    public void onLocationChanged(MogoLocation location) {
        // Each update goes straight to the dispatch center, on whatever thread the client calls
        // back on.
        EventDispatchCenter.getInstance().onLocationChanged(location);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A service destroyed within the 5000 ms does not start its parts afterwards.
        UiThreadHandler.removeCallbacks(mDelayedStart);
        if (mLocationClient != null) {
            // Unregisters before stopping and destroying the client, then drops the reference so
            // nothing uses it again.
            mLocationClient.removeLocationListener(this);
            mLocationClient.stop();
            mLocationClient.destroy();
            mLocationClient = null;
        }
        mServiceApis = null;
    }
}
