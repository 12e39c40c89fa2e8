/*
 * Controls MainActivity through MainView using a handler on the main looper. postLoadModuleMsg
 * schedules loadModules 500 ms later, and delayOperations schedules hideCoverUpLayout 150 ms
 * later. Both kinds of message are dropped in onDestroy. The presenter also checks and requests
 * runtime permissions, and it initializes and forwards scheme intents to the SchemeIntent
 * singleton.
 */
package com.pridator.module.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.pridator.commons.mvp.Presenter;
import com.pridator.module.main.constants.MainConstants;

public class MainPresenter extends Presenter<MainView> {
    /**
     * Bound to the main looper, so view callbacks run on the UI thread. MSG_HIDE_MAP_COVER_FRAME
     * removes the cover-up and MSG_LOAD_MODULES loads the modules.
     */
    private Handler mMsgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MainConstants.MSG_HIDE_MAP_COVER_FRAME:
                    mView.hideCoverUpLayout();
                    break;
                case MainConstants.MSG_LOAD_MODULES:
                    mView.loadModules();
                    break;
            }
        }
    };

    /**
     * mView is read after super, so it must already be set by the base Presenter. Each
     * construction calls SchemeIntent.init again, which re-registers the singleton's
     * MAIN_PAGE_RESUME listener.
     */
    public MainPresenter(MainView mainView) {
        super(mainView);
        SchemeIntent.getInstance().init(getContext(), mView.getApis());
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        // Pending cover-up and module loads would otherwise reach the destroyed view.
        mMsgHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 申请权限
     */
    public static final int MOGO_PERMISSION_REQUEST_CODE = 10000; //权限申请自定义码

    /**
     * Requests the same six permissions it checks. If any one is missing, all six are requested
     * again, so the two arrays must be kept in sync.
     */
    public void checkPermission(Activity activity) {
        boolean isAllGranted = checkPermissionAllGranted(
                new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                        Manifest.permission.ACCESS_FINE_LOCATION
                });
        // 如果全部获取了权限，则直接返回
        if (isAllGranted) {
            return;
        }

        ActivityCompat.requestPermissions(
                activity, new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, MOGO_PERMISSION_REQUEST_CODE);
    }

    /**
     *  检查权限是否全部获取了
     * */
    private boolean checkPermissionAllGranted(String[] permissions) {
        // Stops at the first permission not granted. An empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(),permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    /**
     * Each call queues its own message, so calling this twice hides the cover-up twice.
     */
    public void delayOperations() {
        mMsgHandler.sendEmptyMessageDelayed(MainConstants.MSG_HIDE_MAP_COVER_FRAME, 150L);
    }

    /**
     * Message.obtain takes a pooled message. Every call queues another MSG_LOAD_MODULES, so
     * calling it twice runs loadModules twice.
     */
    public void postLoadModuleMsg() {
        Message msg = Message.obtain();
        msg.what = MainConstants.MSG_LOAD_MODULES;
        mMsgHandler.sendMessageDelayed(msg, 500L);
    }

    public void handleSchemeIntent(Intent newIntent, boolean isNewIntent) {
        SchemeIntent.getInstance().handle(newIntent, isNewIntent);
    }

    public void initADAS() {

    }
}
