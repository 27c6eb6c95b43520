/*
 * Mirrors the Application callbacks for the plug-in: insertApplication hands over the host
 * instance, and onCreate has Before and After variants beside it.
 */
package com.sq.mobile.standard.component;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The plug-in's Application, driven by the host Application it is inserted into.
 */
public interface IApplicationInterface {
    void insertApplication(Application application);

    void attachBaseContext(Context base);

    void onCreateBefore();

    void onCreate();

    void onCreateAfter();

    void onTerminate();

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);
}
