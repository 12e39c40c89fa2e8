/*
 * Picks the delay-check host from DebugConfig's net mode: 1, 2 and 4 select the dev, test and demo
 * hosts, and any other value falls back to production. The dev and test constants hold the same
 * host.
 */
package com.pridator.module.main.delaycheck;

import com.pridator.commons.debug.DebugConfig;

public class DelayCheckHttpConstant {

    public static final String HOST_DEV = "http://delay-test.example";
    public static final String HOST_TEST = "http://delay-test.example";
    public static final String HOST_DEMO = "http://delay-show.example";
    public static final String HOST_PRODUCT = "http://delay.example";

    public static String getBaseUrl() {
        switch (DebugConfig.getNetMode()) {
            case 1:
                return HOST_DEV;
            case 2:
                return HOST_TEST;
            case 4:
                return HOST_DEMO;
            default:
                return HOST_PRODUCT;
        }
    }
}
