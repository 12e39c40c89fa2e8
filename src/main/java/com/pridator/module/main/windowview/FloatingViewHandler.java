/*
 * A static registry that places views as children of one FrameLayout supplied by init, positioned
 * by margins or by given layout params. The plain addView overloads just add the view. The
 * priority overloads keep a single tracked view: adding it again is ignored, a lower priority is
 * rejected, and otherwise the current view is removed and replaced. Its position is kept in static
 * fields so the private addView can rebuild params. removeView clears the tracked state when it
 * removes that view. Every add and remove does nothing before init or after clear.
 * attachMovementEvent wires drag and click handling through the shared touch wrapper.
 */
package com.pridator.module.main.windowview;

import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.pridator.eagle.core.utilcode.mogo.logger.Logger;

public class FloatingViewHandler {
    private static final String TAG = "WindowViewHandler";
    /**
     * 当前正在显示的View
     */
    private static View sView = null;
    /**
     * Priority of sView. It is compared only while sView is set and is reset to MIN_VALUE when
     * that view is removed.
     */
    private static int sPriority = Integer.MIN_VALUE;
    private static int sX, sY;
    private static LayoutParams sParams;
    private static boolean sMovable = false;

    private static FrameLayout sFloatingLayout = null;
    /**
     * 初始化
     * @param floatingLayout
     */
    public static void init(FrameLayout floatingLayout) {
        sFloatingLayout = floatingLayout;
    }

    /**
     * 清除
     */
    public static void clear() {
        // Only the layout reference is dropped. sView and sPriority stay set, so after a new init
        // a lower-priority add is still rejected.
        sFloatingLayout = null;
    }

    /**
     * 添加View到屏幕上
     */
    public static void addView(View view, int x, int y, boolean movable) {
        if (view == null) return;
        if (sFloatingLayout == null) {
            Logger.e(TAG, "no floating frame. ");
            return;
        }
        // Example: x=40, y=80 places the view 40 px from the layout's left and 80 px from its top.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        sFloatingLayout.addView(view, params);
    }

    /**
     * 添加View到屏幕上
     */
    public static void addView(View view, LayoutParams params, boolean movable) {
        if (view == null) return;
        if (sFloatingLayout == null) {
            Logger.e(TAG, "no floating frame. ");
            return;
        }
        sFloatingLayout.addView(view, params);
    }

    /**
     * 添加View到屏幕上
     */
    public static void addView(View view, int priority, int x, int y, boolean movable) {
        if (view == null) return;
        if (sFloatingLayout == null) {
            Logger.e(TAG, "no floating frame. ");
            return;
        }
        // Re-adding the current view is ignored, so a child that already has this parent is never
        // added twice.
        if (sView == view) {
            Logger.w(TAG, "改布局已添加且没有移除，不操作");
            return;
        }
        if (sView != null) {
            // Equal priority wins. With current priority 5, a new 5 replaces the current view,
            // while a 4 is rejected and the current view stays.
            if (priority < sPriority) {
                Logger.w(TAG, "过滤低优先级布局");
                return;
            }
            sFloatingLayout.removeView(sView);
        }
        sView = view;
        sMovable = movable;
        sPriority = priority;
        sX = x;
        sY = y;
        // Clearing sParams makes the private addView build margin params from sX and sY.
        sParams = null;
        addView();
    }

    /**
     * 添加View到屏幕上
     */
    public static void addView(View view, int priority, LayoutParams params, boolean movable) {
        if (view == null) return;
        if (sFloatingLayout == null) {
            Logger.e(TAG, "no floating frame. ");
            return;
        }
        if (sView == view) {
            Logger.w(TAG, "改布局已添加且没有移除，不操作");
            return;
        }
        if (sView != null) {
            if (priority < sPriority) {
                Logger.w(TAG, "过滤低优先级布局");
                return;
            }
            sFloatingLayout.removeView(sView);
        }
        sView = view;
        sMovable = movable;
        sPriority = priority;
        // sX and sY keep values from any earlier call but are not read while sParams is non-null.
        sParams = params;
        addView();
    }

    /**
     * 从屏幕上移除View
     * @param view
     */
    public static void removeView(View view) {
        if (sFloatingLayout == null) return;
        if (view == null) return;
        sFloatingLayout.removeView(view);
        // Only removing the tracked view resets the priority state; removing any other view just
        // detaches it.
        if (sView == view) {
            sView = null;
            sPriority = Integer.MIN_VALUE;
            sMovable = false;
            sParams = null;
        }
    }

    /**
     * This reads sFloatingLayout without a null check, so each caller checks it first.
     */
    private static void addView() {
        if (sView == null) return;
        LayoutParams params = sParams;
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = sX;
            params.topMargin = sY;
        }
        sFloatingLayout.addView(sView, params);
    }

    /**
     * 处理浮标的拖动事件
     *
     * @param floatingView   浮动控件
     * @param windowParam    该浮标控件的WindowManager.LayoutParams，主要维护View的width，height，x,y坐标
     */
    public static void attachMovementEvent(View floatingView , WindowManager.LayoutParams windowParam) {
        if (floatingView == null) return;
        floatingView.setOnTouchListener((v, event) -> {
            // All floating views share one wrapper; touching a different view makes attach build a
            // new handler.
            // The wrapper consumes the gesture it handles, so the view keeps receiving it and its
            // own click handling does not also fire after a drag; a click comes from
            // performClickLike.
            return DispatchTouchEventWrapper.getInstance().attach(floatingView, windowParam).handle(event);
        });
    }
    /**
     * 是否显示浮窗
     *
     */
    public static void setVisible(boolean visible) {
        if(sFloatingLayout != null) {
            // INVISIBLE keeps the layout and its children attached, so showing again restores them
            // unchanged.
            sFloatingLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
