package com.example.cwgj.pushlib.receiver;

import android.content.Context;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

/**
 * The push service ParkApplication hands to the push SDK: each pushed message is posted on RxBus
 * under "tag_message_rec", where ParkApplication.receiveMessage takes it.
 */
public class MyMessageIntentService extends AliyunMessageIntentService {

    @Override
    protected void onMessage(Context context, CPushMessage message) {
        RxBus.getDefault().post(message, "tag_message_rec");
    }
}
