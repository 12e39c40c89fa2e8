/*
 * A contract for moving a window-managed view by touch, plus a default implementation.
 * DefaultHandler snapshots the window's x and y on recordNewPosition. On each move it sets them to
 * that snapshot plus the pointer offset and pushes the change through
 * WindowManager.updateViewLayout. moveToEdge snaps x to the left edge or to screen width minus the
 * view's measured width, depending on which half x lies in; y is left unchanged. The caller's
 * params object is modified in place. Subclasses can constrain positions by overriding
 * alignLayoutParamsBoundary.
 */
package com.pridator.module.main.windowview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.pridator.commons.AbsMogoApplication;
import com.pridator.eagle.core.utilcode.util.WindowUtils;

public interface IWindowViewHandler {

    /**
     * 实现创建对象时传入对应的WindowView
     */
    View getWindowView();

    /**
     * 每一次 touch 事件按下时候更新位置
     */
    void recordNewPosition();

    /**
     * 移动
     */
    void move(MotionEvent event, int actionDownX, int actionDownY);

    /**
     * 移动到边缘
     */
    void moveToEdge();

    /**
     * 执行点击效果
     */
    void performClickLike();

    /**
     * 控件释放
     */
    void release();

    /**
     * 默认的实现
     * 拖动移动view
     * 放手时推动到屏幕边缘
     */
    class DefaultHandler implements IWindowViewHandler {
        protected int mWindowViewLeft = -1;
        protected int mWindowViewTop = -1;
        protected View mWindowView;
        private WindowManager.LayoutParams mParams;

        public DefaultHandler(View windowView, WindowManager.LayoutParams params) {
            mWindowView = windowView;
            mParams = params;
        }

        @Override
        public View getWindowView() {
            return mWindowView;
        }

        @Override
        public void recordNewPosition() {
            // This must run before move, because move offsets from these saved values rather than
            // from the current params.
            mWindowViewLeft = mParams.x;
            mWindowViewTop = mParams.y;
        }

        @Override
        public void move(MotionEvent event, int actionDownX, int actionDownY) {
            // Example: down at raw (200,300) with the pointer now at (260,290) and saved position
            // (50,400) gives a window at (110,390).
            move((int) (event.getRawX() - actionDownX), (int) (event.getRawY() - actionDownY));
        }

        private void move(int distanceX, int distanceY) {
            if (null == mWindowView) return;
            mParams.x = mWindowViewLeft + distanceX;
            mParams.y = mWindowViewTop + distanceY;
            WindowManager wm = (WindowManager) mWindowView.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (null == wm) return;
            wm.updateViewLayout(mWindowView, alignLayoutParamsBoundary(mParams));
        }

        @Override
        public void moveToEdge() {
            if (null == mWindowView) return;
            WindowManager wm = (WindowManager) mWindowView.getContext().getSystemService(Context.WINDOW_SERVICE);
            // Example: on a 1920 px wide screen, x=1000 is past 960, so x becomes 1920 minus the
            // measured width. An x of 960 or less goes to 0.
            if (mParams.x > WindowUtils.getScreenWidth(AbsMogoApplication.getApp()) / 2) {
                mParams.x = WindowUtils.getScreenWidth(AbsMogoApplication.getApp()) - mWindowView.getMeasuredWidth();
            } else {
                mParams.x = 0;
            }
            wm.updateViewLayout(mWindowView, alignLayoutParamsBoundary(mParams));
        }

        /**
         * 在这个方法里面可以重写对实时X轴Y轴约束
         *
         * @return 实际Window View上显示的X轴Y轴位置
         */
        protected WindowManager.LayoutParams alignLayoutParamsBoundary(WindowManager.LayoutParams params) {
            return params;
        }

        @Override
        public void performClickLike() {
            if (null == mWindowView) return;
            mWindowView.performClick();
        }

        @Override
        public void release() {
            // Afterwards move, moveToEdge and performClickLike return early. mParams is kept.
            mWindowView = null;
            mWindowViewLeft = -1;
            mWindowViewTop = -1;
        }
    }

}
