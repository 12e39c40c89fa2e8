package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pridator.map.ui.SmpFragment;

import java.util.Map;

/**
 * Hand-written in ARouter's generated form: the routes of the stand-in group smp_ui. */
public class ARouter$$Group$$smp_ui implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/smp_ui/", RouteMeta.build(RouteType.FRAGMENT, SmpFragment.class, "/smp_ui/", "smp_ui", null, -1, -2147483648));
  }
}
