/*
 * Callbacks that MainPresenter invokes on MainActivity for cover-up removal, module and fragment
 * loading, and API access.
 */
package com.pridator.module.main;

import com.pridator.commons.mvp.IView;
import com.pridator.service.IMogoServiceApis;

public interface MainView extends IView {

    void hideCoverUpLayout();

    void loadFunctionFragment();

    IMogoServiceApis getApis();

    void loadModules();
}
