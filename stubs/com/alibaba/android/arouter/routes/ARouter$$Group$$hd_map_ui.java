package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pridator.map.ui.HdMapFragment;

import java.util.Map;

/**
 * Hand-written in ARouter's generated form: the routes of the stand-in group hd_map_ui. */
public class ARouter$$Group$$hd_map_ui implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/hd_map_ui/", RouteMeta.build(RouteType.FRAGMENT, HdMapFragment.class, "/hd_map_ui/", "hd_map_ui", null, -1, -2147483648));
  }
}
