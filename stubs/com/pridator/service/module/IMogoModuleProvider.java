package com.pridator.service.module;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Stand-in for the launcher's module provider type (not in this module).
 */
public interface IMogoModuleProvider extends IProvider {
    String getModuleName();

    Fragment createFragment(Context context, Bundle args);

    void onDestroy();
}
