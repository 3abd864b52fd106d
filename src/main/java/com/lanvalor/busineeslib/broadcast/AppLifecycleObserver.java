/*
 * Tracks whether the app is in the foreground by counting started activities and posting a
 * FloatViewStatusEvent on the RxBus tag "rxbus_floatview_statues". It posts true, with the
 * activity's simple name, when a start leaves the count above zero. It posts false when a stop
 * brings the count to exactly zero. Only the start and stop callbacks change anything; the other
 * callbacks are empty.
 */
package com.lanvalor.busineeslib.broadcast;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.event.FloatViewStatusEvent;
import app.base.log.Logger;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

/**
 *    拿到acivity的生命周期判定前后台
 */
public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between onStart and onStop. Lifecycle callbacks are delivered on the
     * main thread, so this is read and written without locking.
     */
    private int activityCount = 0;
    private String TAG = "AppLifeCycle";



    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount ++;
        Logger.debug(TAG, "onActivityStarted:mActivityAount= " +activityCount +",className=" + activity.getClass().getSimpleName());
        if (activityCount > 0) {
            RxBus.getDefault().post(new FloatViewStatusEvent(activity.getClass().getSimpleName(),true),"rxbus_floatview_statues");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount --;
        Logger.debug(TAG, "onActivityStarted:onActivityStopped= " +activityCount+",claaName=" + activity.getClass().getSimpleName());
        // The check is equality rather than <= 0, so the false event goes out on the stop that
        // takes the count from 1 to 0.
        if (activityCount == 0 ) {
            RxBus.getDefault().post(new FloatViewStatusEvent(activity.getClass().getSimpleName(),false),"rxbus_floatview_statues");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
