/*
 * Follows the chain of activity starts from the launcher activity. For up to ten activities, it
 * prints each one's visible texts, advances the main looper by a second, and builds the next
 * activity from the started intent. That intent is taken from the current activity, or else from
 * the application. The chain stops when nothing was started or the intent names no component.
 */
package com.lanvalor.merchant;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvalor.park.lunch.activity.Welcome1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric: the application from the manifest, then the launcher
 * activity; the main looper runs, and each activity that is started comes up and is printed with
 * its visible texts. Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity activity = Robolectric.buildActivity(Welcome1Activity.class).setup().get();
        // The limit of ten activities bounds the loop if the screens keep starting one another.
        for (int i = 0; activity != null && i < 10; i++) {
            print(activity);
            // One second of looper time lets delayed work, such as the splash's timed start, run
            // before the started intent is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // Starts made through the application context are recorded on the application's
                // shadow, not on the activity's shadow.
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("  finishing: " + activity.isFinishing());
            // asSubclass throws ClassCastException if the named component is not an Activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed so that the new activity sees the extras it was started with.
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
    }

    private static void print(Activity activity) {
        System.out.println("activity: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
