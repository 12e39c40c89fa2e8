package com.pridator.eagle.core.utilcode.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the launcher's app-info helper (not in this module), over PackageManager.
 */
public class CommonUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
