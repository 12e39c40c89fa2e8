package com.pridator.cloud.passport;

import android.os.Build;

/**
 * Stand-in for the cloud sign-in client (not here): gives the device's serial number from
 * android.os.Build.
 */
public class MoGoAiCloudClientConfig {
    private static final MoGoAiCloudClientConfig sInstance = new MoGoAiCloudClientConfig();

    public static MoGoAiCloudClientConfig getInstance() {
        return sInstance;
    }

    public String getSn() {
        return Build.getSerial();
    }
}
