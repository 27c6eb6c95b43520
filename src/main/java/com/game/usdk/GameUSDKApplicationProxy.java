/*
 * Fans out Application lifecycle callbacks to listener classes named in the manifest meta-data
 * APPLICATION_PROXY_NAME, created by reflection. onAppAttachBaseContext must run first: it stores
 * the Application, loads plugin info and rebuilds the listener list that every other method loops
 * over. The single instance is created lazily and holds that list for the whole process.
 */
package com.game.usdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.ArrayList;
import java.util.List;

public class GameUSDKApplicationProxy {
    private static final String APP_PROXY_NAME = "APPLICATION_PROXY_NAME";
    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static GameUSDKApplicationProxy instance;
    private static final String DEFAULT_PKG_NAME = "com.game.usdk";
    private static final String APP_NAME_SPLIT_CHAR = ",";
    private Application application;
    /**
     * Starts empty; only onAppAttachBaseContext fills it, so calls made before that reach no
     * listener.
     */
    private List<IApplicationListener> applicationListeners;

    private GameUSDKApplicationProxy() {
        applicationListeners = new ArrayList<>(2);
    }

    public static GameUSDKApplicationProxy getInstance() {
        if (instance == null) {
            instance = new GameUSDKApplicationProxy();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * this.application is set by onAppAttachBaseContext, which GameUSDKApplication calls under the
     * same process gate; any exception here, including one from a listener, stops the remaining
     * listeners and is only printed.
     */
    public void onAppCreate(Application application) {
        try {
            LoggerU.i("the application is " + this.application.toString());
            for (IApplicationListener lis : applicationListeners) {
                lis.onProxyCreate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAppAttachBaseContext(Application application, Context context) {
        this.application = application;
        try {
            LoggerU.i("onAppAttachBaseContext，go init [config] ");
            // Cleared first so a repeated attach doesn't add each listener twice.
            applicationListeners.clear();
            PluginFactory.getInstance().loadPluginInfo(context);
            Bundle metaData = SDKTools.getMetaData(context);
            if (metaData.containsKey(APP_PROXY_NAME)) {
                String proxyAppNames = metaData.getString(APP_PROXY_NAME);
                // An empty value returns early, skipping the attach loop; the list is empty then
                // anyway.
                if (TextUtils.isEmpty(proxyAppNames)) {
                    return;
                }
                // Example: "a.B,,.C" splits to "a.B", "" and ".C"; the blank entry is skipped and
                // ".C" becomes "com.game.usdk.C" in newApplicationInstance.
                String[] proxyApps = proxyAppNames.split(APP_NAME_SPLIT_CHAR);
                for (String proxy : proxyApps) {
                    if (TextUtils.isEmpty(proxy)) {
                        continue;
                    }
                    LoggerU.i("add a new application listener:" + proxy);
                    IApplicationListener listener = newApplicationInstance(proxy); //通过反射机制新建实例化对象。
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }

                }
            }
            // Runs only after all names are resolved; a listener that throws stops the rest
            // through the catch below.
            for (IApplicationListener lis : applicationListeners) {
                lis.onProxyAttachBaseContext(context);//执行所有实现该接口的方法
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        // The application argument is unused; listener exceptions in this and the later loops
        // aren't caught here and reach the caller.
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onTerminate() {
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyTerminate();
        }
    }

    /**
     * GameUSDKApplication calls this before super.onCreate and without a process check.
     */
    public void onAppCreateBefore(Application application) {
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyCreateBefore();
        }

    }

    public void onAppCreateAfter(Application application) {
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyCreateAfter();
        }
    }

    public void onAppLowMemory() {
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyLowMemory();
        }
    }

    public void onAppTrimMemory(int level) {
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyTrimMemory(level);
        }
    }

    /**
     * Needs a class with a public no-arg constructor; lookup or construction failures return null,
     * but a class not implementing IApplicationListener throws ClassCastException, which ends the
     * caller's loop through its outer catch.
     */
    private IApplicationListener newApplicationInstance(String proxyAppName) {
        if (proxyAppName != null&&!SDKTools.isNullOrEmpty(proxyAppName)) {
            // A leading dot is resolved against DEFAULT_PKG_NAME.
            if (proxyAppName.startsWith(".")) {
                proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
                Log.e("GameUSDK", "[APPLICATION_PROXY_NAME] must NOT NULL");
            }
            try {
                LoggerU.i("the newApplication created,name:" + proxyAppName);
                Class<?> clazz = Class.forName(proxyAppName);
                return (IApplicationListener) clazz.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
