package com.pridator.module.entrance;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.pridator.service.module.IMogoModuleProvider;

/**
 * Stand-in for the launcher's entrance module (not in this module), at /extension/entrance: it
 * gives a plain fragment.
 */
public class EntranceModuleProvider implements IMogoModuleProvider {
    private static final String TAG = "EntranceModule";

    @Override
    public void init(Context context) {
        Log.d(TAG, "init");
    }

    @Override
    public String getModuleName() {
        return "entrance";
    }

    @Override
    public Fragment createFragment(Context context, Bundle args) {
        return new Fragment();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "destroyed");
    }
}
