/*
 * Contract for loading the app's module, function, function-server, entrance and base providers,
 * and for releasing them.
 */
package com.pridator.module.main.cards;

/**
 * <p>
 * 墨骐应用IMogoModule模块管理类接口
 * </p>
 *
 */
public interface MogoModulesHandler {

    void loadModules();

    void loadFunctionModules();

    void loadFunctionModulesServer();

    void loadEntrancesModule(int pResId);

    void loadBaseModule();

    /**
     * 释放资源
     */
    void onDestroy();
}
