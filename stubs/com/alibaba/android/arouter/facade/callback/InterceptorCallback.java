// Stand-in for arouter-api's InterceptorCallback (com.alibaba:arouter-api): see launcher/ARouter.java.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * Handed to each interceptor: onContinue passes the postcard to the next interceptor (or to the
 * start of the activity after the last one), onInterrupt stops the navigation.
 */
public interface InterceptorCallback {

    void onContinue(Postcard postcard);

    void onInterrupt(Throwable exception);
}
