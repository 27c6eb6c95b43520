/*
 * Host Application that loads the plugin once its base context is attached, creates the plugin
 * application class named by the configuration through the plugin class loader, and forwards each
 * lifecycle callback to it. Class loader, resources and assets lookups and every activity or
 * service start go through ComponentHelper, so plugin classes and resources are returned and
 * plugin components launch via proxies.
 */
package com.sq.plugin.core.component;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.sq.mobile.standard.component.IApplicationInterface;
import com.sq.plugin.core.config.ConfigManager;
import com.sq.plugin.core.plugin.PluginManager;

import app.util.Logger;

/**
 * 代理的Application，宿主程序使用
 *
 */
public class ProxyApplication extends Application {
    public static final String TAG = ProxyApplication.class.getSimpleName();

    /** 插件Application */
    public IApplicationInterface pluginApplication;

    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached first, so that this application's context methods work
        // while loadPlugin uses it.
        super.attachBaseContext(base);
        Logger.info(TAG,"attachBaseContext(), 准备加载插件, base="+base);

        // 加载插件
        PluginManager.getInstance().loadPlugin(this);

        try {
            Logger.info(TAG,"attachBaseContext(), 准备实例化插件Application");
            // If loading failed and getPlugin() returns null, this throws; the catch logs it,
            // pluginApplication stays null, and every callback below skips the plugin.
            Class<?> pluginApplicationClass = PluginManager.getInstance().getPlugin().getClassLoader().loadClass(ConfigManager.getInstance().getApplicationName());
            pluginApplication = (IApplicationInterface) pluginApplicationClass.newInstance();
            // 插入Application
            pluginApplication.insertApplication(this);
            // The plugin gets the host application first, then the same base context the system
            // handed to this proxy.
            pluginApplication.attachBaseContext(base);
            Logger.info(TAG,"attachBaseContext(), 插件Application实例化完成, pluginApplication="+pluginApplication);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG,"attachBaseContext(), 插件Application实例化失败, e="+e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        Logger.info(TAG,"onCreate()");
        // before start
        if (pluginApplication!=null){
            // onCreateBefore runs before the framework's onCreate, and onCreate and onCreateAfter
            // run after it, giving the plugin hooks on both sides.
            pluginApplication.onCreateBefore();
        }

        super.onCreate();

        if (pluginApplication!=null){
            pluginApplication.onCreate();
        }

        if (pluginApplication!=null){
            pluginApplication.onCreateAfter();
        }
    }

    @Override
    public void onTerminate() {
        Logger.info(TAG,"onTerminate()");
        // The remaining callbacks run the framework version first and then notify the plugin, if
        // one was created.
        super.onTerminate();

        if (pluginApplication!=null){
            pluginApplication.onTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.info(TAG,"onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);

        if (pluginApplication!=null){
            pluginApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        Logger.info(TAG,"onLowMemory()");
        super.onLowMemory();

        if (pluginApplication!=null){
            pluginApplication.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.info(TAG,"onTrimMemory(), level="+level);
        super.onTrimMemory(level);

        if (pluginApplication!=null){
            pluginApplication.onTrimMemory(level);
        }
    }

    @Override
    public ClassLoader getClassLoader() {
        // Each lookup passes the host loader, which also refreshes the one ComponentHelper keeps
        // for getPluginClassLoader.
        return ComponentHelper.getInstance().getClassLoader(super.getClassLoader());
    }

    @Override
    public Resources getResources() {
        return ComponentHelper.getInstance().getResources(super.getResources());
    }

    @Override
    public AssetManager getAssets() {
        return ComponentHelper.getInstance().getAssets(super.getAssets());
    }

    @Override
    public void startActivity(Intent intent) {
        // The intent is modified in place, so the framework launches the proxy chosen for plugin
        // activities.
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent, options);
    }

    @Override
    public ComponentName startService(Intent service) {
        // Service intents for plugin services are retargeted at ProxyService before the framework
        // resolves them.
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.startService(service);
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.startForegroundService(service);
    }
}
