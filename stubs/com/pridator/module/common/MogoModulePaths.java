package com.pridator.module.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the launcher's module list (not in this module): the modules of this build, that is
 * the stand-in modules in stubs/ and, as base modules, this module's three providers.
 */
public class MogoModulePaths {
    private static final List<MogoModule> sModules = new ArrayList<>(Arrays.asList(
            new MogoModule("/extension/entrance", "entrance")));
    private static final List<MogoModule> sFunctions = new ArrayList<>(Arrays.asList(
            new MogoModule("/function/module", "function")));
    private static final List<MogoModule> sFunctionServers = new ArrayList<>(Arrays.asList(
            new MogoModule("/function/server", "functionServer")));
    private static final List<MogoModule> sBaseModules = new ArrayList<>(Arrays.asList(
            new MogoModule("/registercenter/api", "registercenter"),
            new MogoModule("/windowmanger/api", "windowmanger"),
            new MogoModule("/displayeffects/api", "displayeffects")));

    public static List<MogoModule> getModules() {
        return sModules;
    }

    public static List<MogoModule> getModuleFunctions() {
        return sFunctions;
    }

    public static List<MogoModule> getModuleFunctionServers() {
        return sFunctionServers;
    }

    public static List<MogoModule> getBaseModules() {
        return sBaseModules;
    }
}
