package com.pridator.commons.mvp;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * Stand-in for the launcher's MVP presenter (not in this module): holds its view and observes the
 * view's lifecycle.
 */
public class Presenter<V extends IView> implements DefaultLifecycleObserver {
    protected V mView;

    public Presenter(V view) {
        mView = view;
    }

    public Context getContext() {
        return mView.getContext();
    }
}
