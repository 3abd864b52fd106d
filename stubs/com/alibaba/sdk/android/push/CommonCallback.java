// Stand-in for the Aliyun push SDK's CommonCallback (com.alibaba.sdk.android.push, not served): see
// noonesdk/PushServiceFactory.java.
package com.alibaba.sdk.android.push;

/**
 * The result of a push service call.
 */
public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
