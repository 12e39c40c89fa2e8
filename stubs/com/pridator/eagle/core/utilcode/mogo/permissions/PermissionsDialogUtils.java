package com.pridator.eagle.core.utilcode.mogo.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.pridator.eagle.core.utilcode.mogo.logger.Logger;

/**
 * Stand-in for the launcher's permission prompt (not in this module): opens the app's details
 * settings for result.
 */
public class PermissionsDialogUtils {
    private static final String TAG = "PermissionsDialogUtils";

    public static void openAppDetails(Activity activity, String permissionName, int requestCode) {
        Logger.i(TAG, "open app details for %s", permissionName == null ? "permissions" : permissionName);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
