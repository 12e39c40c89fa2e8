package com.pridator.module.function;

import android.content.Context;
import android.util.Log;

import com.pridator.eagle.core.function.api.base.IMoGoFunctionServerProvider;

/**
 * Stand-in for one of the launcher's function servers (not in this module), at /function/server.
 */
public class FunctionServerProvider implements IMoGoFunctionServerProvider {
    private static final String TAG = "FunctionServer";

    @Override
    public void init(Context context) {
        Log.d(TAG, "init");
    }

    @Override
    public String getFunctionName() {
        return "functionServer";
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "destroyed");
    }
}
