package com.pridator.commons.mvp;

import android.content.Context;

/**
 * Stand-in for the launcher's MVP view (not in this module).
 */
public interface IView {
    Context getContext();
}
