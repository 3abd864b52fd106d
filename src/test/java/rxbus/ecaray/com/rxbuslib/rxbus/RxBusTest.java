/*
 * Tests RxBus delivery. Methods annotated with RxBusReact receive a post when its tag matches and,
 * if clazz is set, when the payload is an instance of that class. The test registers itself, posts
 * several tag and payload pairs, and unregisters, while got records each delivery in order. Screen
 * checks that registration through an activity ends when the activity is destroyed.
 */
package rxbus.ecaray.com.rxbuslib.rxbus;

import static org.junit.Assert.*;

import com.lanvalor.fee.parkdata.activity.FeeAboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {
    final List<String> got = new ArrayList<>();

    @RxBusReact(tag = "t")
    void plain() {
        got.add("plain");
    }

    @RxBusReact(tag = "t", clazz = String.class)
    void text(String s) {
        got.add("text " + s);
    }

    @RxBusReact(tag = "t", clazz = Number.class)
    void number(Number n) {
        got.add("number " + n);
    }

    @RxBusReact(tag = "u")
    void other() {
        got.add("other");
    }

    // FeeAboutActivity registers itself
    public static class Screen extends FeeAboutActivity {
        int heard;

        @RxBusReact(tag = "about")
        void heard() {
            heard++;
        }
    }

    @Test
    public void deliversByTagAndClassUntilUnregistered() {
        RxBus bus = RxBus.getDefault();
        bus.register(this);
        // A second registration of the same object does not double delivery, since each post below
        // appears once in the expected list.
        bus.register(this);
        bus.post("t");
        // Trace: "x" reaches only text and 7 reaches only number. A bare Object matches neither
        // typed method, and a post of "t" with no payload reaches only plain.
        bus.post("x", "t");
        bus.post(7, "t");
        bus.post(new Object(), "t");
        bus.post("u");
        bus.unregister(this);
        // After unregister, this post adds nothing.
        bus.post("t");
        assertEquals(List.of("plain", "text x", "number 7", "other"), got);
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        RxBus.getDefault().post("about");
        screen.destroy();
        // The screen heard the first post while it was alive; this post comes after destroy and is
        // not delivered, so heard stays at 1.
        RxBus.getDefault().post("about");
        assertEquals(1, screen.get().heard);
    }
}
