/*
 * Turns the raw touch stream on a floating window into either a drag or a click. A down records
 * the pointer's raw screen position and the window's position, and each move shifts the window by
 * the pointer offset. An up performs a click if the pointer never moved 20 px on either axis;
 * otherwise it snaps the window to the nearer horizontal edge. One shared instance holds the
 * gesture state and the handler for the most recently attached view, so attach must precede
 * handle. release drops the handler, resets the state and clears the instance, so the next
 * getInstance builds a new one.
 */
package com.pridator.module.main.windowview;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class DispatchTouchEventWrapper {


    public static DispatchTouchEventWrapper getInstance() {
        if (null == INST) {
            synchronized (DispatchTouchEventWrapper.class) {
                if (null == INST) {
                    INST = new DispatchTouchEventWrapper();
                }
            }
        }
        return INST;
    }

    /*
     * 此处应当是一个单例的
     */
    private static volatile DispatchTouchEventWrapper INST = null;

    /**
     * 单例保证
     */
    private DispatchTouchEventWrapper() {
    }

    private IWindowViewHandler mWindowViewHandler;

    public DispatchTouchEventWrapper attach(View windowView, final WindowManager.LayoutParams params) {
        // The handler is rebuilt only when the touched view changes. For the same view the earlier
        // handler, its saved position and its original params stay in use.
        if (mWindowViewHandler == null || mWindowViewHandler.getWindowView() != windowView) {
            mWindowViewHandler = new IWindowViewHandler.DefaultHandler(windowView, params);
        }
        return this;
    }


    /**
     * -1 on both axes means no down has been recorded since the last up or release.
     */
    int mActionDownX = -1;
    int mActionDownY = -1;
    boolean mMoveFlag = false;


    public boolean handle(MotionEvent ev) {
        // Masking strips the pointer index, so secondary pointer events fall into their own cases
        // and are ignored. A true result consumes the event.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (onActionDown(ev)) return true;
                break;
            case MotionEvent.ACTION_UP:
                if (onActionUp(ev)) return true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (onActionMove(ev)) return true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
        }
        return false;
    }

    private boolean onActionDown(MotionEvent event) {
        mActionDownX = (int) event.getRawX();
        mActionDownY = (int) event.getRawY();
        if (null != mWindowViewHandler) {
            mWindowViewHandler.recordNewPosition();
            return true;
        }
        // Without a handler the down is not consumed and is left to the view's own touch handling.
        return false;
    }

    private boolean onActionMove(MotionEvent event) {
        // 偏移超过阈值视为拖动，不再当作点击
        if (Math.abs(event.getRawX() - mActionDownX) >= 20 ||
                Math.abs(event.getRawY() - mActionDownY) >= 20) {
            mMoveFlag = true;
        }

        // Moves are ignored until a down has set the coordinates, for example after release reset
        // them.
        if (isLastDownValueLegal()) {
            moveWindowView(event);
            return true;
        }
        return false;
    }

    private boolean onActionUp(MotionEvent event) {
        // Example: down at (100,100) and moves no further than (115,110) leave mMoveFlag false, so
        // the up counts as a click. A move to (120,100) sets the flag, and the up snaps the window
        // to an edge instead.
        if (isClickEventLike()) {
            if (null != mWindowViewHandler) {
                mWindowViewHandler.performClickLike();
            }
        } else {
            if (null != mWindowViewHandler) {
                mWindowViewHandler.moveToEdge();
                mWindowViewHandler.recordNewPosition();
            }
        }
        // Reset so the next gesture starts with no drag and no recorded down.
        mMoveFlag = false;
        clearLastDownAxisValue();
        return true;
    }

    private void clearLastDownAxisValue() {
        mActionDownY = -1;
        mActionDownX = -1;
    }

    private boolean isLastDownValueLegal() {
        return (mActionDownX != -1) && (mActionDownY != -1);
    }

    private void moveWindowView(MotionEvent event) {
        if (null != mWindowViewHandler) {
            mWindowViewHandler.move(event, mActionDownX, mActionDownY);
        }
    }

    private boolean isClickEventLike() {
        System.out.println(mMoveFlag);
        return isLastDownValueLegal() && !mMoveFlag;
    }


    public void release() {
        if (null != mWindowViewHandler) {
            mWindowViewHandler.release();
        }

        mWindowViewHandler = null;
        mActionDownX = -1;
        mActionDownY = -1;
        mMoveFlag = false;

        // After this, getInstance returns a fresh wrapper. A caller still holding this one has a
        // reset object with no handler until it calls attach again.
        INST = null;
    }
}
