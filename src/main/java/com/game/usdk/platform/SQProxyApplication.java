/*
 * Hosts an application class loaded from a plugin. Attaching the base context loads the plugin
 * through PluginManager, creates the class named by ConfigManager with the plugin's class loader,
 * and keeps it as pluginApplication. The GameUSDK proxy then drives the onProxy* methods, and each
 * one runs the matching Application step and forwards it to pluginApplication when one exists.
 * Plugin loading stages become EventManager events 6200 to 6208.
 */
package com.game.usdk.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.game.usdk.GameUSDKApplicationProxy;
import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.manager.EventManager;
import com.sq.mobile.standard.component.IApplicationInterface;
import com.sq.plugin.core.config.ConfigManager;
import com.sq.plugin.core.plugin.IPluginReport;
import com.sq.plugin.core.plugin.PluginManager;

import java.util.HashMap;

public class SQProxyApplication extends Application implements IApplicationListener {
    private static final String TAG = SQProxyApplication.class.getSimpleName();
    /**
     * Stays null if loading or instantiation fails. Later forwards check for null, except
     * insertApplication in onProxyCreate, whose exception is caught.
     */
    private IApplicationInterface pluginApplication;

    @Override
    public void onProxyCreateBefore() {
    }

    @Override
    public void onProxyCreate() {
        //在super.onCreate()之前调用pluginApplicationOnCreateBefore()
        if (pluginApplication != null) {
            pluginApplication.onCreateBefore();
        }
        super.onCreate();
        // The plugin also receives the application held by GameUSDKApplicationProxy. Any exception
        // is printed and the create steps continue.
        try {
            pluginApplication.insertApplication(GameUSDKApplicationProxy.getInstance().getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pluginApplication != null) {
            pluginApplication.onCreate();
        }

        //在super.onCreate()之后调用pluginApplicationOnCreateAfter()
        if (pluginApplication != null) {
            pluginApplication.onCreateAfter();
        }
    }

    @Override
    public void onProxyCreateAfter() {
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The report hooks are installed before loadPlugin so that the stages it reports become
        // events.
        initPluginReport();

        // 加载插件的逻辑必须放在插件接口的实例化之前
        PluginManager.getInstance().loadPlugin(this);

        try {
            Log.i(TAG, "attachBaseContext(), 准备实例化插件Application");
            // The class loader exists only after loadPlugin, and the class is created with its
            // no-argument constructor.
            pluginApplication = (IApplicationInterface) PluginManager.getInstance().getPlugin().getClassLoader().
                    loadClass(ConfigManager.getInstance().getApplicationName()).newInstance();
            pluginApplication.insertApplication(this);
            pluginApplication.attachBaseContext(base);
            Log.i(TAG, "attachBaseContext(), 插件Application实例化完成, pluginApplication=" + pluginApplication);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "attachBaseContext(), 插件Application实例化失败, e=" + e.getMessage());
        }
    }


    private void initPluginReport() {
        // Each loading stage posts its own code, 6200 through 6208 in declaration order, and the
        // two failure hooks attach the error text under message.
        PluginManager.getInstance().setPluginReport(new IPluginReport() {
            @Override
            public void preloadingStart() {
                EventManager.postEvent(6200, null);
            }

            @Override
            public void downloadVerifyStart() {
                EventManager.postEvent(6201, null);
            }

            @Override
            public void downloadVerifySuccess() {
                EventManager.postEvent(6202, null);
            }

            @Override
            public void downloadVerifyFail(String errorMessage) {
                HashMap<String,String> params = new HashMap<String,String>();
                params.put("message", errorMessage);
                EventManager.postEvent(6203, params);
            }

            @Override
            public void loadPluginLoadedApk() {
                EventManager.postEvent(6204, null);
            }

            @Override
            public void copyAssetsApk() {
                EventManager.postEvent(6205, null);
            }

            @Override
            public void pluginLoadStart() {
                EventManager.postEvent(6206, null);
            }

            @Override
            public void pluginLoadSuccess() {
                EventManager.postEvent(6207, null);
            }

            @Override
            public void pluginLoadFail(String errorMessage) {
                HashMap<String,String> params = new HashMap<String,String>();
                params.put("message", errorMessage);
                EventManager.postEvent(6208, params);
            }
        });
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pluginApplication != null) {
            pluginApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onProxyTerminate() {
        super.onTerminate();
        if (pluginApplication != null) {
            pluginApplication.onTerminate();
        }
    }

    /**
     * Low-memory events go neither to the base class nor to the plugin.
     */
    @Override
    public void onProxyLowMemory() {
    }

    @Override
    public void onProxyTrimMemory(int level) {
        super.onTrimMemory(level);
        if (pluginApplication != null) {
            pluginApplication.onTrimMemory(level);
        }
    }
}
