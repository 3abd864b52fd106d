/*
 * Checks that a push message delivered through PushServiceFactory is posted on RxBus as a
 * CPushMessage, and that its content string is posted again under a second tag. The test object
 * subscribes itself through its annotated methods and collects whatever both of them receive.
 */
package com.example.cwgj.pushlib.receiver;

import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

@RunWith(RobolectricTestRunner.class)
public class MyMessageIntentServiceTest {
    private final List<Object> got = new ArrayList<>();

    /**
     * Receives the raw push posted with the tag "tag_message_rec".
     */
    @RxBusReact(clazz = CPushMessage.class, tag = "tag_message_rec")
    public void onPush(CPushMessage m) {
        got.add(m);
    }

    /**
     * Receives the message content, reposted as a String.
     */
    @RxBusReact(clazz = String.class, tag = "rxbus_receive_message")
    public void onContent(String content) {
        got.add(content);
    }

    @Test
    public void pushIsPostedAndRepostedByTheApp() {
        CPushMessage m = new CPushMessage();
        m.setTitle("t");
        m.setContent("{\"type\":\"system\"}");
        RxBus.getDefault().register(this);
        try {
            PushServiceFactory.deliverMessage(m);
        } finally {
            RxBus.getDefault().unregister(this);
        }
        // The checks follow delivery with no wait, so both posts are expected to have reached the
        // handlers during deliverMessage.
        assertTrue(got.contains(m));
        assertTrue(got.contains("{\"type\":\"system\"}"));
    }
}
