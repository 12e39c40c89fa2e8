package com.pridator.module.common;

import com.pridator.commons.AbsMogoApplication;
import com.pridator.service.IMogoServiceApis;

/**
 * Stand-in for the launcher's service-API holder (not in this module): one set of service APIs for
 * each running Application.
 */
public class MogoApisHandler {
    private static final MogoApisHandler sInstance = new MogoApisHandler();
    private IMogoServiceApis mApis;
    private AbsMogoApplication mApp;

    public static MogoApisHandler getInstance() {
        return sInstance;
    }

    public synchronized IMogoServiceApis getApis() {
        AbsMogoApplication app = AbsMogoApplication.getApp();
        if (mApis == null || mApp != app) {
            mApis = new MogoServiceApis();
            mApp = app;
        }
        return mApis;
    }
}
