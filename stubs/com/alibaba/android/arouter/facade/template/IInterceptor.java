// Stand-in for arouter-api's IInterceptor (com.alibaba:arouter-api): see launcher/ARouter.java.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

/**
 * Runs before each navigation, in priority order; it must call either onContinue or onInterrupt
 * of the callback.
 */
public interface IInterceptor extends IProvider {

    void process(Postcard postcard, InterceptorCallback callback);
}
