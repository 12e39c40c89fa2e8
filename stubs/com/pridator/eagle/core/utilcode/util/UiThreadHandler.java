package com.pridator.eagle.core.utilcode.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the launcher's main-thread handler (not in this module).
 */
public class UiThreadHandler {

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
