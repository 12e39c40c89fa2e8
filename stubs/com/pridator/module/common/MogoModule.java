package com.pridator.module.common;

/**
 * Stand-in for the launcher's module entry (not in this module): the ARouter path of a module and
 * its name.
 */
public class MogoModule {
    private final String path;
    private final String name;

    public MogoModule(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
