package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pridator.module.function.FunctionModuleProvider;
import com.pridator.module.function.FunctionServerProvider;

import java.util.Map;

/**
 * Hand-written in ARouter's generated form: the routes of the stand-in group function. */
public class ARouter$$Group$$function implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/function/module", RouteMeta.build(RouteType.PROVIDER, FunctionModuleProvider.class, "/function/module", "function", null, -1, -2147483648));
    atlas.put("/function/server", RouteMeta.build(RouteType.PROVIDER, FunctionServerProvider.class, "/function/server", "function", null, -1, -2147483648));
  }
}
