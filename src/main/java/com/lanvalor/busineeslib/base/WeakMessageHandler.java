package com.lanvalor.busineeslib.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler on the main looper that passes its messages to a listener held weakly, so a pending
 * message does not keep an activity alive. Once the listener is collected, messages are dropped.
 */
public class WeakMessageHandler extends Handler {

    private final WeakReference<MessageListener> listenerRef;

    public WeakMessageHandler(MessageListener listener) {
        super(Looper.getMainLooper());
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }

    public interface MessageListener {
        void handleMessage(Message msg);
    }
}
