package com.pridator.map.navi;

/**
 * Stand-in for the map engine's navigation listener (not here).
 */
public interface IMogoNaviListener {
    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onNaviInfoUpdate(MogoNaviInfo mogoNaviInfo);

    void onStartNavi();

    void onStopNavi();

    void onCalculateSuccess();

    void onoCalculateFailed();
}
