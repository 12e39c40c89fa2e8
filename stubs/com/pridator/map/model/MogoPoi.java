package com.pridator.map.model;

/**
 * Stand-in for the map engine's point of interest (not here).
 */
public class MogoPoi {
}
