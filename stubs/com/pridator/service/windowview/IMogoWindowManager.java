package com.pridator.service.windowview;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Stand-in for the launcher's floating-window type (not in this module); this module's
 * MogoWindowManager implements it.
 */
public interface IMogoWindowManager extends IProvider {
    void addView(View view, int x, int y, boolean movable);

    void addView(View view, FrameLayout.LayoutParams params, boolean movable);

    void addView(int priority, View view, int x, int y, boolean movable);

    void addView(int priority, View view, FrameLayout.LayoutParams params, boolean movable);

    void addTopView(View view);

    void removeView(View view);

    void hideAll();

    void showAll();
}
