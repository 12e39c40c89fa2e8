package com.pridator.service.fragmentmanager;

/**
 * Stand-in for the launcher's fragment-stack listener (not in this module).
 */
public interface FragmentStackTransactionListener {
    void onTransaction(int size);
}
