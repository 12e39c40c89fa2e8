package com.pridator.module.common;

import com.pridator.service.statusmanager.IMogoStatusChangedListener;
import com.pridator.service.statusmanager.IMogoStatusManager;
import com.pridator.service.statusmanager.StatusDescriptor;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the launcher's status manager (not in this module): every flag starts false; the
 * listeners of a descriptor, one per tag, are told when its flag changes.
 */
class MogoStatusManager implements IMogoStatusManager {
    private final Map<StatusDescriptor, Boolean> mStatus = new EnumMap<>(StatusDescriptor.class);
    private final Map<StatusDescriptor, Map<String, IMogoStatusChangedListener>> mListeners = new EnumMap<>(StatusDescriptor.class);

    @Override
    public synchronized void registerStatusChangedListener(String tag, StatusDescriptor descriptor, IMogoStatusChangedListener listener) {
        mListeners.computeIfAbsent(descriptor, d -> new LinkedHashMap<>()).put(tag, listener);
    }

    @Override
    public synchronized void unregisterStatusChangedListener(String tag, StatusDescriptor descriptor, IMogoStatusChangedListener listener) {
        Map<String, IMogoStatusChangedListener> listeners = mListeners.get(descriptor);
        if (listeners != null) {
            listeners.remove(tag, listener);
        }
    }

    @Override
    public void setStatus(String tag, StatusDescriptor descriptor, boolean isTrue) {
        ArrayList<IMogoStatusChangedListener> toTell;
        synchronized (this) {
            if (getStatus(descriptor) == isTrue) {
                return;
            }
            mStatus.put(descriptor, isTrue);
            Map<String, IMogoStatusChangedListener> listeners = mListeners.get(descriptor);
            toTell = listeners == null ? new ArrayList<>() : new ArrayList<>(listeners.values());
        }
        for (IMogoStatusChangedListener listener : toTell) {
            listener.onStatusChanged(descriptor, isTrue);
        }
    }

    @Override
    public synchronized boolean getStatus(StatusDescriptor descriptor) {
        return Boolean.TRUE.equals(mStatus.get(descriptor));
    }

    @Override
    public void setMainPageLaunchedStatus(String tag, boolean isLaunched) {
        setStatus(tag, StatusDescriptor.MAIN_PAGE_LAUNCHED, isLaunched);
    }

    @Override
    public void setMainPageResumeStatus(String tag, boolean isResume) {
        setStatus(tag, StatusDescriptor.MAIN_PAGE_RESUME, isResume);
    }

    @Override
    public void setMainPageIsBackgroundStatus(String tag, boolean isBackground) {
        setStatus(tag, StatusDescriptor.MAIN_PAGE_IS_BACKGROUND, isBackground);
    }

    @Override
    public boolean isMainPageOnResume() {
        return getStatus(StatusDescriptor.MAIN_PAGE_RESUME);
    }
}
