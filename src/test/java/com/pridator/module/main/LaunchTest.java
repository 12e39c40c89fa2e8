/*
 * Tests a default, non-map launch end to end. The application object is MainApplication and the
 * cover view starts visible. 650 ms of main-looper time later the entrance fragment is attached,
 * the cover is gone and MogoMainService has been started.
 */
package com.pridator.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;


import com.pridator.module.main.service.MogoMainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchLoadsTheEntranceHidesTheCoverUpAndStartsTheService() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.module_main_id_cover_up).getVisibility());

        // Advances the looper's virtual clock by 650 ms, running only the tasks due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));

        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.module_main_id_entrance_fragment_container));
        assertEquals(View.GONE, activity.findViewById(R.id.module_main_id_cover_up).getVisibility());
        // getNextStartedService returns the intent the activity passed to startService, so its
        // component names the service class.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(MogoMainService.class.getName(), service.getComponent().getClassName());
    }
}
