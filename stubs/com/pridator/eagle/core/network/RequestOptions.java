package com.pridator.eagle.core.network;

import android.content.Context;

/**
 * Stand-in for the launcher's request options (not in this module).
 */
public class RequestOptions {
    private final Context mContext;

    private RequestOptions(Context context) {
        mContext = context;
    }

    public static RequestOptions create(Context context) {
        return new RequestOptions(context);
    }
}
