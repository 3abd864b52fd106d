/*
 * Registers three activity routes into the path-keyed map that ARouter passes in, so navigating by
 * one of these path strings opens the matching activity class. The root class for this module
 * lists this class under the group key feetotaldata, and ARouter calls loadInto when that group is
 * first needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanvalor.fee.parkdata.activity.PsdUpdateActivity;
import com.lanvalor.fee.parkdata.activity.SettingActivity;
import com.lanvalor.fee.parkdata.activity.WebActivity;

import java.util.Map;

public class ARouter$$Group$$feetotaldata implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each entry repeats its key as the path and feetotaldata as its group, with no parameter
    // types and priority -1.
    atlas.put("/feetotaldata/commonwebactivity", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/feetotaldata/commonwebactivity", "feetotaldata", null, -1, Integer.MIN_VALUE));
    atlas.put("/feetotaldata/dailymonthreport", RouteMeta.build(RouteType.ACTIVITY, PsdUpdateActivity.class, "/feetotaldata/dailymonthreport", "feetotaldata", null, -1, Integer.MIN_VALUE));
    atlas.put("/feetotaldata/settingpage", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/feetotaldata/settingpage", "feetotaldata", null, -1, Integer.MIN_VALUE));
  }
}
