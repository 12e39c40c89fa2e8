package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pridator.module.entrance.EntranceModuleProvider;

import java.util.Map;

/**
 * Hand-written in ARouter's generated form: the routes of the stand-in group extension. */
public class ARouter$$Group$$extension implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/extension/entrance", RouteMeta.build(RouteType.PROVIDER, EntranceModuleProvider.class, "/extension/entrance", "extension", null, -1, -2147483648));
  }
}
