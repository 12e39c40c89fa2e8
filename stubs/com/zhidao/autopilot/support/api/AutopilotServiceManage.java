package com.zhidao.autopilot.support.api;

import android.content.Context;

/**
 * Stand-in for the autopilot device's service (not here): holds the Context it is started with.
 */
public class AutopilotServiceManage {
    private static final AutopilotServiceManage sInstance = new AutopilotServiceManage();
    private Context mContext;

    public static AutopilotServiceManage getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }
}
