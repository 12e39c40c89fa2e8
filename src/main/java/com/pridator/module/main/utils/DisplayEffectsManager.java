/*
 * Exposes the light effect as a routed service. init only stores the context, and displayEffects
 * ignores its argument and replays the shared helper's animation, which must already have been
 * initialised.
 */
package com.pridator.module.main.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pridator.service.v2x.DisplayEffectsInterface;

/**
 * @Describe: 光效管理
 */
@Route(path = "/displayeffects/api")
public class DisplayEffectsManager implements DisplayEffectsInterface {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void displayEffects(String s) {
        DisplayEffectsHelper.getInstance().display();
    }
}
