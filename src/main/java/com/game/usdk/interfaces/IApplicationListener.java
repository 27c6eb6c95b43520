/*
 * Receives Application-level events: creation in three steps, base context attachment,
 * configuration changes, termination and memory pressure.
 */
package com.game.usdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application callbacks that GameUSDKApplicationProxy fans out to the classes named in APPLICATION_PROXY_NAME.
 */
public interface IApplicationListener {
    void onProxyCreateBefore();

    void onProxyCreate();

    void onProxyCreateAfter();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();

    void onProxyLowMemory();

    void onProxyTrimMemory(int level);
}
