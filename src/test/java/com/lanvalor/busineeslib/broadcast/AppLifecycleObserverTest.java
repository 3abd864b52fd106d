/*
 * Checks that activity lifecycle changes reach RxBus as FloatViewStatusEvent posts under the
 * "rxbus_floatview_statues" tag. Each started screen posts its class name with true, and the stops
 * are expected to post false only once the last started screen stops.
 */
package com.lanvalor.busineeslib.broadcast;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.event.FloatViewStatusEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleObserverTest {
    private final List<String> got = new ArrayList<>();

    /**
     * RxBus delivers events of this class and tag here once this test object is registered.
     */
    @RxBusReact(clazz = FloatViewStatusEvent.class, tag = "rxbus_floatview_statues")
    public void onStatus(FloatViewStatusEvent e) {
        got.add(e.currentClassName + " " + e.isShow);
    }

    @Test
    public void startsPostShownAndLastStopPostsHidden() {
        // Registered before any activity is built so the first start is captured. The finally
        // block unregisters, so a failure cannot leave this object receiving events in later
        // tests.
        RxBus.getDefault().register(this);
        try {
            ActivityController<Activity> a = Robolectric.buildActivity(Activity.class).setup();
            ActivityController<FakeScreen> b = Robolectric.buildActivity(FakeScreen.class).setup();
            a.pause().stop();
            b.pause().stop();
        } finally {
            RxBus.getDefault().unregister(this);
        }
        // Stopping a while b is still started adds no entry; only b's stop posts false.
        assertEquals("[Activity true, FakeScreen true, FakeScreen false]", got.toString());
    }

    /**
     * A second activity class gives the second event a different class name from the first.
     */
    public static class FakeScreen extends Activity {
    }
}
