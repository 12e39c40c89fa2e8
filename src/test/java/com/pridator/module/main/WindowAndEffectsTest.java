/*
 * Robolectric tests of the window manager and the display effects, both reached through ARouter.
 * Views are added to the main page's floating FrameLayout, placed by margins, replaced or refused
 * by priority, then removed, hidden and shown. Windows made draggable by FloatingViewHandler move
 * their WindowManager params with the finger, snap to the nearer side on release, and count a
 * small movement as a click. The fog effect is checked by its alpha over time. Each test starts
 * from a set-up MainActivity and its floating container.
 */
package com.pridator.module.main;

import static com.pridator.module.main.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pridator.eagle.core.utilcode.util.WindowUtils;
import com.pridator.module.main.windowview.FloatingViewHandler;
import com.pridator.service.v2x.DisplayEffectsInterface;
import com.pridator.service.windowview.IMogoWindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class WindowAndEffectsTest {
    private MainActivity activity;
    private FrameLayout floating;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        floating = activity.findViewById(R.id.module_main_id_floating_view);
    }

    /**
     * The size is fixed at 10 by 10, and the position travels in the left and top margins, which
     * is where assertAt reads it back.
     */
    private static FrameLayout.LayoutParams at(int x, int y) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(10, 10);
        params.leftMargin = x;
        params.topMargin = y;
        return params;
    }

    private static void assertAt(View view, int x, int y) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(x, params.leftMargin);
        assertEquals(y, params.topMargin);
    }

    @Test
    public void floatingWindowsAreAddedReplacedByPriorityRemovedHiddenAndShown() {
        IMogoWindowManager manager = (IMogoWindowManager) ARouter.getInstance().build("/windowmanger/api").navigation();
        View plain = new View(activity);
        View withParams = new View(activity);
        // Both ways of adding place the view by margins: bare coordinates become 10,20, and given
        // params keep 30,40.
        manager.addView(plain, 10, 20, false);
        manager.addView(withParams, at(30, 40), false);
        assertSame(floating, plain.getParent());
        assertAt(plain, 10, 20);
        assertAt(withParams, 30, 40);

        View first = new View(activity);
        View lower = new View(activity);
        View equal = new View(activity);
        manager.addView(5, first, at(50, 60), false);
        assertSame(floating, first.getParent());
        // While a priority 5 view is showing, a priority 4 view is refused and never attached.
        manager.addView(4, lower, 1, 2, false);
        assertEquals(null, lower.getParent());
        // An equal priority replaces the current view, so first is detached and equal takes its
        // place at 70,80. Views added without a priority stay attached throughout.
        manager.addView(5, equal, 70, 80, false);
        assertEquals(null, first.getParent());
        assertAt(equal, 70, 80);

        manager.removeView(equal);
        assertEquals(null, equal.getParent());
        // hideAll only makes the container invisible. Its children stay attached, so showAll needs
        // no re-adding.
        manager.hideAll();
        assertEquals(View.INVISIBLE, floating.getVisibility());
        assertSame(floating, plain.getParent());
        manager.showAll();
        assertEquals(View.VISIBLE, floating.getVisibility());
    }

    private WindowManager.LayoutParams addWindow(View view, int x, int y) {
        // A 100 by 100 application window. The tests read x and y from the returned object, which
        // FloatingViewHandler is expected to change in place.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(100, 100, WindowManager.LayoutParams.TYPE_APPLICATION, 0, 0);
        params.x = x;
        params.y = y;
        activity.getWindowManager().addView(view, params);
        // idle(0) lets the added window attach and lay out, so the view has its measured width
        // when the snap check below uses it.
        idle(0);
        FloatingViewHandler.attachMovementEvent(view, params);
        return params;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are 0 and there is no meta state. The event goes straight to
        // the view rather than through the window, and is recycled afterwards.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aDraggedWindowFollowsTheFingerAndSnapsToTheNearerEdge() {
        View view = new View(activity);
        boolean[] clicked = {false};
        view.setOnClickListener(v -> clicked[0] = true);
        WindowManager.LayoutParams params = addWindow(view, 20, 100);
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 40, 50);
        // Worked drag: from 20,100 the finger moves 30 right and 40 down, so the window goes to
        // 50,140.
        assertEquals(50, params.x);
        assertEquals(140, params.y);
        touch(view, MotionEvent.ACTION_UP, 40, 50);
        // On release the window, being nearer the left side, snaps to x 0, and y keeps 140.
        assertEquals(0, params.x);
        assertEquals(140, params.y);

        int screenWidth = WindowUtils.getScreenWidth(activity);
        // This starts x just left of the middle. The 30 px drag below takes it to screenWidth / 2
        // + 20, past the middle, so release snaps it to the right edge: the screen width minus the
        // view's width.
        params.x = screenWidth / 2 - 10;
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 40, 10);
        touch(view, MotionEvent.ACTION_UP, 40, 10);
        assertEquals(screenWidth - view.getMeasuredWidth(), params.x);
        idle(0);
        // idle(0) lets any posted click run first, so false means a 30 px drag produces no click.
        assertFalse(clicked[0]);
    }

    @Test
    public void aTouchThatStaysWithinTwentyPixelsIsAClick() {
        View view = new View(activity);
        boolean[] clicked = {false};
        view.setOnClickListener(v -> clicked[0] = true);
        WindowManager.LayoutParams params = addWindow(view, 100, 100);
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 25, 25);
        touch(view, MotionEvent.ACTION_UP, 25, 25);
        idle(0);
        // The finger moves 15 px each way, within 20 px, so the release counts as a click. The
        // window still follows the finger to 115, and a click does not snap it.
        assertTrue(clicked[0]);
        assertEquals(115, params.x);
    }

    @Test
    public void displayEffectsPlaysTheFogOnTheEffectLayer() {
        DisplayEffectsInterface effects = (DisplayEffectsInterface) ARouter.getInstance().build("/displayeffects/api").navigation();
        View fog1 = activity.findViewById(R.id.iv_wu1);
        View fog2 = activity.findViewById(R.id.iv_wu2);
        // Frames at their own times, so that the looper's clock is not run through the whole animation at once.
        ShadowChoreographer.setPaused(true);
        effects.displayEffects("fog");
        // One 16 ms frame starts the fog. After 2,516 ms both layers are nearly opaque, with 0.02
        // allowed for frame steps.
        idle(16);
        idle(2500);
        assertEquals(1f, fog1.getAlpha(), 0.02f);
        assertEquals(1f, fog2.getAlpha(), 0.02f);
        // By 5,116 ms both layers are fully transparent, with no tolerance.
        idle(2600);
        assertEquals(0f, fog1.getAlpha(), 0f);
        assertEquals(0f, fog2.getAlpha(), 0f);
    }
}
