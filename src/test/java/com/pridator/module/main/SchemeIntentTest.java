package com.pridator.module.main;

import static com.pridator.module.main.MainActivityTest.analytics;
import static com.pridator.module.main.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SchemeIntentTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void launch() {
        // setup takes the page through create, start and resume, so links reach a resumed page
        // unless a test pauses it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The whole message must match, so a line for another index never satisfies the check.
     */
    private static boolean panelLogged(int index) {
        return ShadowLog.getLogsForTag("SchemeIntent").stream().anyMatch(l -> l.msg.equals("语音打开事件面板" + index));
    }

    /**
     * Delivers the link to the running page as a new intent; idle(0) then lets the work it posts
     * run.
     */
    private void open(String uri) {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        idle(0);
    }

    @Test
    public void launchLinkTracksTheChannelAndPanelLinksLogTheirIndex() {
        open("pridator://launcher/main/switch2?type=launch&channelType=voice");
        Map<String, Object> properties = new HashMap<>();
        properties.put("appname", "Main");
        properties.put("appversion", "1.0");
        properties.put("from", "voice");
        // The expected text comes from HashMap.toString, so the tracked properties must print
        // their entries in the same order. channelType voice becomes from=voice.
        assertEquals(List.of("appenterfront " + properties), analytics());
        open("pridator://launcher/main/switch2?type=showHistoryPanel");
        // showHistoryPanel logs index 0; showSharePanel logs index 2 in the tests below.
        assertTrue(panelLogged(0));
    }

    @Test
    public void aLinkWhilePausedIsHandledOnResumeAndAShareLinkNotFromOnNewIntentFiveSecondsLater() {
        controller.pause();
        // Nothing is tracked while the page is paused; on resume the held link is handled once.
        SchemeIntent.getInstance().handle(new Intent(Intent.ACTION_VIEW, Uri.parse("pridator://launcher/main/switch2?type=launch&channelType=car")), true);
        idle(0);
        assertEquals(List.of(), analytics());
        controller.resume();
        idle(0);
        assertEquals(1, analytics().size());

        controller.pause();
        SchemeIntent.getInstance().handle(new Intent(Intent.ACTION_VIEW, Uri.parse("pridator://launcher/main/switch2?type=showSharePanel")), false);
        controller.resume();
        // At 4,900 ms the share panel is not yet logged and at 5,000 ms it is, so the replay waits
        // five seconds.
        idle(4_900);
        assertFalse(panelLogged(2));
        idle(100);
        assertTrue(panelLogged(2));
    }

    @Test
    public void aReplayDueAfterThePageIsDestroyedWaitsForTheNextPage() {
        controller.pause();
        SchemeIntent.getInstance().handle(new Intent(Intent.ACTION_VIEW, Uri.parse("pridator://launcher/main/switch2?type=showSharePanel")), false);
        controller.resume();
        // The replay falls due after the page is gone and does not run; a new page picks it up
        // within its first five seconds.
        controller.pause().stop().destroy();
        idle(5_000);
        assertFalse(panelLogged(2));
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(5_000);
        assertTrue(panelLogged(2));
    }

    @Test
    public void aLinkWithoutDataOrTypeDoesNothing() {
        // Neither an intent without data nor a link with an empty type produces an analytics
        // event.
        controller.newIntent(new Intent());
        open("pridator://launcher/main/switch2?type=");
        idle(0);
        assertEquals(List.of(), analytics());
    }
}
