package com.pridator.service.fragmentmanager;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the launcher's fragment manager (not in this module).
 */
public interface IMogoFragmentManager {
    void init(FragmentActivity activity, int containerId);

    void initMessageHistoryContainerId(int containerId);

    void registerMainFragmentStackTransactionListener(FragmentStackTransactionListener listener);

    void unregisterMainFragmentStackTransactionListener();

    int getStackSize();

    void pop();

    void destroy();
}
