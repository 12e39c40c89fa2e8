package com.zhidao.adasconfig.listener;

/**
 * Stand-in for the ADAS settings device's UI listener type (not here).
 */
public interface IAdasSettingUIListener {
}
