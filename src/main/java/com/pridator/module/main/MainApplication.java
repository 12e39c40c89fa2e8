/*
 * Application start-up: runs the base application's setup, then opens the "cold_start" timer and
 * initialises ARouter before any activity is created.
 */
package com.pridator.module.main;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pridator.commons.AbsMogoApplication;
import com.pridator.eagle.core.utilcode.mogo.AppLaunchTimeUtils;

/**
 * Starts the cold-start timer that MainActivity closes, and ARouter.
 */
public class MainApplication extends AbsMogoApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // The timer opens after super.onCreate, so the base application's own setup is not part of
        // the measured cold start.
        AppLaunchTimeUtils.beginTimeCalculate("cold_start");
        ARouter.init(this);
    }
}
