// Stand-in for the Aliyun push SDK's CloudPushService (com.alibaba.sdk.android.push, not served): see
// noonesdk/PushServiceFactory.java.
package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * The push channel: registration gives this device its id; messages go to the service class set
 * with setPushIntentService.
 */
public interface CloudPushService {

    void setPushIntentService(Class<? extends AliyunMessageIntentService> serviceClass);

    void register(Context context, String appKey, String appSecret, CommonCallback callback);

    /**
     * The id registration gave this device, or null before the first registration.
     */
    String getDeviceId();

    void bindTag(int target, String[] tags, String alias, CommonCallback callback);

    void unbindTag(int target, String[] tags, String alias, CommonCallback callback);
}
