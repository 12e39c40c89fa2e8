package com.pridator.commons.context;

import android.content.Context;

/**
 * Stand-in for the launcher's context holder (not in this module): holds the main page's Context
 * while it lives.
 */
public class ContextHolderUtil {
    private static Context sContext;

    public static void holdContext(Context context) {
        sContext = context;
    }

    public static void releaseContext() {
        sContext = null;
    }
}
