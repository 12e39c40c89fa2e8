package com.pridator.commons.debug;

/**
 * Stand-in for the launcher's build settings (not in this module). Each is read from a system
 * property, with the product's defaults: not map-based, not a launcher build, not debug, net mode 0.
 * For example -Dmogo.mapBased=true gives the map-based build.
 */
public class DebugConfig {

    public static boolean isMapBased() {
        return Boolean.getBoolean("mogo.mapBased");
    }

    public static boolean isLauncher() {
        return Boolean.getBoolean("mogo.launcher");
    }

    public static boolean isDebug() {
        return Boolean.getBoolean("mogo.debug");
    }

    public static int getNetMode() {
        return Integer.getInteger("mogo.netMode", 0);
    }
}
