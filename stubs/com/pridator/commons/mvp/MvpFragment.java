package com.pridator.commons.mvp;

/**
 * Stand-in for the launcher's MVP fragment (not in this module).
 */
public abstract class MvpFragment extends BaseFragment {
}
