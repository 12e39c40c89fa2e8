package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Hand-written in ARouter's generated form: the route groups of the stand-in modules in stubs/.
 */
public class ARouter$$Root$$standins implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("extension", ARouter$$Group$$extension.class);
    routes.put("function", ARouter$$Group$$function.class);
    routes.put("hd_map_ui", ARouter$$Group$$hd_map_ui.class);
    routes.put("hmi_ui", ARouter$$Group$$hmi_ui.class);
    routes.put("smp_ui", ARouter$$Group$$smp_ui.class);
  }
}
