package rxbus.ecaray.com.rxbuslib.rxbus;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tag-based event bus. register scans an object's @RxBusReact methods (its class and
 * superclasses); post(tag) calls the no-argument receivers of the tag, post(event, tag) the
 * receivers of the tag whose clazz the event is an instance of. Delivery is synchronous, on the
 * posting thread, in registration order; a receiver that throws is logged and the others still
 * run. Receivers that touch views switch to the main thread themselves.
 */
public class RxBus {

    private static final String TAG = "RxBus";
    private static volatile RxBus defaultBus;

    private final List<Receiver> receivers = new ArrayList<Receiver>();

    public static RxBus getDefault() {
        if (defaultBus == null) {
            synchronized (RxBus.class) {
                if (defaultBus == null) {
                    defaultBus = new RxBus();
                }
            }
        }
        return defaultBus;
    }

    /**
     * Adds the object's receivers. An object already registered is not added twice.
     */
    public synchronized void register(Object subscriber) {
        for (Receiver receiver : receivers) {
            if (receiver.target == subscriber) {
                return;
            }
        }
        // A method overridden in a subclass is taken once, from the subclass.
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                RxBusReact react = method.getAnnotation(RxBusReact.class);
                if (react == null || !seen.add(method.getName() + Arrays.toString(method.getParameterTypes()))) {
                    continue;
                }
                method.setAccessible(true);
                receivers.add(new Receiver(subscriber, method, react.tag(), react.clazz()));
            }
        }
    }

    /**
     * Removes every receiver of the object; an object not registered is ignored.
     */
    public synchronized void unregister(Object subscriber) {
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i).target == subscriber) {
                receivers.remove(i);
            }
        }
    }

    /**
     * Calls the no-argument receivers of the tag.
     */
    public void post(String tag) {
        for (Receiver receiver : snapshot()) {
            if (receiver.tag.equals(tag) && receiver.method.getParameterTypes().length == 0) {
                invoke(receiver);
            }
        }
    }

    /**
     * Calls the one-argument receivers of the tag whose clazz takes the event.
     */
    public void post(Object event, String tag) {
        for (Receiver receiver : snapshot()) {
            if (receiver.tag.equals(tag) && receiver.method.getParameterTypes().length == 1
                    && receiver.clazz.isInstance(event)) {
                invoke(receiver, event);
            }
        }
    }

    /**
     * A copy, so receivers may register, unregister or post while a post runs.
     */
    private synchronized List<Receiver> snapshot() {
        return new ArrayList<Receiver>(receivers);
    }

    private void invoke(Receiver receiver, Object... args) {
        try {
            receiver.method.invoke(receiver.target, args);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "receiver " + receiver.method + " failed for tag " + receiver.tag, e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "receiver " + receiver.method + " not callable", e);
        }
    }

    private static class Receiver {
        final Object target;
        final Method method;
        final String tag;
        final Class<?> clazz;

        Receiver(Object target, Method method, String tag, Class<?> clazz) {
            this.target = target;
            this.method = method;
            this.tag = tag;
            this.clazz = clazz;
        }
    }
}
