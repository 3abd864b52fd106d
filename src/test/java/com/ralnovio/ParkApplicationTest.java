/*
 * Checks what the application's start sets up. The environment type is 3 with production hosts,
 * and the push service's device id is stored as the push id. A fresh onCreate posts the
 * "connectPushId" event on the RxBus exactly once.
 */
package com.ralnovio;

import static org.junit.Assert.*;

import app.global.AppPreferences;
import app.global.EnvironmentConfig;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

@RunWith(RobolectricTestRunner.class)
public class ParkApplicationTest {

    /**
     * Counts how many times the "connectPushId" tag is delivered.
     */
    static class Listener {
        int calls;

        @RxBusReact(tag = "connectPushId")
        public void onConnectPushId() {
            calls++;
        }
    }

    @Test
    public void startChainStoresPushIdAndPostsConnectPushId() {
        assertEquals(3, EnvironmentConfig.envType);
        assertTrue(EnvironmentConfig.getVoiceAssistantHelpUrl().startsWith(EnvironmentConfig.prodHost));
        String id = PushServiceFactory.getCloudPushService().getDeviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, AppPreferences.getInstance().getPushId());

        Listener listener = new Listener();
        RxBus.getDefault().register(listener);
        // onCreate is called again after Robolectric's own start, so that the start chain runs
        // while the listener is registered.
        RuntimeEnvironment.getApplication().onCreate();
        // The listener is unregistered before the assertion, so later posts cannot change the
        // count.
        RxBus.getDefault().unregister(listener);
        assertEquals(1, listener.calls);
    }
}
