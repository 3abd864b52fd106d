/*
 * Adds the single publunch route, which maps its path to HelpTipActivity, to the map ARouter
 * supplies when it first loads the publunch group named by the root class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanvalor.park.lunch.activity.HelpTipActivity;

import java.util.Map;

public class ARouter$$Group$$publunch implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/publunch/helptipactivity", RouteMeta.build(RouteType.ACTIVITY, HelpTipActivity.class, "/publunch/helptipactivity", "publunch", null, -1, Integer.MIN_VALUE));
  }
}
