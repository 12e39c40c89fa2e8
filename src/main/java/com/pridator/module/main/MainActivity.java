/*
 * Hosts the main screen and wires it to the shared service APIs. init runs before the content view
 * is set and resolves the APIs and the status manager. onCreate then registers listeners and asks
 * MainPresenter for a delayed message, which calls back loadModules. In map-based builds the HD
 * map fragment is added first, and the other modules and function fragments load 3 s after the
 * map-loaded callback; otherwise they load at once. Lifecycle callbacks write resume, background
 * and launched flags into the status manager, and the fragment-stack listener shows or hides the
 * entrance and floating layers.
 */
package com.pridator.module.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pridator.commons.context.ContextHolderUtil;
import com.pridator.commons.debug.DebugConfig;
import com.pridator.commons.mvp.BaseFragment;
import com.pridator.commons.mvp.MvpActivity;
import com.pridator.commons.mvp.MvpFragment;
import com.pridator.eagle.core.data.map.MogoLocation;
import com.pridator.eagle.core.utilcode.mogo.AppLaunchTimeUtils;
import com.pridator.eagle.core.utilcode.mogo.logger.Logger;
import com.pridator.eagle.core.utilcode.mogo.permissions.PermissionsDialogUtils;
import com.pridator.eagle.core.utilcode.mogo.toast.ResourcesHelper;
import com.pridator.eagle.core.utilcode.util.NetworkUtils;
import com.pridator.eagle.core.utilcode.util.ProcessUtils;
import com.pridator.map.location.IMogoLocationListener;
import com.pridator.map.uicontroller.EnumMapUI;
import com.pridator.module.common.MogoApisHandler;
import com.pridator.module.main.cards.MogoModulesManager;
import com.pridator.module.main.service.MogoMainService;
import com.pridator.module.main.utils.DisplayEffectsHelper;
import com.pridator.module.main.windowview.FloatingViewHandler;
import com.pridator.service.IMogoServiceApis;
import com.pridator.service.adas.IMogoADASControlStatusChangedListener;
import com.pridator.service.fragmentmanager.FragmentStackTransactionListener;
import com.pridator.service.fragmentmanager.IMogoFragmentManager;
import com.pridator.service.statusmanager.IMogoStatusChangedListener;
import com.pridator.service.statusmanager.IMogoStatusManager;
import com.pridator.service.statusmanager.StatusDescriptor;
import com.zhidao.adasconfig.api.AdasConfigApiController;
import com.zhidao.adasconfig.common.log.LoggerController;
import com.zhidao.autopilot.support.api.AutopilotServiceManage;

import java.util.HashMap;
import java.util.Map;

/**
 * 入口
 */

public class MainActivity extends MvpActivity<MainView, MainPresenter> implements MainView, IMogoLocationListener, IMogoStatusChangedListener, IMogoADASControlStatusChangedListener, FragmentStackTransactionListener {
    /**
     * Used as the registration key for every listener and status setter here, and the same key is
     * passed when unregistering in onDestroy, so it must stay the same for both.
     */
    protected static final String TAG = "MainActivity";
    protected IMogoServiceApis mServiceApis;
    protected IMogoFragmentManager mMogoFragmentManager;
    protected IMogoStatusManager mMogoStatusManager;
    /**
     * Limits the app-details prompt to once per run of denials. It is reset only when a later
     * permission result grants everything.
     */
    private boolean isAppDetailsPromptShown = false;
    @Override
    protected int getLayoutId() {
        return R.layout.module_main_activity_main;
    }

    /**
     * Runs init before the content view, so mServiceApis and mMogoStatusManager are set before
     * onCreate dereferences mServiceApis when it registers the VR_MODE listener.
     */
    @Override
    protected void beforeSetContentView(Bundle savedInstanceState) {
        init();
    }

    /**
     * Entrance fragment container. It is hidden while the fragment stack is non-empty, and its
     * left margin changes with VR mode in onStatusChanged.
     */
    protected View mEntrance;
    /**
     * 出现一些蒙层在底层，因为地图会bing起来
     */
    protected View mCoverUpLayout;
    /**
     * Special-effect layer handed to DisplayEffectsHelper in onCreate and made visible only while
     * VR_MODE is true.
     */
    protected ConstraintLayout clSpecialEffect;

    @Override
    protected void initViews() {
        getWindow().setBackgroundDrawable(null);
        mEntrance = findViewById(R.id.module_main_id_entrance_fragment_container);
        mFloatingLayout = findViewById(R.id.module_main_id_floating_view);
        mCoverUpLayout = findViewById(R.id.module_main_id_cover_up);
        clSpecialEffect = findViewById(R.id.cl_special_effect);
        // FloatingViewHandler keeps this layout until onDestroy calls FloatingViewHandler.clear.
        FloatingViewHandler.init(mFloatingLayout);
        // Canvas.canDrawOverlays exists only from API 23, so older devices skip the check. When
        // the overlay permission is missing, the user is sent to the app details screen with
        // REQUEST_CODE_DIALOG, whose result onActivityResult only logs.
        if(Build.VERSION.SDK_INT >= 23){
            if(!Settings.canDrawOverlays(this)){
                PermissionsDialogUtils.openAppDetails(this, "显示悬浮窗", REQUEST_CODE_DIALOG);
            }
        }
    }

    /**
     * Called when the fragment stack reaches size 1, so a pushed fragment is not drawn over the
     * entrance and floating layers.
     */
    protected void hideLayout() {
        mEntrance.setVisibility(View.GONE);
        mFloatingLayout.setVisibility(View.GONE);
    }

    protected void showLayout() {
        mEntrance.setVisibility(View.VISIBLE);
        mFloatingLayout.setVisibility(View.VISIBLE);
    }

    protected FrameLayout mFloatingLayout;
    /**
     * Shared by the overlay prompt and the permission-denied prompt, so onActivityResult cannot
     * tell the two apart.
     */
    private static final int REQUEST_CODE_DIALOG = 100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run early in onCreate: it closes the cold-start timer and opens the hot-start timer
        // that onWindowFocusChanged reads.
        calculateStartTime();
        ContextHolderUtil.holdContext(this);
        // loadModules is not called here. It arrives 500 ms later through the presenter's
        // main-looper handler.
        mPresenter.postLoadModuleMsg();
        NetworkUtils.listenNetStrength(this);
        // clSpecialEffect is looked up in initViews, which must have run by this point.
        DisplayEffectsHelper.getInstance().init(clSpecialEffect);
        mServiceApis.getStatusManagerApi().registerStatusChangedListener(TAG, StatusDescriptor.VR_MODE, this);
        // Any request made here is answered in onRequestPermissionsResult under
        // MainPresenter.MOGO_PERMISSION_REQUEST_CODE.
        mPresenter.checkPermission(this);
    }

    /**
     * Reads the elapsed "cold_start" time, stores 0 instead of a non-positive value, and starts
     * "hot_start" so that the focus callback can measure the remaining time.
     */
    private void calculateStartTime() {
        long coldStartTime = AppLaunchTimeUtils.getTimeCalculate("cold_start");
        AppLaunchTimeUtils.sColdStartTime = coldStartTime > 0 ? coldStartTime : 0; // 所有准备工作，冷启动的耗时。
        AppLaunchTimeUtils.beginTimeCalculate("hot_start");
    }

    /**
     * On each focus gain, reports launch time. With sColdStartTime 1200 and hotStartTime 800, it
     * reports app_launch_coldStartTime = 2000. With no cold time and a hot time of 800, it reports
     * app_launch_hotStartTime = 800. The event is tracked even when neither value qualifies and
     * properties stays empty.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            Map<String, Object> properties = new HashMap<>();
            long hotStartTime = AppLaunchTimeUtils.getTimeCalculate("hot_start");
            if (AppLaunchTimeUtils.sColdStartTime > 0 && hotStartTime > 0) {
                long coldStartTime = AppLaunchTimeUtils.sColdStartTime + hotStartTime;
                // Totals of 50 000 ms or more are not added to properties.
                if (coldStartTime < 50 * 1000) {
                    Logger.i(TAG, "coldStartTime:" + coldStartTime);
                    properties.put("app_launch_coldStartTime", coldStartTime);
                }
            } else if (hotStartTime > 0 && hotStartTime < 30 * 1000) {
                Logger.i(TAG, "hotStartTime:" + hotStartTime);
                properties.put("app_launch_hotStartTime", hotStartTime);
            }
            MogoApisHandler.getInstance().getApis().getAnalyticsApi().track("app_launch_time", properties);
        }
    }

    /**
     * mServiceApis may already be set by getApis, so it is fetched only when still null. The
     * launched flag set here is cleared again in onDestroy.
     */
    private void init() {
        if (mServiceApis == null) {
            mServiceApis = MogoApisHandler.getInstance().getApis();
        }
        mMogoStatusManager = mServiceApis.getStatusManagerApi();
        mMogoStatusManager.setMainPageLaunchedStatus(TAG, true);

        AutopilotServiceManage.getInstance().init(getContext());
    }

    /**
     * Reached through the presenter's MSG_LOAD_MODULES message. start is captured so the
     * map-loaded callback can log the time elapsed since this point.
     */
    @Override
    public void loadModules() {
        long start = System.currentTimeMillis();
        MogoModulesManager.getInstance().init(this);
        // The map service may be absent. Both the host map listener and the marker click listener
        // go to EventDispatchCenter, and onDestroy unregisters them under the same null check.
        if (mServiceApis.getMapServiceApi() != null) {
            mServiceApis.getMapServiceApi().getHostListenerRegister().registerHostMapListener(EventDispatchCenter.getInstance());
            mServiceApis.getMapServiceApi().getHostListenerRegister().registerMarkerClickListener(EventDispatchCenter.getInstance());
        }

        initAdasControlStatusListener();
        if (DebugConfig.isMapBased()) {
            // The callback is set before loadFunctionMapView adds the map fragment.
            EventDispatchCenter.getInstance().setMapLoadedCallback(() -> {
                Logger.d(TAG, "map loaded." + Thread.currentThread().getName());
                // View.postDelayed runs the Runnable on the UI thread whatever thread delivered
                // the callback, which is why the thread name is logged. The other modules and
                // fragments load 3000 ms after the map reports loaded.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadOthersModules();
                        loadFunctionFragment();   // 地图加载完成后加载功能Fragment
                    }
                }, 3000);
                // Measures only up to the map-loaded callback and does not include the 3000 ms
                // delay.
                Log.i(TAG, "App launch timer cost " + (System.currentTimeMillis() - start) + "ms");
            });
            loadFunctionMapView();
        } else {
            // Without a map, loadFunctionFragment is not called on this path.
            loadOthersModules();
        }
        // The fragment manager may be absent. Registering this activity makes onTransaction drive
        // the layer visibility as fragments are pushed and popped.
        mMogoFragmentManager = mServiceApis.getFragmentManagerApi();
        if (mMogoFragmentManager != null) {
            mMogoFragmentManager.init(this, R.id.module_main_id_search_fragment);
            mMogoFragmentManager.initMessageHistoryContainerId(R.id.module_main_id_message_history_fragment_container);
            mMogoFragmentManager.registerMainFragmentStackTransactionListener(this);
        }
    }

    /**
     * Fragment栈大小变化回调
     *
     * @param size
     */
    @Override
    public void onTransaction(int size) {
        // Size 0 shows the layers and size 1 hides them. Larger sizes change nothing and rely on
        // the layers having been hidden when the stack reached 1.
        if (size == 0) {
            showLayout();
        } else if (size == 1) {
            hideLayout();
        }
    }

    /**
     * The entrance container module loads first, then the general, function and function-server
     * modules. delayOperations then schedules the cover-up removal 150 ms later, and the base
     * service starts last.
     */
    protected void loadOthersModules() {
        loadContainerModules();
        MogoModulesManager.getInstance().loadModules();
        MogoModulesManager.getInstance().loadFunctionModules();
        MogoModulesManager.getInstance().loadFunctionModulesServer();
        mPresenter.delayOperations();
        startBaseService();
    }

    /**
     * 初始化ADAS 离/在/拓 状态监听器
     */
    private void initAdasControlStatusListener() {
        // Keyed by TAG and unregistered in onDestroy. The two AdasConfig listeners are registered
        // before AdasConfigApiController.init is called.
        mServiceApis.getRegisterCenterApi().registerADASControlStatusChangedListener(TAG, this);
        AdasConfigApiController.getInstance().registerAdasSettingUiListener(EventDispatchCenter.getInstance());
        AdasConfigApiController.getInstance().registerAdasSettingSkinModelListener(EventDispatchCenter.getInstance());
        AdasConfigApiController.getInstance().init(getApplicationContext());
        // The adasconfig logger prints only in debug builds.
        LoggerController.setPrinterLog(DebugConfig.isDebug());
    }

    /**
     * Starts MogoMainService. Each call to loadOthersModules calls startService again.
     */
    private void startBaseService() {
        Intent intent = new Intent(this, MogoMainService.class);
        startService(intent);
    }

    protected void loadContainerModules() {
        MogoModulesManager.getInstance().loadEntrancesModule(R.id.module_main_id_entrance_fragment_container);
    }

    /**
     * Reached 150 ms after delayOperations. Clearing the window background again means only the
     * layout is drawn once the cover-up layer is gone.
     */
    @Override
    public void hideCoverUpLayout() {
        getWindow().setBackgroundDrawable(null);
        mCoverUpLayout.setVisibility(View.GONE);
    }

    /**
     * Looks up the HMI and SMP fragments through ARouter paths. A null result passes a null tag,
     * and addFragment then logs the container name and returns.
     */
    @Override
    public void loadFunctionFragment() {
        Logger.d(TAG, "loadFunctionFragment……");
        BaseFragment fragmentHmi = (BaseFragment) ARouter.getInstance().build("/hmi_ui/").navigation();
        addFragment(fragmentHmi, fragmentHmi == null ? null : fragmentHmi.getTagName(), R.id.module_main_id_waring_fragment);
        BaseFragment fragmentSmpMap = (BaseFragment) ARouter.getInstance().build("/smp_ui/").navigation();
        addFragment(fragmentSmpMap, fragmentSmpMap == null ? null : fragmentSmpMap.getTagName(), R.id.module_main_id_smp_fragment);
    }

    /**
     * The HD map fragment is cast to MvpFragment rather than BaseFragment and fills the map
     * container.
     */
    private void loadFunctionMapView() {
        MvpFragment fragmentHdMap = (MvpFragment) ARouter.getInstance().build("/hd_map_ui/").navigation();
        addFragment(fragmentHdMap, fragmentHdMap == null ? null : fragmentHdMap.getTagName(), R.id.module_main_id_map_fragment_container);
    }

    @NonNull
    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    // 地图位置数据回调
    @Override
    public void onLocationChanged(MogoLocation location) {
        EventDispatchCenter.getInstance().onLocationChanged(location);
    }

    // 地图ui变化接口
    @Override
    public void onMapUiModeChanged(EnumMapUI mapUI) {
        // The switch has only a default case, so every map UI mode returns without action.
        switch (mapUI) {
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause clears only the resume flag. The background flag is set back to true only in
        // onStop.
        mMogoStatusManager.setMainPageResumeStatus(TAG, true);
        mMogoStatusManager.setMainPageIsBackgroundStatus(TAG, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMogoStatusManager.setMainPageResumeStatus(TAG, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMogoStatusManager != null) {
            mMogoStatusManager.setMainPageIsBackgroundStatus(TAG, true);
        }
    }

    /**
     * A non-empty fragment stack is popped first. In launcher mode the activity never finishes:
     * the hook's result is ignored and super.onBackPressed is skipped. Otherwise a hook returning
     * true consumes the press.
     */
    @Override
    public void onBackPressed() {
        if (mMogoFragmentManager != null && mMogoFragmentManager.getStackSize() > 0) {
            mMogoFragmentManager.pop();
        } else {
            if (DebugConfig.isLauncher()) {
                doWhenBackPressed();
                return;
            }
            if (doWhenBackPressed()) {
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * The default hook consumes nothing. Subclasses override it to handle back at the root.
     */
    protected boolean doWhenBackPressed() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passing true makes SchemeIntent.isDelay return false, so an intent cached while paused
        // replays with no delay.
        mPresenter.handleSchemeIntent(intent, true);
    }

    @Override
    public IMogoServiceApis getApis() {
        if (mServiceApis == null) {
            mServiceApis = MogoApisHandler.getInstance().getApis();
        }
        return mServiceApis;
    }

    /**
     * Undoes registrations in roughly the reverse order of setup, then resets shared singletons
     * such as the context holder, the module manager, SchemeIntent and the floating view handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mServiceApis.getMapServiceApi() != null) {
            mServiceApis.getMapServiceApi().getHostListenerRegister().unregisterMarkerClickListener();
            mServiceApis.getMapServiceApi().getHostListenerRegister().unregisterHostMapListener();
        }
        mServiceApis.getRegisterCenterApi().unregisterADASControlStatusChangedListener(TAG);
        mMogoStatusManager.unregisterStatusChangedListener(TAG, StatusDescriptor.VR_MODE, this);
        mMogoStatusManager.setMainPageLaunchedStatus(TAG, false);
        mMogoStatusManager.setMainPageIsBackgroundStatus(TAG, true);
        if (mMogoFragmentManager != null) {
            mMogoFragmentManager.unregisterMainFragmentStackTransactionListener();
            mMogoFragmentManager.destroy();
            // Nulling the field makes the null checks in onStop and onBackPressed treat the
            // manager as gone.
            mMogoFragmentManager = null;
        }
        if (mServiceApis.getMapServiceApi() != null) {
            mServiceApis.getMapServiceApi().getMapUIController().destroy();
        }
        AdasConfigApiController.getInstance().release();
        mServiceApis.getAdasControllerApi().release();
        Logger.d(TAG, "destroy.");
        ContextHolderUtil.releaseContext();
        MogoModulesManager.getInstance().onDestroy();
        // clear unregisters SchemeIntent's MAIN_PAGE_RESUME listener and drops its context and
        // APIs, but keeps the singleton itself.
        SchemeIntent.getInstance().clear();
        FloatingViewHandler.clear();
        ProcessUtils.killAllBackgroundProcesses();
    }

    /**
     * VR模式状态变化回调
     */
    @Override
    public void onStatusChanged(StatusDescriptor descriptor, boolean isTrue) {
        // The margin is adjusted for any descriptor, while the effect layer follows only VR_MODE.
        // This class registers only VR_MODE, so both track VR state.
        FrameLayout.LayoutParams entranceParams = (FrameLayout.LayoutParams) mEntrance.getLayoutParams();
        if (isTrue) {
            entranceParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.module_main_entrance_fragment_container_marginLeft_in_vr_mode);
        } else {
            entranceParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.module_main_id_entrance_fragment_container_marginLeft);
        }
        mEntrance.setLayoutParams(entranceParams);
        if (descriptor == StatusDescriptor.VR_MODE) {
            if (isTrue) {
                clSpecialEffect.setVisibility(View.VISIBLE);
            } else {
                clSpecialEffect.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored.
        if (requestCode == MainPresenter.MOGO_PERMISSION_REQUEST_CODE) {
            // An empty grantResults leaves isAllGranted true, so it is treated like a full grant
            // and resets the prompt flag.
            boolean isAllGranted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                isAppDetailsPromptShown = false;
                return;
            }
            // 有权限未允许且尚未提示过时，才提示跳转应用详情去设置
            if (!isAppDetailsPromptShown) {
                // Passes a null title, unlike the overlay prompt in initViews.
                PermissionsDialogUtils.openAppDetails(this, null, REQUEST_CODE_DIALOG);
                isAppDetailsPromptShown = true;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "requestCode: " + requestCode + " resultCode: " + resultCode);
    }


    /**
     * A fragment already attached under tagName is reused instead of newFragment, so a re-added
     * tag does not create a second instance. For example, an existing "/hmi_ui/" fragment found by
     * tag replaces itself in the container. commitAllowingStateLoss avoids the
     * IllegalStateException that commit throws after the state has been saved.
     */
    private void addFragment(Fragment newFragment, String tagName, int containerId) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagName);
        if (fragment == null) {
            fragment = newFragment;
        }
        if (fragment == null) {
            Logger.e(TAG, "add fragment fail  cause fragment == null, container is %s", ResourcesHelper.getResNameById(getApplicationContext(), containerId));
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tagName).commitAllowingStateLoss();
    }

}
