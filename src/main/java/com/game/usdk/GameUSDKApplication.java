/*
 * Boots the SDK inside the host app's Application lifecycle: it sets up the base context, MultiDex
 * and statistics, posts numbered events, and forwards each lifecycle callback to
 * GameUSDKApplicationProxy. attachBaseContext runs first, reads the ALLOW_MULTIPLE_PROCESSES flag
 * and lets the proxy load its listeners. Most later callbacks reach the proxy only in the main
 * process, unless that flag is set. Class loader, resources, assets and activity launches are
 * routed through ComponentHelper, which receives the host's own objects.
 */
package com.game.usdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.game.usdk.manager.DataStatisticsManager;
import com.game.usdk.manager.EventManager;
import com.game.usdk.manager.SelfCheckManager;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.sq.plugin.core.component.ComponentHelper;
import com.galrotor.base.common.util.ResourceUtils;

public class GameUSDKApplication extends Application {

    /**
     * Set in attachBaseContext from manifest meta-data; a missing key gives false. While false,
     * every gated callback runs only in the process whose name equals the package name.
     */
    private boolean allowMultipleProcesses;

    @Override
    public void onCreate() {
        // Runs before super.onCreate and in every process, but the proxy's listener list is only
        // filled in attachBaseContext under the same process gate, so elsewhere this loops over
        // nothing.
        GameUSDKApplicationProxy.getInstance().onAppCreateBefore(this);
        super.onCreate();
        EventManager.postEvent(1002, null);
        if (allowMultipleProcesses || isMainApplication()) {
            GameUSDKApplicationProxy.getInstance().onAppCreate(this);
            GameUSDKApplicationProxy.getInstance().onAppCreateAfter(this);
        }

    }

    @Override
    public void attachBaseContext(Context base) {
        // This adjusted context goes both to super and to the proxy, so listeners see the same
        // configuration as the Application.
        Context changeContext = ResourceUtils.createDefaultFontSizeConfigurationContext(base);
        super.attachBaseContext(changeContext);
        // Read after super.attachBaseContext so that this Application already has a base context
        // to look up its meta-data.
        allowMultipleProcesses = SDKTools.getMetaData(this).getBoolean("ALLOW_MULTIPLE_PROCESSES");
        try {
            // A MultiDex failure is only logged, and startup continues.
            MultiDex.install(this);
        } catch (Exception e) {
            Log.e("GameUSDK", "MultiDex error! please check MultiDex jar");
        }
        DataStatisticsManager.init(this);
        EventManager.postEvent(1001, null);

        // Both branches make the same call, so this equals the allowMultipleProcesses ||
        // isMainApplication gate used elsewhere.
        if (isMainApplication()) {
            GameUSDKApplicationProxy.getInstance().onAppAttachBaseContext(this, changeContext);
        } else {
            if (allowMultipleProcesses) {
                GameUSDKApplicationProxy.getInstance().onAppAttachBaseContext(this, changeContext);
            }
        }
        // Runs in every process, after the proxy listeners have had their attach callback.
        SelfCheckManager.init(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (allowMultipleProcesses || isMainApplication()) {
            GameUSDKApplicationProxy.getInstance().onAppConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        EventManager.postEvent(1003, null);
        if (allowMultipleProcesses || isMainApplication()) {
            GameUSDKApplicationProxy.getInstance().onTerminate();
        }
    }

    // 判断当前进程是应用主进程还是其他进程
    private boolean isMainApplication(){
        // If no process name is found, equals returns false and the process counts as non-main;
        // the result is recomputed and logged on each call.
        String processName = SDKTools.getProcessName(android.os.Process.myPid());
        String packageName = getPackageName();
        boolean isMainApp=packageName.equals(processName);
        LoggerU.i("isMainApp:" + isMainApp);
        return isMainApp;
    }

    @Override
    public ClassLoader getClassLoader() {
        // ComponentHelper gets the host loader and decides what to return, so plugin classes can
        // resolve through this Application.
        return ComponentHelper.getInstance().getClassLoader(super.getClassLoader());
    }

    //    这里resources 可以带回到主 resources，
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
        // ComponentHelper may adjust the intent before the platform starts the activity.
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Not gated by process; where attach skipped the proxy, its listener list is empty and
        // nothing is called.
        GameUSDKApplicationProxy.getInstance().onAppLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        GameUSDKApplicationProxy.getInstance().onAppTrimMemory(level);
    }
}
