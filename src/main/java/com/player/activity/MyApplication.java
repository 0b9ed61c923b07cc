package com.player.activity;

import android.app.Application;

import app.crash.CrashHandler;

public class MyApplication extends Application {
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.mContext = this;
        if (crashHandler.mDefaultHandler == null) {
            crashHandler.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }
}
