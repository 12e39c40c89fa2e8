package com.pridator.commons.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the launcher's MVP activity (not in this module): runs beforeSetContentView, sets
 * the layout, creates the presenter that observes its lifecycle, then initViews.
 */
public abstract class MvpActivity<V extends IView, P extends Presenter<V>> extends FragmentActivity implements IView {
    protected P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView(savedInstanceState);
        setContentView(getLayoutId());
        mPresenter = createPresenter();
        getLifecycle().addObserver(mPresenter);
        initViews();
    }

    protected void beforeSetContentView(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    @NonNull
    protected abstract P createPresenter();

    protected abstract void initViews();

    @Override
    public Context getContext() {
        return this;
    }
}
