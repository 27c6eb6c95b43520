/*
 * Runs plugin services inside one host Service. The intent's "service" extra names a plugin class,
 * and initService creates that class once, gives it this proxy as context, starts it with onCreate
 * and caches it in pluginServices. Start and bind callbacks create or reuse that instance. Unbind,
 * rebind and task-removed callbacks reach it only if it is already cached, while destroy,
 * configuration, memory and dump callbacks go to every cached instance. The class loader,
 * resources, assets and outgoing activity and service intents all go through ComponentHelper
 * first.
 */
package com.sq.plugin.core.component;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.sq.mobile.standard.component.IServiceInterface;

import plugin.loader.PluginClassLoader;
import app.util.Logger;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ProxyService extends Service {
    public final String TAG = ProxyService.class.getSimpleName();

    /**
     * Holds one instance per class name taken from the "service" extra; entries are added only by
     * initService and are removed only all at once in onDestroy.
     */
    public Map<String, IServiceInterface> pluginServices = new HashMap<>();

    @Override
    //控制插件 Service 调用 getClassLoader() 加载插件 ClassLoader
    public PluginClassLoader getClassLoader() {
        // The cast assumes ComponentHelper hands back a PluginClassLoader; initService needs its
        // createInstance, and any other loader type would throw ClassCastException here.
        return (PluginClassLoader) ComponentHelper.getInstance().getClassLoader(super.getClassLoader());
    }

    @Override
    //控制插件 Service 调用 getResources() 加载插件 Resources
    public Resources getResources() {
        return ComponentHelper.getInstance().getResources(super.getResources());
    }

    @Override
    //控制插件 Service 调用 getAssets() 加载插件 AssetManager
    public AssetManager getAssets() {
        return ComponentHelper.getInstance().getAssets(super.getAssets());
    }

    @Override
    public void startActivity(Intent intent) {
        // The helper sees the intent before super.startActivity, so whatever it does to the intent
        // is already in place when the platform receives it.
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
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.startService(service);
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.startForegroundService(service);
    }

    @Override
    public boolean stopService(Intent service) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.stopService(service);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.bindService(service, conn, flags);
    }

    @Override
    public boolean bindService(Intent service, int flags, Executor executor, ServiceConnection conn) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.bindService(service, flags, executor, conn);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Any failure, whether from creating the plugin or from its own onStart, is logged and the
        // base onStart runs instead, so the exception never leaves this callback.
        try {
            // Creates the plugin on first use; an empty name means the intent carries no plugin,
            // so the base Service handles the call.
            String serviceName = initService(intent);
            if (TextUtils.isEmpty(serviceName)) {
                Logger.error(TAG, "intent 中没有插件 Service 的信息");
                super.onStart(intent, startId);
                return;
            }
            pluginServices.get(serviceName).onStart(intent, startId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "插件 Service 的 onStart() 调用异常，e=" + e.getMessage());
            super.onStart(intent, startId);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String serviceName = initService(intent);
            if (TextUtils.isEmpty(serviceName)) {
                Logger.error(TAG, "intent 中没有插件 Service 的信息");
                return super.onStartCommand(intent, flags, startId);
            }
            return pluginServices.get(serviceName).onStartCommand(intent, flags, startId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "插件 Service 的 onStartCommand() 调用异常，e=" + e.getMessage());
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        try {
            String serviceName = initService(intent);
            if (TextUtils.isEmpty(serviceName)) {
                Logger.error(TAG, "intent 中没有插件 Service 的信息");
                // Null means no IBinder is published for this intent; an exception during creation
                // or in the plugin's onBind takes the same path.
                return null;
            }
            return pluginServices.get(serviceName).onBind(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "插件 Service 的 onBind() 调用异常，e=" + e.getMessage());
            return null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unlike onBind, this only looks up the name and never creates a plugin; an empty or
        // unknown name falls back to the base onUnbind.
        String serviceName = getServiceName(intent);
        if (pluginServices.get(serviceName) == null) {
            return super.onUnbind(intent);
        }
        return pluginServices.get(serviceName).onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        String serviceName = getServiceName(intent);
        // Hooks run in the order onRebindBefore, base onRebind, onRebind, onRebindAfter, and all
        // of them are skipped for names that were never created.
        if (pluginServices.get(serviceName) != null) {
            pluginServices.get(serviceName).onRebindBefore(intent);
        }

        super.onRebind(intent);

        if (pluginServices.get(serviceName) != null) {
            pluginServices.get(serviceName).onRebind(intent);
        }

        if (pluginServices.get(serviceName) != null) {
            pluginServices.get(serviceName).onRebindAfter(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Makes three passes over all cached plugins: every onDestroyBefore, then the base
        // onDestroy, then every onDestroy, then every onDestroyAfter; the order between plugins
        // follows HashMap iteration and is unspecified.
        for (IServiceInterface serviceInterface: pluginServices.values()) {
            serviceInterface.onDestroyBefore();
        }

        super.onDestroy();

        for (IServiceInterface serviceInterface: pluginServices.values()) {
            serviceInterface.onDestroy();
        }

        for (IServiceInterface serviceInterface: pluginServices.values()) {
            serviceInterface.onDestroyAfter();
        }
        pluginServices.clear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IServiceInterface serviceInterface: pluginServices.values()) {
            serviceInterface.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (IServiceInterface serviceInterface: pluginServices.values()) {
            serviceInterface.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (IServiceInterface serviceInterface: pluginServices.values()) {
            serviceInterface.onTrimMemory(level);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Only a plugin that was already created is told; the name comes from the removed task's
        // root intent, so a root intent without the extra reaches no plugin.
        String serviceName = getServiceName(rootIntent);
        if (pluginServices.get(serviceName) != null) {
            pluginServices.get(serviceName).onTaskRemoved(rootIntent);
        }
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(fd, writer, args);
        for (IServiceInterface serviceInterface: pluginServices.values()) {
            serviceInterface.dump(fd, writer, args);
        }
    }

    // 首次使用时创建插件 Service 并调用其 onCreate()
    public final String initService(Intent intent) throws Exception {
        // For example, two onStartCommand calls whose "service" extra is "a.B" create one instance
        // and forward both calls to it; the name is the class name handed to createInstance.
        String serviceName = getServiceName(intent);
        Logger.info(TAG, "initService(), serviceName=" + serviceName);
        if (TextUtils.isEmpty(serviceName)) {
            return serviceName;
        }

        // Creation happens at most once per name. insertContext runs before onCreate so the plugin
        // has its context, and put comes last, so if creation or onCreate throws, nothing is
        // cached and the next call retries.
        if (!pluginServices.containsKey(serviceName)) {
            IServiceInterface pluginService = getClassLoader().createInstance(
                    IServiceInterface.class,
                    serviceName
            );
            pluginService.insertContext(this);
            pluginService.onCreate();
            pluginServices.put(serviceName, pluginService);
        }
        return serviceName;
    }

    public final String getServiceName(Intent intent) {
        // Returns an empty string, never null, when the intent is null or the extra is missing or
        // empty; callers treat that as no plugin.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("service"))) {
            return "";
        }
        return intent.getStringExtra("service");
    }
}
