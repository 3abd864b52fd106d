// Stand-in for arouter-api's IProviderGroup (com.alibaba:arouter-api): see launcher/ARouter.java.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/**
 * Implemented by the generated ARouter$$Providers$$module classes: maps each provider's interface
 * name to its route.
 */
public interface IProviderGroup {

    void loadInto(Map<String, RouteMeta> providers);
}
