/*
 * Robolectric tests of the main page and MogoMainService, judged from outside. They check which
 * modules are destroyed with the page, how location fixes reach listeners registered through the
 * register center, what starts five seconds after the service is created, and how often the
 * vehicle check runs for each autopilot state. Results are read from ShadowLog lines and listener
 * callbacks. Time is let run with idle from MainActivityTest, so each assertion depends on how
 * many milliseconds ran before it. Static state shared by tests (the module list, the map-loaded
 * flag, the autopilot state) is set at the start, or put back where a test changes it.
 */
package com.pridator.module.main;

import static com.pridator.module.main.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pridator.eagle.core.data.config.HdMapBuildConfig;
import com.pridator.eagle.core.function.call.autopilot.CallerAutoPilotStatusListenerManager;
import com.pridator.map.navi.IMogoCarLocationChangedListener2;
import com.pridator.module.common.MogoModule;
import com.pridator.module.common.MogoModulePaths;
import com.pridator.module.main.service.MogoMainService;
import com.pridator.service.module.IMogoRegisterCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ModulesAndServiceTest {

    /**
     * Gives the messages logged under tag that start with prefix, in the order they were logged.
     * ShadowLog is reset for each test, so the counts start from nothing in every test.
     */
    static List<String> logs(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
    }

    /**
     * Delivers one GPS fix through Robolectric's shadow LocationManager to the listeners
     * registered there. The idle(0) afterwards lets callbacks posted to the main looper run, so a
     * caller can assert right after the call.
     */
    static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle(0);
    }

    @Test
    public void listedModulesAreLoadedAndDestroyedWithThePageAndAnUnroutedPathIsSkipped() {
        MogoModule unrouted = new MogoModule("/nowhere/module", "nowhere");
        // The module list is static and shared, so the extra entry is removed in finally even if
        // setup throws. A path with no route must be skipped without stopping the routed modules.
        MogoModulePaths.getModules().add(unrouted);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // Waits 650 ms before destroying the page; the destroy lines below show the routed
            // modules were loaded by then.
            idle(650);
            controller.destroy();
        } finally {
            MogoModulePaths.getModules().remove(unrouted);
        }
        // Compared as sets, so the order of destruction does not matter. No line for nowhere shows
        // the unrouted path was skipped.
        assertEquals(Set.of("destroy module: entrance", "destroy module: function", "destroy module: functionServer"),
                Set.copyOf(logs("MogoModulesManager", "destroy module: ")));
    }

    @Test
    public void baseServiceForwardsFixesAndStartsItsPartsFiveSecondsLater() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The flag is static and outlives a test, so it is reset here; the assertTrue after five
        // seconds then proves this run set it.
        HdMapBuildConfig.isMapLoaded = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(650);
        // Robolectric does not run a started service by itself, so the service is built from the
        // intent the page started, and only created.
        ServiceController<MogoMainService> service = Robolectric.buildService(MogoMainService.class, shadowOf(activity).getNextStartedService()).create();
        IMogoRegisterCenter center = (IMogoRegisterCenter) ARouter.getInstance().build("/registercenter/api").navigation();
        List<String> heard = new ArrayList<>();
        center.registerMogoLocationListener("test", location -> heard.add(location.getLatitude() + "," + location.getLongitude()));
        // The fix reaches the listener at once, before the five-second start. Concatenating the
        // doubles 1.5 and 2.5 gives the text 1.5,2.5.
        fix(1.5, 2.5);
        assertEquals(List.of("1.5,2.5"), heard);

        idle(5000);
        assertTrue(HdMapBuildConfig.isMapLoaded);
        // Compared as a list, so the three base modules must load in exactly this order.
        assertEquals(List.of("加载基本模块：/registercenter/api", "加载基本模块：/windowmanger/api", "加载基本模块：/displayeffects/api"),
                logs("MogoModulesManager", "加载基本模块"));
        assertEquals(List.of("ADAS init"), logs("MogoServiceApis", "ADAS"));
        // The cast makes IMogoCarLocationChangedListener2 the lambda's type. After this, one fix
        // reaches both listeners: 3.5,4.5 and raw 3.5.
        center.registerCarLocationChangedListener("test", (IMogoCarLocationChangedListener2) location -> heard.add("raw " + location.getLatitude()));
        fix(3.5, 4.5);
        assertTrue(heard.contains("3.5,4.5") && heard.contains("raw 3.5"));

        service.destroy();
        fix(5.5, 6.5);
        // Only the first listener's text starts with 5.5, so this checks that destroying the
        // service stops that listener; the raw listener's output is not checked.
        assertTrue(heard.stream().noneMatch(h -> h.startsWith("5.5,")));
    }

    @Test
    public void vehicleCheckRunsEveryThirtySecondsUntilTheAutopilotStateIsUnknown() {
        // The autopilot state lives in a singleton shared by all tests, so it starts at 0 here and
        // is set back to 0 at the end.
        CallerAutoPilotStatusListenerManager.AutoPilotStatusInfo autopilot = CallerAutoPilotStatusListenerManager.INSTANCE.getAutoPilotStatusInfo();
        autopilot.setState(0);
        Robolectric.buildService(MogoMainService.class).create();
        // With a check every 30 s, 60 s gives two checks, at 30 and 60 s. Another 60 s in state 2
        // gives two more, 4 in all.
        idle(60_000);
        assertEquals(2, ShadowLog.getLogsForTag("CallerCheckManager").size());
        autopilot.setState(2);
        idle(60_000);
        assertEquals(4, ShadowLog.getLogsForTag("CallerCheckManager").size());
        // After the state becomes 9, only one more check runs in 120 s, where four would run if
        // the checks went on, so the count stops at 5.
        autopilot.setState(9);
        idle(120_000);
        assertEquals(5, ShadowLog.getLogsForTag("CallerCheckManager").size());
        autopilot.setState(0);
    }
}
