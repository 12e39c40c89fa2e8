/*
 * Message codes for hiding the map cover after the map initializes and for loading modules.
 */
package com.pridator.module.main.constants;

public class MainConstants {
    /**
     * 当地图初始化完毕之后关闭地图遮盖页
     */
    public static final int MSG_HIDE_MAP_COVER_FRAME = 5004;
    //加载模块
    public static final int MSG_LOAD_MODULES = 5005;
}
