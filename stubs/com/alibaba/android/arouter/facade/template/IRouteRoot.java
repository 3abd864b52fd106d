// Stand-in for arouter-api's IRouteRoot (com.alibaba:arouter-api): see launcher/ARouter.java.
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

/**
 * Implemented by the generated ARouter$$Root$$module classes: maps each group name to its group class.
 */
public interface IRouteRoot {

    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
