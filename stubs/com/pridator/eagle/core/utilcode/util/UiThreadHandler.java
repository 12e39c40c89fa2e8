package com.pridator.eagle.core.utilcode.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the launcher's main-thread handler (not in this module).
 */
public class UiThreadHandler {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return sHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        sHandler.removeCallbacks(runnable);
    }
}
