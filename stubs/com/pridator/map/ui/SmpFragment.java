package com.pridator.map.ui;

import com.pridator.commons.mvp.BaseFragment;

/**
 * Stand-in for the map engine's SMP fragment (not here), at /smp_ui/.
 */
public class SmpFragment extends BaseFragment {
}
