/*
 * Sets up the application process: MultiDex is installed first, then onCreate starts bootstrap,
 * the event bus, the web engine, crash reporting, the push channel, analytics and an activity
 * lifecycle observer. Because the application registers itself on RxBus, its two annotated methods
 * receive posted events: one forwards push message content under another tag and the other shows
 * update text as toasts. Memory callbacks trim the image cache. Every ComponentCallbacks
 * registration also goes to a nested tracker, and forceUnregisterComponentCallbacks unregisters
 * every callback it recorded.
 */
package com.ralnovio;

import android.app.Application;
import android.app.ApplicationErrorReport;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.multidex.MultiDex;

import app.global.AppBootstrap;
import app.global.AppPreferences;
import app.image.ImageLoader;
import app.util2.ToastUtils;
import common.core.data.filter.CallbackFilter;
import app.base.log.Logger;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.lanvalor.busineeslib.broadcast.AppLifecycleObserver;
import com.lanvalor.merchant.R;
import com.example.cwgj.pushlib.receiver.MyMessageIntentService;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

public class ParkApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context exists; secondary dex files must be loaded before
        // classes outside the primary dex are used.
        MultiDex.install(this);
    }

    public void forceUnregisterComponentCallbacks() {
        CallbackTracker.INSTANCE.forceUnregisterAll(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ParkApplication", "------->>>ParkApplication,");
        AppBootstrap.Init.initWithPatch(false, "patch0", this, 3);
        // Registering this instance is what routes "tag_message_rec" and "updateApkToast" posts to
        // the annotated methods below.
        RxBus.getDefault().register(this);
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.print("NewWeb_pageFinish onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Logger.print("NewWeb_pageFinish onViewInitFinished" + isX5Core);
            }
        });

        // Gives "1.3.0patch0", which matches the patch name passed to initWithPatch above.
        String versionName = "1.3.0".concat("patch0");
        CrashReport.setIsDevelopmentDevice(this, false);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        int sceneTag = 136609;
        CrashReport.setUserSceneTag(this, sceneTag);
        CrashReport.setAppVersion(this, versionName);
        initCloudChannel(this);
        AppBootstrap.initTalkingData(this, "YOUR_APP_KEY", false);
        registerActivityLifecycleCallbacks(new AppLifecycleObserver());
    }


    /**
     * 初始化云推送通道
     */

    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setPushIntentService(MyMessageIntentService.class);
        Logger.log("connectPushId", pushService.getDeviceId());
        // On success the device ID is saved to preferences and a "connectPushId" event is posted,
        // so listeners can read the stored ID. On failure it is only logged.
        pushService.register(applicationContext, getResources().getString(R.string.alipush_appkey), getResources().getString(R.string.alipush_appsecret), new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                AppPreferences.getInstance().setPushId(pushService.getDeviceId());
                Logger.log("TccApp", "init cloudchannel success" + pushService.getDeviceId());
                RxBus.getDefault().post("connectPushId");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger.log("TccApp", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

    }

    @RxBusReact(clazz = CPushMessage.class, tag = "tag_message_rec")
    public void receiveMessage(CPushMessage data) {
        Logger.log("receiveMessge", "receiveMessge: data=" + data.getTitle() + ",content=" + data.getContent());
        // Only the content is forwarded, under the "rxbus_receive_message" tag; the title is
        // logged and then dropped.
        RxBus.getDefault().post(data.getContent(), "rxbus_receive_message");
    }

    /**
     * Shows the text of each version download state that UpdateManager posts, on the main thread.
     */
    @RxBusReact(clazz = String.class, tag = "updateApkToast")
    public void showUpdateToast(final String text) {
        // Toasts must be shown on the main looper, so the text is posted there whatever thread
        // delivered the event.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(text);
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden the in-memory image cache is emptied completely. Every level,
        // including this one, is then also passed to trimMemory.
        if(level == TRIM_MEMORY_UI_HIDDEN) {
            ImageLoader.clearMemory();
        }
        ImageLoader.trimMemory(level);
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        super.registerComponentCallbacks(callback);
        // The real registration happens first, so the tracker only records callbacks that were
        // actually registered.
        CallbackTracker.INSTANCE.registerCallback(callback);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        // The tracker entry is dropped first. When forceUnregisterAll unregisters through this
        // application, this override runs and removes entries from the live map.
        CallbackTracker.INSTANCE.unregisterCallback(callback);
        super.unregisterComponentCallbacks(callback);
    }

    /**
     * Remembers where ComponentCallbacks were registered so that leaking ones can be force-unregistered.
     */
    private static class CallbackTracker {

        private static final String TAG = "componentCallbacks";

        static CallbackTracker INSTANCE = new CallbackTracker();

        /**
         * Keys are held weakly, so a recorded callback can still be garbage collected and its
         * entry then disappears. Each value keeps the stack trace of the registration.
         */
        private WeakHashMap<ComponentCallbacks, ApplicationErrorReport.CrashInfo> callbackCrashInfos =
                new WeakHashMap<>();

        private boolean trackingSuspended = false;

        public void registerCallback(ComponentCallbacks callback) {
            // The Throwable captures the caller's stack at registration time. For example, a
            // callback registered from an activity gets a trace pointing at that activity.
            Throwable stackTrace = new Throwable("Callback registered here.");
            ApplicationErrorReport.CrashInfo crashInfo =
                    new ApplicationErrorReport.CrashInfo(stackTrace);
            Logger.log(TAG, "registerComponentCallbacks: " + callback.getClass().getName());
            // While a forced unregister pass is running, new registrations are not recorded, so
            // they will not be swept by the current pass.
            if (trackingSuspended) {
                Logger.log(TAG, "ComponentCallbacks was registered while tracking is suspended!");
                return;
            }

            if (CallbackFilter.shouldTrack(callback.getClass().getName())) {

                // Only classes accepted by the filter are recorded. Registering the same callback
                // again replaces its stack trace with the newest one.
                callbackCrashInfos.put(callback, crashInfo);
            }

        }

        public void unregisterCallback(ComponentCallbacks callback) {
            // The log is skipped during the forced pass because that pass already logs each
            // callback it removes.
            if (!trackingSuspended) {
                Logger.log(TAG, "unregisterComponentCallbacks: " + callback);
            }
            callbackCrashInfos.remove(callback);
        }

        public void forceUnregisterAll(Context context) {
            // Suspending makes re-entrant register and unregister calls skip recording and logging
            // until the pass ends.
            trackingSuspended = true;
            // Iterate over a copy: unregistering through the application removes entries from the tracked map
            for (Map.Entry<ComponentCallbacks, ApplicationErrorReport.CrashInfo> entry :
                    new HashMap<>(callbackCrashInfos).entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                Logger.log(TAG, "Forcibly unregistering a misbehaving ComponentCallbacks: "
                        + entry.getKey());
                // Logs where the callback was registered, which shows its origin.
                Logger.log(TAG, entry.getValue().stackTrace);
                // A failure for one callback is swallowed, so the remaining callbacks are still
                // unregistered.
                try {
                    context.unregisterComponentCallbacks(entry.getKey());
                } catch (Exception ignored) {
                    Logger.log(TAG, "Unable to unregister ComponentCallbacks");
                }
            }
            // Clearing the map also drops entries that were skipped or that failed to unregister,
            // and then tracking resumes.
            callbackCrashInfos.clear();
            trackingSuspended = false;
        }

    }
}
