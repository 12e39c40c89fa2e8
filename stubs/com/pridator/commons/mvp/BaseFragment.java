package com.pridator.commons.mvp;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the launcher's base fragment (not in this module): its tag is its class name.
 */
public class BaseFragment extends Fragment {
    public String getTagName() {
        return getClass().getSimpleName();
    }
}
