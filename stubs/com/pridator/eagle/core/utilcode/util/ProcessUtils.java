package com.pridator.eagle.core.utilcode.util;

import android.app.ActivityManager;
import android.content.Context;

import com.pridator.commons.AbsMogoApplication;

import java.util.List;

/**
 * Stand-in for the launcher's process helper (not in this module): asks Android to kill the
 * background processes of the other running packages.
 */
public class ProcessUtils {

    public static void killAllBackgroundProcesses() {
        Context context = AbsMogoApplication.getApp();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            for (String packageName : process.pkgList) {
                if (!packageName.equals(context.getPackageName())) {
                    manager.killBackgroundProcesses(packageName);
                }
            }
        }
    }
}
