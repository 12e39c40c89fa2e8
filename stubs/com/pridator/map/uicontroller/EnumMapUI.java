package com.pridator.map.uicontroller;

/**
 * Stand-in for the map engine's map modes (not here).
 */
public enum EnumMapUI {
    NorthUP_2D, CarUp_2D, Type_Light, Type_Night
}
