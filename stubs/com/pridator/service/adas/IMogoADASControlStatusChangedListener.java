package com.pridator.service.adas;

import com.pridator.map.uicontroller.EnumMapUI;

/**
 * Stand-in for the launcher's ADAS control listener (not in this module).
 */
public interface IMogoADASControlStatusChangedListener {
    void onMapUiModeChanged(EnumMapUI mapUI);

    default void onCarStatusChanged(boolean isOpen) {
    }
}
