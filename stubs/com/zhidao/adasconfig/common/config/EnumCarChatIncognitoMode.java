package com.zhidao.adasconfig.common.config;

/**
 * Stand-in for the ADAS settings device's car-chat modes (not here).
 */
public enum EnumCarChatIncognitoMode {
    OPEN, CLOSE
}
