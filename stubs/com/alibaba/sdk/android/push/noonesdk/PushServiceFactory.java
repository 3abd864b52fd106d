/*
 * Stand-in for the Aliyun push SDK's PushServiceFactory (com.alibaba.sdk.android.push.noonesdk, not
 * served), with the push service it gives. There is no push server: register makes a device id once,
 * keeps it in the app's SharedPreferences and reports success; bindTag/unbindTag keep the tags in
 * memory and report success.
 *
 * How a run (a test) receives a push: after init and setPushIntentService, call
 * PushServiceFactory.deliverMessage(message) with a CPushMessage; it makes a new instance of the
 * registered service class, attaches the application context and calls its onMessage.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushServiceFactory {

    private static Context appContext;
    private static PushService pushService;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        pushService = new PushService(appContext.getSharedPreferences("aliyun_push", Context.MODE_PRIVATE));
    }

    public static CloudPushService getCloudPushService() {
        return pushService;
    }

    /**
     * Hands the message to the service class registered with setPushIntentService, as a push
     * arriving from the server would.
     */
    public static void deliverMessage(CPushMessage message) {
        AliyunMessageIntentService.deliver(pushService.serviceClass, appContext, message);
    }

    private static class PushService implements CloudPushService {

        private static final String KEY_DEVICE_ID = "deviceId";

        private final SharedPreferences preferences;
        private final Map<Integer, Set<String>> tags = new HashMap<>();
        private Class<? extends AliyunMessageIntentService> serviceClass;

        PushService(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public void setPushIntentService(Class<? extends AliyunMessageIntentService> serviceClass) {
            this.serviceClass = serviceClass;
        }

        @Override
        public void register(Context context, String appKey, String appSecret, CommonCallback callback) {
            if (getDeviceId() == null) {
                preferences.edit().putString(KEY_DEVICE_ID, UUID.randomUUID().toString().replace("-", "")).commit();
            }
            callback.onSuccess("success");
        }

        @Override
        public String getDeviceId() {
            return preferences.getString(KEY_DEVICE_ID, null);
        }

        @Override
        public synchronized void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
            Set<String> bound = this.tags.get(target);
            if (bound == null) {
                bound = new HashSet<>();
                this.tags.put(target, bound);
            }
            bound.addAll(Arrays.asList(tags));
            callback.onSuccess("success");
        }

        @Override
        public synchronized void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
            Set<String> bound = this.tags.get(target);
            if (bound != null) {
                bound.removeAll(Arrays.asList(tags));
            }
            callback.onSuccess("success");
        }
    }
}
