package com.pridator.service.statusmanager;

/**
 * Stand-in for the launcher's status listener (not in this module).
 */
public interface IMogoStatusChangedListener {
    void onStatusChanged(StatusDescriptor descriptor, boolean isTrue);
}
