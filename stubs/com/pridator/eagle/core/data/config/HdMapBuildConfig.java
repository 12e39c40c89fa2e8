package com.pridator.eagle.core.data.config;

/**
 * Stand-in for the map engine's build flags (not in this module).
 */
public class HdMapBuildConfig {
    public static volatile boolean isMapLoaded = false;
}
