package com.pridator.service.module;

/**
 * Stand-in for the launcher's module lifecycle listener type (not in this module).
 */
public interface IMogoModuleLifecycle {
}
