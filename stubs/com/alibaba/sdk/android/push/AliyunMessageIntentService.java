/*
 * Stand-in for the Aliyun push SDK's AliyunMessageIntentService (com.alibaba.sdk.android.push, not
 * served). The app's push service extends it and gets each pushed message in onMessage. As there is
 * no push server, a message comes either from an Intent that starts the service with the message
 * under EXTRA_MESSAGE, or from a run (a test) through PushServiceFactory.deliverMessage(message),
 * which calls deliver(...) below on a new instance of the registered service class.
 */
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

public abstract class AliyunMessageIntentService extends IntentService {

    public static final String EXTRA_MESSAGE = "com.alibaba.sdk.android.push.extra.MESSAGE";

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    /**
     * Called on the service's worker thread for each pushed message.
     */
    protected abstract void onMessage(Context context, CPushMessage message);

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, (CPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
    }

    /**
     * Makes a new instance of serviceClass on the given context and hands it the message, on the
     * calling thread, as the push channel would when a message arrives.
     */
    public static void deliver(Class<? extends AliyunMessageIntentService> serviceClass, Context context,
                               CPushMessage message) {
        AliyunMessageIntentService service;
        try {
            service = serviceClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create push service " + serviceClass.getName(), e);
        }
        service.attachBaseContext(context);
        service.onHandleIntent(new Intent().putExtra(EXTRA_MESSAGE, message));
    }
}
