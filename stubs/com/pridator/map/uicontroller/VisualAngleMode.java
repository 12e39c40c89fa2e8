package com.pridator.map.uicontroller;

/**
 * Stand-in for the map engine's visual angle (not here).
 */
public enum VisualAngleMode {
}
