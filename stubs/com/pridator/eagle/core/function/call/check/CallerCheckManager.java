package com.pridator.eagle.core.function.call.check;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the vehicle-check device (not here): logs each check it is asked for.
 */
public class CallerCheckManager {
    private static final String TAG = "CallerCheckManager";

    public static void checkMonitor(Context context) {
        Log.d(TAG, "vehicle check");
    }
}
