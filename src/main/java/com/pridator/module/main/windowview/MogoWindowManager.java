/*
 * A routed window-manager service that forwards each call to the static FloatingViewHandler. All
 * callers therefore share its one floating layout and its single priority-tracked view. The
 * priority overloads take the priority first and reorder the arguments for the handler. init does
 * nothing here; the layout comes only from FloatingViewHandler.init.
 */
package com.pridator.module.main.windowview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pridator.service.windowview.IMogoWindowManager;

@Route(path = "/windowmanger/api")
public class MogoWindowManager implements IMogoWindowManager {
    @Override
    public void init(Context context) {
    }

    @Override
    public void addView(View view, int x, int y, boolean movable) {
        FloatingViewHandler.addView(view, x, y, movable);
    }

    @Override
    public void addView(View view, FrameLayout.LayoutParams params, boolean movable) {
        FloatingViewHandler.addView(view, params, movable);
    }

    @Override
    public void addView(int priority, View view, int x, int y, boolean movable) {
        FloatingViewHandler.addView(view, priority, x, y, movable);
    }

    @Override
    public void addView(int priority, View view, FrameLayout.LayoutParams params, boolean movable) {
        FloatingViewHandler.addView(view, priority, params, movable);
    }

    @Override
    public void addTopView(View view) {

    }

    @Override
    public void removeView(View view) {
        FloatingViewHandler.removeView(view);
    }

    @Override
    public void hideAll() {
        // This hides the whole layout, not single views. Hidden views stay attached and tracked,
        // so a priority add while hidden still replaces the current view or is rejected as usual.
        FloatingViewHandler.setVisible(false);
    }

    @Override
    public void showAll() {
        FloatingViewHandler.setVisible(true);
    }
}
