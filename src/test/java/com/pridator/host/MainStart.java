/*
 * Prints the view tree of a launched MainActivity to standard output. start builds the activity,
 * advances the main looper's clock and then hands the content view to print. print walks that tree
 * depth first, adding two spaces of indent per level.
 */
package com.pridator.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pridator.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: launches the Application and MainActivity under Robolectric, lets the main looper run
 * past module loading (and, in the map-based build, past the map's 3 s), and prints what the screen
 * holds. Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class MainStart {

    @Test
    public void start() {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four seconds of looper time runs every delayed task due within that window, which covers
        // module loading and the map's 3 s wait; later tasks stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        System.out.println("Screen of " + activity.getClass().getName() + ":");
        print(activity, activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(MainActivity activity, View view, String indent) {
        // Views without an id get no name and are never looked up as fragment containers.
        String id = view.getId() == View.NO_ID ? "" : " " + activity.getResources().getResourceEntryName(view.getId());
        // Anything that is neither VISIBLE nor GONE is reported as invisible.
        String shown = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        // findFragmentById finds the fragment whose container has this id, so each container line
        // also names the fragment it holds.
        Fragment fragment = view.getId() == View.NO_ID ? null : activity.getSupportFragmentManager().findFragmentById(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id + " (" + shown + ")"
                + (fragment == null ? "" : " holds fragment " + fragment.getClass().getName()));
        if (view instanceof ViewGroup) {
            // Recurses into every child with a deeper indent; plain views end the walk.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(activity, ((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
