package com.pridator.eagle.core.network.utils;

import com.google.gson.Gson;

/**
 * Stand-in for the launcher's JSON helper (not in this module), over Gson.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String jsonFromObject(Object object) {
        return GSON.toJson(object);
    }
}
