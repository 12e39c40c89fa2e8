/*
 * Tests the periodic delay upload started by MogoMainService against a local DelayServer. Each
 * test creates the service, moves the main looper's clock forward ten minutes and uses await to
 * wait for the background HTTP request. The checks run against the log lines and the server's
 * counts of heartbeats and reports.
 */
package com.pridator.module.main;

import static com.pridator.module.main.MainActivityTest.idle;
import static com.pridator.module.main.ModulesAndServiceTest.fix;
import static com.pridator.module.main.ModulesAndServiceTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Build;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.pridator.delayserver.DelayServer;
import com.pridator.module.main.service.MogoMainService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.function.BooleanSupplier;

/**
 * The app reaches the delay server stand-in through -Dhttp.proxyHost and -Dhttp.proxyPort (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class DelayCheckTest {
    /**
     * The wait between service start and the first check, which the tests also expect between
     * checks when no fix is known.
     */
    private static final long TEN_MINUTES = 10 * 60 * 1000L;
    private DelayServer server;

    @Before
    public void startService() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildService(MogoMainService.class).create();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private void startServer() throws Exception {
        // The port comes from the http.proxyPort system property, the same one the app's requests
        // are routed through.
        server = new DelayServer(Integer.getInteger("http.proxyPort"));
        server.start();
    }

    /** Runs the main looper until the background request has done what it should, then lets its thread finish. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after ten seconds of wall time by failing the assertion instead of looping
        // forever.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            // The looper is idled each round so that results the background thread posts to the
            // main thread get delivered.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The final sleep and idle let the request thread finish and any last posted callback run
        // before the test asserts.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDelayIsUploadedTenMinutesAfterStartAndAgainAfterTheBeat() throws Exception {
        startServer();
        server.setBeatSeconds(30);
        fix(30.5, 114.25);
        idle(TEN_MINUTES);
        await(() -> logs("DelayCheckUtil", "上报时延成功").size() == 1);
        JsonObject report = server.getReports().get(0);
        assertEquals(Build.getSerial(), report.get("sn").getAsString());
        assertTrue(report.get("startTime").getAsLong() > 0);
        assertTrue(report.get("endTime").getAsLong() >= report.get("startTime").getAsLong());
        assertTrue(report.get("burning").getAsLong() >= 0);
        assertEquals(30.5, report.get("lat").getAsDouble(), 0);
        assertEquals(114.25, report.get("lon").getAsDouble(), 0);

        // After the first report, 29 s brings no new heartbeat and the 30th second brings the
        // second upload, so the next check falls exactly on the 30 s beat. Ten further minutes
        // then bring no third heartbeat.
        server.setNecessary(false);
        idle(29_000);
        assertEquals(1, server.getHeartbeats());
        idle(1_000);
        await(() -> logs("DelayCheckUtil", "上报时延成功").size() == 2);
        idle(TEN_MINUTES);
        Thread.sleep(200);
        assertEquals(2, server.getHeartbeats());
    }

    @Test
    public void withoutAFixNothingIsUploadedAndTheCheckComesBackTenMinutesLater() throws Exception {
        startServer();
        // With no fix the first check still sends a heartbeat but uploads no report, and the next
        // heartbeat comes exactly ten minutes later.
        idle(TEN_MINUTES);
        await(() -> logs("DelayCheckUtil", "start upload").size() == 1);
        idle(TEN_MINUTES - 1_000);
        assertEquals(1, server.getHeartbeats());
        idle(1_000);
        await(() -> server.getHeartbeats() == 2);
        assertEquals(0, server.getReports().size());
    }

    @Test
    public void aFailedRequestOrAnErrorAnswerIsTriedAgainFiveSecondsLater() throws Exception {
        // No server is running yet, so the first request fails and SubscribeImpl logs the failure.
        fix(30.5, 114.25);
        idle(TEN_MINUTES);
        await(() -> logs("SubscribeImpl", "request failed").size() == 1);
        startServer();
        // With a null serial the server now answers with an error, logged as "answer 1", and that
        // answer is also retried five seconds later.
        ShadowBuild.setSerial(null);
        idle(5_000);
        await(() -> logs("SubscribeImpl", "answer 1").size() == 1);
        assertEquals(1, server.getHeartbeats());
        idle(5_000);
        await(() -> server.getHeartbeats() == 2);
    }
}
