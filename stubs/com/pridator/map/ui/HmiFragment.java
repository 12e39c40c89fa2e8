package com.pridator.map.ui;

import com.pridator.commons.mvp.BaseFragment;

/**
 * Stand-in for the map engine's HMI fragment (not here), at /hmi_ui/.
 */
public class HmiFragment extends BaseFragment {
}
