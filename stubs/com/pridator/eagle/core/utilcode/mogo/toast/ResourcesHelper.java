package com.pridator.eagle.core.utilcode.mogo.toast;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for the launcher's resource helper (not in this module).
 */
public class ResourcesHelper {

    public static String getResNameById(Context context, int id) {
        try {
            return context.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException | NullPointerException e) {
            return String.valueOf(id);
        }
    }
}
