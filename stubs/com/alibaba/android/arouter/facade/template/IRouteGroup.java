// Stand-in for arouter-api's IRouteGroup (com.alibaba:arouter-api): see launcher/ARouter.java.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/**
 * Implemented by the generated ARouter$$Group$$group classes: maps each path of the group to its route.
 */
public interface IRouteGroup {

    void loadInto(Map<String, RouteMeta> atlas);
}
