/*
 * Tests MainActivity under Robolectric: launch order with and without the map, cold- and hot-start
 * reports, permission requests, page status over the lifecycle, the VR mode layout, and back
 * handling. The build kind is switched with the mogo.mapBased and mogo.launcher system properties,
 * which clearSettings removes after each test. Time moves only through idle, which advances the
 * main looper's clock. Analytics events are read back from the Analytics log tag, and
 * DelayCheckTest reuses idle.
 */
package com.pridator.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.pridator.module.common.MogoApisHandler;
import com.pridator.service.IMogoServiceApis;
import com.pridator.service.statusmanager.IMogoStatusManager;
import com.pridator.service.statusmanager.StatusDescriptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The runtime permissions MainActivity is expected to request, in the order requested; the
     * permission tests reply for exactly these.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_FINE_LOCATION};

    @After
    public void clearSettings() {
        // System properties are JVM-wide, so a value left behind would switch the build kind for
        // the following tests.
        System.clearProperty("mogo.mapBased");
        System.clearProperty("mogo.launcher");
    }

    /**
     * Runs every main-looper task due within millis of virtual time and moves SystemClock forward
     * by that much.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<String> analytics() {
        // Messages logged under the Analytics tag, oldest first.
        return ShadowLog.getLogsForTag("Analytics").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static Fragment fragmentIn(MainActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    @Test
    public void mapBasedLaunchLoadsTheMapFirstAndTheRestThreeSecondsAfterItLoaded() {
        System.setProperty("mogo.mapBased", "true");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At 650 ms only the map fragment is in: the entrance fragment is not yet attached and the
        // cover stays up.
        idle(650);
        assertNotNull(fragmentIn(activity, R.id.module_main_id_map_fragment_container));
        assertNull(fragmentIn(activity, R.id.module_main_id_entrance_fragment_container));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.module_main_id_cover_up).getVisibility());

        // Another 3200 ms goes past the 3 s after the map loaded, so the other fragments, the
        // cover removal and the service start have all happened.
        idle(3200);
        assertNotNull(fragmentIn(activity, R.id.module_main_id_entrance_fragment_container));
        assertNotNull(fragmentIn(activity, R.id.module_main_id_waring_fragment));
        assertNotNull(fragmentIn(activity, R.id.module_main_id_smp_fragment));
        assertEquals(View.GONE, activity.findViewById(R.id.module_main_id_cover_up).getVisibility());
        assertNotNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aMapBasedBuildWithoutTheHmiRouteStillLoadsTheOtherFragments() throws Exception {
        System.setProperty("mogo.mapBased", "true");
        // Takes the hmi_ui group and route out of ARouter's static Warehouse tables so that
        // navigation to that route finds nothing. The finally block puts them back because later
        // tests share those tables.
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        Field groupsField = warehouse.getDeclaredField("groupsIndex"), routesField = warehouse.getDeclaredField("routes");
        groupsField.setAccessible(true);
        routesField.setAccessible(true);
        Map<String, Object> groups = (Map<String, Object>) groupsField.get(null), routes = (Map<String, Object>) routesField.get(null);
        Object group = groups.remove("hmi_ui"), route = routes.remove("/hmi_ui/");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // 3850 ms is the 650 and 3200 of the map-based test together.
            idle(3850);
            // With the route gone the warning fragment is missing, but the smp fragment still
            // loads, so one failed lookup does not stop the rest.
            assertNull(fragmentIn(activity, R.id.module_main_id_waring_fragment));
            assertNotNull(fragmentIn(activity, R.id.module_main_id_smp_fragment));
        } finally {
            if (group != null) groups.put("hmi_ui", group);
            if (route != null) routes.put("/hmi_ui/", route);
        }
    }

    @Test
    public void firstFocusReportsTheColdStartAndALaterFocusReportsNothing() {
        // The exact values asserted below rely on the virtual clock not having moved since
        // MainApplication began the cold_start timer, so this reading serves as the application
        // start.
        long applicationStart = SystemClock.elapsedRealtime();
        idle(1200);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(800);
        activity.onWindowFocusChanged(true);
        long coldStart = SystemClock.elapsedRealtime() - applicationStart;
        activity.onWindowFocusChanged(true);
        // 1200 ms before the activity plus 800 after it gives at least 2000 ms; the second focus
        // logs an app_launch_time event with no values.
        assertTrue(coldStart >= 2000);
        assertEquals(List.of("app_launch_time {app_launch_coldStartTime=" + coldStart + "}", "app_launch_time {}"), analytics());
    }

    @Test
    public void aLaterLaunchInTheSameProcessReportsTheHotStart() {
        // A first launch uses up the cold start, so the second activity in the same process
        // reports a hot start counted from just after its create.
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).create();
        long created = SystemClock.elapsedRealtime();
        second.start().resume().visible();
        idle(300);
        second.get().onWindowFocusChanged(true);
        assertEquals(List.of("app_launch_time {app_launch_hotStartTime=" + (SystemClock.elapsedRealtime() - created) + "}"), analytics());
    }

    @Test
    public void missingPermissionsAreRequestedAndADenialOpensTheDetailsOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(MainPresenter.MOGO_PERMISSION_REQUEST_CODE, shadow.getLastRequestedPermission().requestCode);
        assertEquals(List.of(PERMISSIONS), List.of(shadow.getLastRequestedPermission().requestedPermissions));
        // Drains the activities started so far, so that later reads see only what the permission
        // replies start.
        while (shadow.getNextStartedActivityForResult() != null) {
            // the permission request and the overlay prompt of the launch
        }

        int[] denied = {PackageManager.PERMISSION_DENIED};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // The first denial opens the app's details settings and a second denial opens nothing. A
        // grant resets that, so the next denial opens the settings again.
        activity.onRequestPermissionsResult(MainPresenter.MOGO_PERMISSION_REQUEST_CODE, PERMISSIONS, denied);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadow.getNextStartedActivityForResult().intent.getAction());
        activity.onRequestPermissionsResult(MainPresenter.MOGO_PERMISSION_REQUEST_CODE, PERMISSIONS, denied);
        assertNull(shadow.getNextStartedActivityForResult());
        activity.onRequestPermissionsResult(MainPresenter.MOGO_PERMISSION_REQUEST_CODE, PERMISSIONS, granted);
        activity.onRequestPermissionsResult(MainPresenter.MOGO_PERMISSION_REQUEST_CODE, PERMISSIONS, denied);
        assertNotNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void nothingIsRequestedWhenAllPermissionsAreGranted() {
        // With all six already granted, no request is made at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void pageStatusFollowsTheLifecycleAndVrModeMovesTheEntrance() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        IMogoStatusManager status = MogoApisHandler.getInstance().getApis().getStatusManagerApi();
        // Launch sets MAIN_PAGE_LAUNCHED and resume marks the page as on resume in the shared
        // status manager.
        assertTrue(status.getStatus(StatusDescriptor.MAIN_PAGE_LAUNCHED));
        assertTrue(status.isMainPageOnResume());

        View entrance = activity.findViewById(R.id.module_main_id_entrance_fragment_container);
        View effect = activity.findViewById(R.id.cl_special_effect);
        int normal = ((FrameLayout.LayoutParams) entrance.getLayoutParams()).leftMargin;
        // VR mode on moves the entrance to the VR left margin and shows the special-effect view;
        // off restores the margin read before and hides that view again.
        status.setStatus("test", StatusDescriptor.VR_MODE, true);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.module_main_entrance_fragment_container_marginLeft_in_vr_mode),
                ((FrameLayout.LayoutParams) entrance.getLayoutParams()).leftMargin);
        assertEquals(View.VISIBLE, effect.getVisibility());
        status.setStatus("test", StatusDescriptor.VR_MODE, false);
        assertEquals(normal, ((FrameLayout.LayoutParams) entrance.getLayoutParams()).leftMargin);
        assertEquals(View.GONE, effect.getVisibility());

        // pause clears on-resume, stop marks the page as background and destroy clears
        // MAIN_PAGE_LAUNCHED.
        controller.pause();
        assertFalse(status.isMainPageOnResume());
        controller.stop();
        assertTrue(status.getStatus(StatusDescriptor.MAIN_PAGE_IS_BACKGROUND));
        controller.destroy();
        assertFalse(status.getStatus(StatusDescriptor.MAIN_PAGE_LAUNCHED));
    }

    @Test
    public void aBuildWithoutAMapServiceLaunchesAndCloses() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        IMogoServiceApis apis = MogoApisHandler.getInstance().getApis();
        // A proxy over the real apis returns null for getMapServiceApi and forwards every other
        // call, so the activity runs as in a build with no map service.
        controller.get().mServiceApis = (IMogoServiceApis) Proxy.newProxyInstance(IMogoServiceApis.class.getClassLoader(),
                new Class<?>[]{IMogoServiceApis.class}, (proxy, method, args) -> method.getName().equals("getMapServiceApi") ? null : method.invoke(apis, args));
        controller.setup();
        idle(650);
        assertNotNull(fragmentIn(controller.get(), R.id.module_main_id_entrance_fragment_container));
        controller.destroy();
        // Destroy still clears MAIN_PAGE_LAUNCHED when there is no map service.
        assertFalse(apis.getStatusManagerApi().getStatus(StatusDescriptor.MAIN_PAGE_LAUNCHED));
    }

    @Test
    public void aStackedFragmentHidesTheLayersAndBackPopsIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(650);
        View entrance = activity.findViewById(R.id.module_main_id_entrance_fragment_container);
        View floating = activity.findViewById(R.id.module_main_id_floating_view);
        // A plain fragment pushed onto the back stack in the search container; idle(0) then runs
        // the posted commit.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.module_main_id_search_fragment, new Fragment()).addToBackStack(null).commit();
        idle(0);
        assertEquals(View.GONE, entrance.getVisibility());
        assertEquals(View.GONE, floating.getVisibility());

        // The first back pops the stack and shows the layers again; the next one, with the stack
        // empty, finishes the activity.
        activity.onBackPressed();
        idle(0);
        assertEquals(View.VISIBLE, entrance.getVisibility());
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backNeverLeavesALauncherBuild() {
        // In a launcher build, back with nothing stacked leaves the activity open.
        System.setProperty("mogo.launcher", "true");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(650);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
