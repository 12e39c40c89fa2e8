package com.pridator.eagle.core.utilcode.mogo;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the launcher's launch timers (not in this module): named timers on the elapsed
 * realtime clock. getTimeCalculate ends the timer and gives its milliseconds, or -1 when the timer
 * is not running.
 */
public class AppLaunchTimeUtils {
    public static long sColdStartTime;
    private static final Map<String, Long> sStarts = new ConcurrentHashMap<>();

    public static void beginTimeCalculate(String name) {
        sStarts.put(name, SystemClock.elapsedRealtime());
    }

    public static long getTimeCalculate(String name) {
        Long start = sStarts.remove(name);
        return start == null ? -1 : SystemClock.elapsedRealtime() - start;
    }
}
