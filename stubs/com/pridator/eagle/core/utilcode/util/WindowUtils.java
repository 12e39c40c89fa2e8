package com.pridator.eagle.core.utilcode.util;

import android.content.Context;

/**
 * Stand-in for the launcher's window helper (not in this module).
 */
public class WindowUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
