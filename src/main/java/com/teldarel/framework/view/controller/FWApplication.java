/*
 * Application base that publishes itself as a process-wide singleton in onCreate and then hands
 * the subclass's Config to Storage and then Net, so both connectors are set up before any activity
 * starts. A null Config stops startup with an IllegalStateException.
 */
package com.teldarel.framework.view.controller;

import android.support.multidex.MultiDexApplication;

import com.teldarel.framework.connectors.Config;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.storage.Storage;

public abstract class FWApplication extends MultiDexApplication {

    private static FWApplication sContext;

    /**
     * Returns null until onCreate has run.
     */
    public static FWApplication getInstance() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        initialize();
    }

    private void initialize() {
        Config config = configSettings();
        if (config == null) {
            throw new IllegalStateException("Config Setting NotFound Exception");
        }
        Storage.initialized(config);
        Net.initialized(config);
    }

    public abstract Config configSettings();

    public abstract boolean isDebug();
}
