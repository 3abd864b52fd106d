// Stand-in for arouter-api's IInterceptorGroup (com.alibaba:arouter-api): see launcher/ARouter.java.
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

/**
 * Implemented by the generated ARouter$$Interceptors$$module classes: maps each priority to its
 * interceptor class.
 */
public interface IInterceptorGroup {

    void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors);
}
