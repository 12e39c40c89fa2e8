package com.zhidao.adasconfig.api;

import android.content.Context;

import com.zhidao.adasconfig.listener.IAdasSettingUIListener;
import com.zhidao.adasconfig.listener.IAdasSkinStyleListener;

/**
 * Stand-in for the ADAS settings device (not here): holds what is registered with it.
 */
public class AdasConfigApiController {
    private static final AdasConfigApiController sInstance = new AdasConfigApiController();
    private Context mContext;
    private IAdasSettingUIListener mSettingUiListener;
    private IAdasSkinStyleListener mSkinStyleListener;

    public static AdasConfigApiController getInstance() {
        return sInstance;
    }

    public void registerAdasSettingUiListener(IAdasSettingUIListener listener) {
        mSettingUiListener = listener;
    }

    public void registerAdasSettingSkinModelListener(IAdasSkinStyleListener listener) {
        mSkinStyleListener = listener;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void release() {
        mContext = null;
        mSettingUiListener = null;
        mSkinStyleListener = null;
    }
}
