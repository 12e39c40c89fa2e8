/*
 * Tests that the EventDispatchCenter singleton fans each map, navigation, location, marker,
 * car-location and ADAS event out to the listeners registered by tag through the register center
 * that ARouter returns. Each test first empties MogoRegisterCenterHandler, then registers Listener
 * instances that record one string per event. It fires events at the center and compares the
 * recorded lists. The cases are delivery past a throwing listener, marker clicks routed by owner
 * tag, car-location filtering by interface, unregistering, and the one-shot map-loaded callback.
 */
package com.pridator.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.view.MotionEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pridator.eagle.core.data.map.MogoLatLng;
import com.pridator.eagle.core.data.map.MogoLocation;
import com.pridator.map.listener.IMogoMapListener;
import com.pridator.map.location.IMogoLocationListener;
import com.pridator.map.marker.IMogoMarker;
import com.pridator.map.marker.IMogoMarkerClickListener;
import com.pridator.map.model.MogoPoi;
import com.pridator.map.navi.IMogoCarLocationChangedListener;
import com.pridator.map.navi.IMogoCarLocationChangedListener2;
import com.pridator.map.navi.IMogoNaviListener;
import com.pridator.map.navi.MogoNaviInfo;
import com.pridator.map.uicontroller.EnumMapUI;
import com.pridator.map.uicontroller.VisualAngleMode;
import com.pridator.module.main.registercenter.MogoRegisterCenterHandler;
import com.pridator.service.adas.IMogoADASControlStatusChangedListener;
import com.pridator.service.module.IMogoRegisterCenter;
import com.zhidao.adasconfig.common.config.EnumCarChatIncognitoMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDispatchCenterTest {
    /**
     * The center is one process-wide instance; only the registry behind it is reset between tests.
     */
    private final EventDispatchCenter center = EventDispatchCenter.getInstance();
    /**
     * Fetched by route after release in each test, so registrations from earlier tests are gone.
     */
    private IMogoRegisterCenter registerCenter;

    /** Records every event it hears; a thrower fails on each one after recording it. */
    static class Listener implements IMogoMapListener, IMogoNaviListener, IMogoLocationListener, IMogoMarkerClickListener,
            IMogoCarLocationChangedListener2, IMogoADASControlStatusChangedListener {
        final List<String> events = new ArrayList<>();
        final boolean throwing;

        Listener(boolean throwing) {
            this.throwing = throwing;
        }

        /**
         * Records before throwing, so a thrower's list still shows every event it was handed. It
         * returns true so that marker handlers report the click as taken.
         */
        private boolean hear(String event) {
            events.add(event);
            if (throwing) {
                throw new IllegalStateException(event);
            }
            return true;
        }

        public void onMapLoaded() { hear("loaded"); }
        public void onTouch(MotionEvent motionEvent) { hear("touch"); }
        public void onPOIClick(MogoPoi mogoPoi) { hear("poi"); }
        /**
         * Each event string carries one argument value, so the test can tell which argument
         * arrived; MogoLatLng(1, 2) records "click 1.0".
         */
        public void onMapClick(MogoLatLng mogoLatLng) { hear("click " + mogoLatLng.latitude); }
        public void onLockMap(boolean isLock) { hear("lock " + isLock); }
        public void onMapModeChanged(EnumMapUI enumMapUI) { hear("mode " + enumMapUI); }
        public void onMapVisualAngleChanged(VisualAngleMode visualAngleMode) { hear("angle"); }
        public void onMapChanged(MogoLatLng mogoLatLng, float zoom, float tilt, float bearing) { hear("camera " + zoom); }
        public void onInitNaviFailure() { hear("initFailure"); }
        public void onInitNaviSuccess() { hear("initSuccess"); }
        public void onNaviInfoUpdate(MogoNaviInfo mogoNaviInfo) { hear("info"); }
        public void onStartNavi() { hear("start"); }
        public void onStopNavi() { hear("stop"); }
        public void onCalculateSuccess() { hear("calculated"); }
        public void onoCalculateFailed() { hear("calculateFailed"); }
        public void onLocationChanged(MogoLocation location) { hear("location " + location.getLatitude()); }
        public boolean onMarkerClicked(IMogoMarker marker) { return hear("marker " + marker.getOwner()); }
        public boolean onStaticMarkerClicked(IMogoMarker marker) { return hear("static " + marker.getOwner()); }
        public void onCarLocationChanged2(Location location) { hear("car " + location.getLatitude()); }
        /**
         * The ui events come from whiteModel, blackModel, northModel and carHeadUp in
         * sendEverything, arriving as Type_Light, Type_Night, NorthUP_2D and CarUp_2D.
         */
        public void onMapUiModeChanged(EnumMapUI mapUI) { hear("ui " + mapUI); }
        /**
         * carChat true and false come from switchCarChat with OPEN and CLOSE.
         */
        public void onCarStatusChanged(boolean isOpen) { hear("carChat " + isOpen); }
    }

    @Before
    public void freshRegistry() {
        // Empties the handler's registry so that no listener survives from another test.
        MogoRegisterCenterHandler.getInstance().release();
        registerCenter = (IMogoRegisterCenter) ARouter.getInstance().build("/registercenter/api").navigation();
    }

    private void registerAll(String tag, Listener listener) {
        // The same object is registered under one tag for all seven kinds, so it hears every kind
        // of event.
        registerCenter.registerMogoMapListener(tag, listener);
        registerCenter.registerMogoNaviListener(tag, listener);
        registerCenter.registerMogoLocationListener(tag, listener);
        registerCenter.registerMogoMarkerClickListener(tag, listener);
        registerCenter.registerMogoStaticMarkerClickListener(tag, listener);
        registerCenter.registerCarLocationChangedListener(tag, listener);
        registerCenter.registerADASControlStatusChangedListener(tag, listener);
    }

    private void sendEverything() {
        // Fires one of each non-marker event in a fixed order; null is passed wherever Listener
        // ignores the argument.
        center.onMapLoaded();
        center.onTouch(null);
        center.onPOIClick(null);
        center.onMapClick(new MogoLatLng(1, 2));
        center.onLockMap(true);
        center.onMapModeChanged(EnumMapUI.CarUp_2D);
        center.onMapVisualAngleChanged(null);
        center.onMapChanged(new MogoLatLng(1, 2), 15f, 0f, 0f);
        center.onInitNaviFailure();
        center.onInitNaviSuccess();
        center.onNaviInfoUpdate(null);
        center.onStartNavi();
        center.onStopNavi();
        center.onCalculateSuccess();
        center.onoCalculateFailed();
        center.onLocationChanged(new MogoLocation(3, 4));
        // Only the latitude is set, so the car event is recorded as "car 5.0".
        Location fix = new Location("gps");
        fix.setLatitude(5);
        center.onCarLocationChanged2(fix);
        // These four calls reach listeners through onMapUiModeChanged, not onMapModeChanged.
        center.whiteModel();
        center.blackModel();
        center.northModel();
        center.carHeadUp();
        center.switchCarChat(EnumCarChatIncognitoMode.OPEN);
        center.switchCarChat(EnumCarChatIncognitoMode.CLOSE);
    }

    @Test
    public void everyEventReachesEachRegisteredListenerEvenAfterOneThrows() {
        // Both lists must be complete, so an exception from one listener must stop neither
        // delivery to the other listener nor the later events.
        Listener thrower = new Listener(true);
        Listener listener = new Listener(false);
        registerAll("a", thrower);
        registerAll("b", listener);
        sendEverything();
        // Marker clicks are absent because sendEverything sends none.
        List<String> expected = List.of("loaded", "touch", "poi", "click 1.0", "lock true", "mode CarUp_2D", "angle", "camera 15.0",
                "initFailure", "initSuccess", "info", "start", "stop", "calculated", "calculateFailed", "location 3.0", "car 5.0",
                "ui Type_Light", "ui Type_Night", "ui NorthUP_2D", "ui CarUp_2D", "carChat true", "carChat false");
        assertEquals(expected, thrower.events);
        assertEquals(expected, listener.events);
    }

    @Test
    public void markerClicksGoToTheMarkersOwnerOnly() {
        Listener owner = new Listener(false);
        Listener other = new Listener(false);
        registerAll("owner", owner);
        registerAll("other", other);
        // A second static-click listener under the owner tag also hears the static click, and its
        // throw still leaves that click reported as handled.
        Listener secondStatic = new Listener(true);
        registerCenter.registerMogoStaticMarkerClickListener("owner", secondStatic);
        // A lambda works here because getOwner is IMogoMarker's only abstract method; it returns
        // the owner tag the clicks are routed by.
        IMogoMarker marker = () -> "owner";
        assertTrue(center.onMarkerClicked(marker));
        assertTrue(center.onStaticMarkerClicked(marker));
        // A marker whose owner tag has no listener is reported as not handled.
        assertFalse(center.onMarkerClicked(() -> "nobody"));
        assertFalse(center.onStaticMarkerClicked(() -> "nobody"));
        assertEquals(List.of("marker owner", "static owner"), owner.events);
        assertEquals(List.of("static owner"), secondStatic.events);
        // other hears nothing although it is registered for both click kinds, because clicks go by
        // the marker's owner tag.
        assertEquals(List.of(), other.events);
    }

    @Test
    public void onlyRawCarLocationListenersHearCarLocations() {
        Listener raw = new Listener(false);
        List<String> plain = new ArrayList<>();
        registerCenter.registerCarLocationChangedListener("raw", raw);
        // The anonymous listener implements only IMogoCarLocationChangedListener and needs no
        // methods, so only raw, which also implements the second interface, gets
        // onCarLocationChanged2, and the call must not fail on the plain one.
        registerCenter.registerCarLocationChangedListener("plain", new IMogoCarLocationChangedListener() {
        });
        // A new Location has latitude 0, hence "car 0.0".
        center.onCarLocationChanged2(new Location("gps"));
        assertEquals(List.of("car 0.0"), raw.events);
    }

    @Test
    public void anUnregisteredTagHearsNothingMore() {
        Listener listener = new Listener(false);
        registerAll("gone", listener);
        registerCenter.unregisterMogoMapListener("gone");
        registerCenter.unregisterMogoNaviListener("gone");
        registerCenter.unregisterMogoLocationListener("gone");
        registerCenter.unregisterMogoMarkerClickListener("gone");
        // Static-marker and car-location unregistration take the listener as well as the tag,
        // unlike the other five.
        registerCenter.unregisterMogoStaticMarkerClickListener("gone", listener);
        registerCenter.unregisterCarLocationChangedListener("gone", listener);
        registerCenter.unregisterADASControlStatusChangedListener("gone");
        sendEverything();
        // Marker clicks are sent separately because sendEverything sends none.
        center.onMarkerClicked(() -> "gone");
        center.onStaticMarkerClicked(() -> "gone");
        assertEquals(List.of(), listener.events);
    }

    @Test
    public void theMapLoadedCallbackRunsOnceBeforeTheListeners() {
        List<String> order = new ArrayList<>();
        // Overrides onMapLoaded to write into a shared list, so the order of the callback and the
        // listener calls can be seen.
        Listener listener = new Listener(false) {
            @Override
            public void onMapLoaded() {
                order.add("listener");
            }
        };
        registerCenter.registerMogoMapListener("map", listener);
        // The callback runs on the first onMapLoaded only and ahead of the listeners; the second
        // call reaches the listener alone.
        center.setMapLoadedCallback(() -> order.add("callback"));
        center.onMapLoaded();
        center.onMapLoaded();
        assertEquals(List.of("callback", "listener", "listener"), order);
    }
}
