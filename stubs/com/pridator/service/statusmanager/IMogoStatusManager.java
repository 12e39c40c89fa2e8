package com.pridator.service.statusmanager;

/**
 * Stand-in for the launcher's status manager (not in this module): a flag per StatusDescriptor,
 * with listeners told of each change.
 */
public interface IMogoStatusManager {
    void registerStatusChangedListener(String tag, StatusDescriptor descriptor, IMogoStatusChangedListener listener);

    void unregisterStatusChangedListener(String tag, StatusDescriptor descriptor, IMogoStatusChangedListener listener);

    void setStatus(String tag, StatusDescriptor descriptor, boolean isTrue);

    boolean getStatus(StatusDescriptor descriptor);

    void setMainPageLaunchedStatus(String tag, boolean isLaunched);

    void setMainPageResumeStatus(String tag, boolean isResume);

    void setMainPageIsBackgroundStatus(String tag, boolean isBackground);

    boolean isMainPageOnResume();
}
