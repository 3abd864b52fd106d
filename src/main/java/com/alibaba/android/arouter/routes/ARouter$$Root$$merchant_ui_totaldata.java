/*
 * Maps each group name to its group class, so ARouter can load a group's routes only when a path
 * in that group is first used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$merchant_ui_totaldata implements IRouteRoot {

    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Each key must match the group string in that group's RouteMeta entries and the first
        // segment of their paths.
        routes.put("feetotaldata", ARouter$$Group$$feetotaldata.class);
        routes.put("publunch", ARouter$$Group$$publunch.class);
    }
}
