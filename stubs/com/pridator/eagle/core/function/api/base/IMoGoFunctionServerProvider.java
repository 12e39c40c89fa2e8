package com.pridator.eagle.core.function.api.base;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Stand-in for the launcher's function-server provider type (not in this module).
 */
public interface IMoGoFunctionServerProvider extends IProvider {
    String getFunctionName();

    void onDestroy();
}
