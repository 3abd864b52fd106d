/*
 * Tests how ParkApplication tracks ComponentCallbacks. Registration and unregistration pass
 * through the application. forceUnregisterComponentCallbacks removes each tracked callback that is
 * still registered and logs it under the "componentCallbacks" tag. Both Tracked instances share
 * the changes counter, which shows whether any tracked callback still receives configuration
 * changes.
 */
package com.ralnovio;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CallbackTrackerTest {
    int changes;

    class Tracked implements ComponentCallbacks {
        @Override
        public void onConfigurationChanged(Configuration c) {
            changes++;
        }

        @Override
        public void onLowMemory() {
        }
    }

    @Test
    public void forceUnregistersTrackedCallbacks() {
        ParkApplication app = (ParkApplication) RuntimeEnvironment.getApplication();
        Tracked kept = new Tracked();
        Tracked gone = new Tracked();
        // A plain Application is also registered as a callback, and the log check below asserts
        // that the forced unregister does not report it.
        Application platform = new Application();
        app.registerComponentCallbacks(kept);
        app.registerComponentCallbacks(gone);
        app.registerComponentCallbacks(platform);
        app.unregisterComponentCallbacks(gone);
        app.onConfigurationChanged(new Configuration());
        // Only kept adds to the count: gone was unregistered, and platform is not a Tracked.
        assertEquals(1, changes);
        ShadowLog.clear();
        app.forceUnregisterComponentCallbacks();
        String log = ShadowLog.getLogsForTag("componentCallbacks").toString();
        assertTrue(log.contains("Forcibly unregistering a misbehaving ComponentCallbacks: " + kept));
        assertFalse(log.contains(gone.toString()) || log.contains(platform.toString()));
        // After the forced unregister, kept no longer hears changes, so the count stays at 1.
        app.onConfigurationChanged(new Configuration());
        assertEquals(1, changes);
        ShadowLog.clear();
        // A second call finds nothing left to remove and logs nothing.
        app.forceUnregisterComponentCallbacks();
        assertTrue(ShadowLog.getLogsForTag("componentCallbacks").isEmpty());
    }
}
