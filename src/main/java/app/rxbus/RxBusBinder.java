package app.rxbus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

/**
 * Joins a bus to the application's activity lifecycle: an activity leaves the bus when it is
 * destroyed, so activities that registered themselves are never called after that.
 */
public class RxBusBinder {

    public static void bind(final RxBus bus, Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                bus.unregister(activity);
            }
        });
    }
}
