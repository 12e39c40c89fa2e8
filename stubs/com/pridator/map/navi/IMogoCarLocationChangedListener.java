package com.pridator.map.navi;

/**
 * Stand-in for the map engine's own-car location listener type (not here).
 */
public interface IMogoCarLocationChangedListener {
}
