package com.pridator.service.statusmanager;

/**
 * Stand-in for the launcher's status names (not in this module).
 */
public enum StatusDescriptor {
    MAIN_PAGE_LAUNCHED, MAIN_PAGE_RESUME, MAIN_PAGE_IS_BACKGROUND, VR_MODE
}
