package com.pridator.map.navi;

/**
 * Stand-in for the map engine's navigation info (not here).
 */
public class MogoNaviInfo {
}
