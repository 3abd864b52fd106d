// Stand-in for arouter-api's NavigationCallback (com.alibaba:arouter-api): see launcher/ARouter.java.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * Told how a navigation went: the route was found or lost, the activity was started, or an
 * interceptor stopped it.
 */
public interface NavigationCallback {

    void onFound(Postcard postcard);

    void onLost(Postcard postcard);

    void onArrival(Postcard postcard);

    void onInterrupt(Postcard postcard);
}
