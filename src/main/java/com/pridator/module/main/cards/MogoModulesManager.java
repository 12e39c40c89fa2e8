/*
 * Loads the app's pluggable modules through ARouter and holds them for the main activity. Callers
 * get the single instance from getInstance and must pass the activity to init before any load
 * call. The loaders navigate with its application context, and addFragment uses the activity's
 * fragment manager. Each load method reads a route list from MogoModulePaths, resolves every path
 * to a provider and records it in two maps, one keyed by module and one by name. onDestroy calls
 * onDestroy on the stored providers, empties the maps and drops the activity.
 */
package com.pridator.module.main.cards;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pridator.eagle.core.function.api.base.IMoGoFunctionProvider;
import com.pridator.eagle.core.function.api.base.IMoGoFunctionServerProvider;
import com.pridator.eagle.core.utilcode.mogo.logger.Logger;
import com.pridator.eagle.core.utilcode.mogo.toast.ResourcesHelper;
import com.pridator.module.common.MogoModule;
import com.pridator.module.common.MogoModulePaths;
import com.pridator.module.main.MainActivity;
import com.pridator.service.module.IMogoModuleProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MogoModulesManager implements MogoModulesHandler {

    private static final String TAG = "MogoModulesManager";

    /**
     * Set by init and used only for its fragment manager and application; onDestroy sets it to
     * null.
     */
    private MainActivity mActivity;

    /** app全局上下文 **/
    private Application mApp;

    /**
     * Module providers keyed by the module object; loadModules also stores each one under its name
     * in mModuleNameProviders, so the two maps are filled together.
     */
    private Map<MogoModule, IMogoModuleProvider> mModuleProviders = new HashMap<>();

    private Map<String, IMogoModuleProvider> mModuleNameProviders = new HashMap<>();

    /**
     * Function providers, filled in step with mModuleNameFunctionProviders by loadFunctionModules.
     */
    private Map<MogoModule, IMoGoFunctionProvider> mModuleFunctionProviders = new HashMap<>();

    private Map<String, IMoGoFunctionProvider> mModuleNameFunctionProviders = new HashMap<>();

    /**
     * Function-server providers, filled in step with mModuleNameFunctionServerProviders by
     * loadFunctionModulesServer.
     */
    private Map<MogoModule, IMoGoFunctionServerProvider> mModuleFunctionServerProviders = new HashMap<>();

    private Map<String, IMoGoFunctionServerProvider> mModuleNameFunctionServerProviders = new HashMap<>();

    /**
     * The field is volatile so the double-checked locking in getInstance never hands another
     * thread a half-built instance.
     */
    private static volatile MogoModulesManager sInstance;

    private MogoModulesManager() {
    }

    public static MogoModulesManager getInstance() {
        if (null == sInstance) {
            synchronized (MogoModulesManager.class) {
                if (null == sInstance) {
                    sInstance = new MogoModulesManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Drops the shared instance so the next getInstance builds a fresh one; it does not call
     * onDestroy, so providers held by the old instance are not destroyed here.
     */
    public synchronized void release() {
        sInstance = null;
    }

    /**
     * Must run before any load method; a null activity fails here at once rather than later in
     * getApplication or addFragment.
     */
    public void init(MainActivity activity) {
        if (activity == null) {
            throw new NullPointerException("activity can't be null.");
        }
        this.mActivity = activity;
        this.mApp = mActivity.getApplication();

    }

    private Context getContext(){
        return getApplicationContext();
    }

    private Context getApplicationContext() {
        return mApp;
    }

    /**
     * Resolves each listed module path. A path that fails to resolve, or resolves to something
     * other than an IMogoModuleProvider, makes load return null and is skipped. A later module
     * with the same name replaces the earlier one in the name map.
     */
    @Override
    public void loadModules() {
        List<MogoModule> modules = MogoModulePaths.getModules();
        if (null != modules && !modules.isEmpty()) {
            for (MogoModule module : modules) {
                Logger.d(TAG,"module.getPath():"+module.getPath()+"     name: "+module.getName());
                IMogoModuleProvider moduleProvider = load(module.getPath());
                if (null != moduleProvider) {
                    mModuleProviders.put(module, moduleProvider);
                    mModuleNameProviders.put(module.getName(), moduleProvider);
                }
            }
        }
    }

    /**
     * Same flow as loadModules, for function providers; a module that fails to load is left out of
     * both maps.
     */
    @Override
    public void loadFunctionModules() {
        List<MogoModule> modules = MogoModulePaths.getModuleFunctions();
        if (null != modules && !modules.isEmpty()) {
            for (MogoModule module : modules) {
                Logger.d(TAG,"module.getPath():"+module.getPath()+"     name: "+module.getName());
                IMoGoFunctionProvider moduleProvider = loadFunction(module.getPath());
                if (null != moduleProvider) {
                    mModuleFunctionProviders.put(module, moduleProvider);
                    mModuleNameFunctionProviders.put(module.getName(), moduleProvider);
                }
            }
        }
    }

    /**
     * Same flow, for the function-server providers listed by getModuleFunctionServers.
     */
    @Override
    public void loadFunctionModulesServer() {
        List<MogoModule> modules = MogoModulePaths.getModuleFunctionServers();
        if (null != modules && !modules.isEmpty()) {
            for (MogoModule module : modules) {
                Logger.d(TAG,"module.getPath():"+module.getPath()+"     name: "+module.getName());
                IMoGoFunctionServerProvider moduleProvider = loadFunctionServer(module.getPath());
                if (null != moduleProvider) {
                    mModuleFunctionServerProviders.put(module, moduleProvider);
                    mModuleNameFunctionServerProviders.put(module.getName(), moduleProvider);
                }
            }
        }
    }

    /**
     * Resolves the fixed entrance route and shows its fragment in the container with id pResId; if
     * there is no provider, addFragment only logs it.
     */
    @Override
    public void loadEntrancesModule(int pResId) {
        IMogoModuleProvider entranceProvider = (IMogoModuleProvider) ARouter.getInstance().build("/extension/entrance").navigation(getContext());
        addFragment(entranceProvider, pResId);
    }

    /**
     * The providers are not stored, because navigating is enough for ARouter to create and
     * initialize each one. Null entries are skipped, but the list itself must not be null.
     */
    @Override
    public void loadBaseModule() {
        List<MogoModule> baseModules = MogoModulePaths.getBaseModules();
        for (MogoModule baseModule : baseModules) {
            if (baseModule == null) continue;
            Logger.d(TAG,"加载基本模块：%s", baseModule.getPath());
            loadBaseProvider(baseModule.getPath());
        }
    }

    /**
     * Returns null when navigation throws, including when the result is not an IProvider.
     */
    private IProvider loadBaseProvider(final String path) {
        try {
            return (IProvider) ARouter.getInstance().build(path).navigation(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The cast is inside the try, so a route that resolves to another type is caught as a
     * ClassCastException and yields null, as an unknown path does.
     */
    private IMogoModuleProvider load(final String path) {
        try {
            return (IMogoModuleProvider) ARouter.getInstance().build(path).navigation(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private IMoGoFunctionProvider loadFunction(final String path) {
        try {
            return (IMoGoFunctionProvider) ARouter.getInstance().build(path).navigation(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private IMoGoFunctionServerProvider loadFunctionServer(final String path) {
        try {
            return (IMoGoFunctionServerProvider) ARouter.getInstance().build(path).navigation(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the provider's fragment in container pResId, with the module name as the fragment tag.
     */
    private void addFragment(IMogoModuleProvider provider, int pResId) {
        if (provider == null) {
            Logger.e(TAG,"add fragment fail cause provider == null, container is %s", ResourcesHelper.getResNameById(getApplicationContext(), pResId));
            return;
        }
        // Reuses a fragment already registered under the module name, so a repeated call does not
        // create a second instance.
        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag(provider.getModuleName());
        if (fragment == null) {
            fragment = provider.createFragment(getContext(), null);

        }

        if (fragment == null) {
            Logger.e(TAG,"add fragment fail  cause fragment == null, container is %s", ResourcesHelper.getResNameById(getApplicationContext(), pResId));
            return;
        }

        // replace removes whatever the container held. commitAllowingStateLoss lets the commit go
        // ahead, instead of throwing, even after the activity has saved its state; the cost is
        // that this change may not be restored.
        mActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(pResId, fragment, provider.getModuleName())
                .commitAllowingStateLoss();
    }

    /**
     * Each provider's onDestroy runs in its own try, so one failure is logged and the rest still
     * run. Module providers are iterated from the name map, while function and server providers
     * are iterated from their module-keyed maps.
     */
    @Override
    public void onDestroy() {
        if (null != mModuleNameProviders) {
            Collection<IMogoModuleProvider> modules = mModuleNameProviders.values();
            if (null != modules) {
                for (IMogoModuleProvider module : modules) {
                    try {
                        Logger.d(TAG,"destroy module: " + module.getModuleName());
                        module.onDestroy();
                    } catch (Exception e) {
                        Logger.e(TAG,e,"onDestroy");
                    }
                }
            }
            mModuleNameProviders.clear();
        }

        if (null != mModuleProviders) {
            mModuleProviders.clear();
        }

        if (null != mModuleFunctionProviders) {
            Collection<IMoGoFunctionProvider> modules = mModuleFunctionProviders.values();
            if (null != modules) {
                for (IMoGoFunctionProvider module : modules) {
                    try {
                        Logger.d(TAG,"destroy module: " + module.getFunctionName());
                        module.onDestroy();
                    } catch (Exception e) {
                        Logger.e(TAG,e,"onDestroy");
                    }
                }
            }
            mModuleNameFunctionProviders.clear();
        }

        if (null != mModuleFunctionProviders) {
            mModuleFunctionProviders.clear();
        }

        if (null != mModuleFunctionServerProviders) {
            Collection<IMoGoFunctionServerProvider> modules = mModuleFunctionServerProviders.values();
            if (null != modules) {
                for (IMoGoFunctionServerProvider module : modules) {
                    try {
                        Logger.d(TAG,"destroy module: " + module.getFunctionName());
                        module.onDestroy();
                    } catch (Exception e) {
                        Logger.e(TAG,e,"onDestroy");
                    }
                }
            }
            mModuleNameFunctionServerProviders.clear();
        }

        if (null != mModuleFunctionServerProviders) {
            mModuleFunctionServerProviders.clear();
        }

        // The singleton itself survives, so init must run again with a new activity before
        // fragments can be added.
        mActivity = null;
    }
}
