package com.pridator.module.common;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pridator.service.fragmentmanager.FragmentStackTransactionListener;
import com.pridator.service.fragmentmanager.IMogoFragmentManager;

/**
 * Stand-in for the launcher's fragment manager (not in this module), over the main activity's
 * FragmentManager back stack: the listener hears the stack size after each change.
 */
class MogoFragmentManager implements IMogoFragmentManager, FragmentManager.OnBackStackChangedListener {
    private FragmentManager mManager;
    private FragmentStackTransactionListener mListener;

    @Override
    public void init(FragmentActivity activity, int containerId) {
        mManager = activity.getSupportFragmentManager();
        mManager.addOnBackStackChangedListener(this);
    }

    @Override
    public void initMessageHistoryContainerId(int containerId) {
    }

    @Override
    public void registerMainFragmentStackTransactionListener(FragmentStackTransactionListener listener) {
        mListener = listener;
    }

    @Override
    public void unregisterMainFragmentStackTransactionListener() {
        mListener = null;
    }

    @Override
    public int getStackSize() {
        return mManager == null ? 0 : mManager.getBackStackEntryCount();
    }

    @Override
    public void pop() {
        mManager.popBackStack();
    }

    @Override
    public void destroy() {
        if (mManager != null) {
            mManager.removeOnBackStackChangedListener(this);
            mManager = null;
        }
    }

    @Override
    public void onBackStackChanged() {
        if (mListener != null) {
            mListener.onTransaction(getStackSize());
        }
    }
}
