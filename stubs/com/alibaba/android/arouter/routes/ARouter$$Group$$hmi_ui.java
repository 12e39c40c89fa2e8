package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pridator.map.ui.HmiFragment;

import java.util.Map;

/**
 * Hand-written in ARouter's generated form: the routes of the stand-in group hmi_ui. */
public class ARouter$$Group$$hmi_ui implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/hmi_ui/", RouteMeta.build(RouteType.FRAGMENT, HmiFragment.class, "/hmi_ui/", "hmi_ui", null, -1, -2147483648));
  }
}
