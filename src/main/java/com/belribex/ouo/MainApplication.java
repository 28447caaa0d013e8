package com.belribex.ouo;

import android.app.Application;

import app.context.AppContext;

/**
 * The app's Application: fills AppContext's holders as the process starts.
 */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setApplication(this);
        AppContext.setContext(this);
        AppContext.setProcessName(getApplicationInfo().processName);
    }
}
