package com.pridator.module.function;

import android.content.Context;
import android.util.Log;

import com.pridator.eagle.core.function.api.base.IMoGoFunctionProvider;

/**
 * Stand-in for one of the launcher's function modules (not in this module), at /function/module.
 */
public class FunctionModuleProvider implements IMoGoFunctionProvider {
    private static final String TAG = "FunctionModule";

    @Override
    public void init(Context context) {
        Log.d(TAG, "init");
    }

    @Override
    public String getFunctionName() {
        return "function";
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "destroyed");
    }
}
