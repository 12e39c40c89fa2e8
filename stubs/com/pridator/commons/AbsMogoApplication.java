package com.pridator.commons;

import android.app.Application;

/**
 * Stand-in for the launcher's base Application (not in this module): keeps the running
 * Application for code that has no Context at hand.
 */
public abstract class AbsMogoApplication extends Application {
    private static AbsMogoApplication sApp;

    public static AbsMogoApplication getApp() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
    }
}
