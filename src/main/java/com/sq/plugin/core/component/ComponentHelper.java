/*
 * Redirects component launches and resource lookups to a loaded plugin. Before an activity or
 * service starts, the target class is loaded through the plugin class loader; if it implements the
 * plugin activity or service interface, its real name goes into an extra and the intent is
 * retargeted at a proxy component. Class loader, resources and assets lookups return the plugin's
 * objects when PluginManager holds a plugin that has them, and the host's otherwise.
 * getPluginClassLoader can fall back to the host loader only after getClassLoader has recorded it.
 */
package com.sq.plugin.core.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import com.sq.mobile.standard.component.IActivityInterface;
import com.sq.mobile.standard.component.IServiceInterface;
import com.sq.plugin.core.plugin.PluginManager;

import app.util.Logger;

/**
 * 组件辅助类
 * 提供打开Activity以及Service的拦截
 *
 */
public class ComponentHelper {
    public static ComponentHelper instance;
    public ClassLoader hostClassLoader;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static ComponentHelper getInstance() {
        if (instance==null){
            synchronized (ComponentHelper.class){
                if (instance==null){
                    instance=new ComponentHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 在启动Activity之前添加拦截
     * @param context   上下文
     * @param intent    意图
     */
    public void beforeStartActivity(Context context, Intent intent) {
        // Implicit intents carry no class name to test against the plugin, so they start
        // unchanged.
        if (intent==null || intent.getComponent()==null){
            return;
        }
        try {
            Class<IActivityInterface>  pluginInterface= IActivityInterface.class;
            String className = intent.getComponent().getClassName();
            // loadClass throws when no loader finds the class, and the outer catch then lets the
            // intent start as originally addressed.
            Class<?> pluginClass = getPluginClassLoader().loadClass(className);

            // Only targets implementing IActivityInterface go through a proxy; any other activity
            // starts as addressed.
            if (pluginInterface.isAssignableFrom(pluginClass)){
                // 使用代理Activity
                intent.putExtra("activity",className);

                // 获取插件配置的屏幕方向，-5 表示未配置
                int orientation = intent.getIntExtra("orientation", -5);
                Logger.info("准备打开Activity，className="+className+"，orientation="+orientation+"，context="+context);

                // 如果orientation没有值，那么以当前Activity的方向为准
                if (orientation == -5) {
                    try {
                        // A caller that is not an Activity, such as the Application, fails this
                        // cast and falls back to UNSPECIFIED, which later selects
                        // ProxyUnspecifiedActivity.
                        orientation = ((Activity) context).getRequestedOrientation();
                    }catch (Exception e){
                        e.printStackTrace();
                        orientation=ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    }
                    Logger.info("准备打开Activity，最终的orientation="+orientation);
                }

                // Android 8.0 上不使用固定横竖屏的代理Activity
                boolean transformScreen = Build.VERSION.SDK_INT != Build.VERSION_CODES.O;

                // On API 26 exactly, transformScreen is false, so a landscape or portrait request
                // skips the fixed proxies and reaches ProxyUnspecifiedActivity; BEHIND still gets
                // its own proxy.
                if (transformScreen && (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)) {
                    // 横屏背景
                    intent.setClass(context, ProxyLandscapeActivity.class);

                } else if (transformScreen && (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)) {
                    // 竖屏背景
                    intent.setClass(context, ProxyPortraitActivity.class);

                }else if (orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND){
                    intent.setClass(context, ProxyBehindActivity.class);

                } else {
                    // For example, FULL_SENSOR or a -1 from getRequestedOrientation ends up here.
                    intent.setClass(context, ProxyUnspecifiedActivity.class);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 启动Service之前添加拦截
     * @param context context
     * @param intent intent
     */
    public void beforeHandleService(Context context, Intent intent) {
        if (intent==null || intent.getComponent()==null){
            return;
        }
        try {
            Class<IServiceInterface> pluginInterface = IServiceInterface.class;
            String className = intent.getComponent().getClassName();
            Class<?> pluginClass = getPluginClassLoader().loadClass(className);

            if (pluginInterface.isAssignableFrom(pluginClass)){
                // The real class name travels in this extra because setClass below overwrites the
                // component.
                intent.putExtra("service",className);
                intent.setClass(context, ProxyService.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 添加获取classloader的插桩
     * @param hostClassLoader 宿主的classloader
     * @return 插件已加载时返回插件的classloader，否则返回宿主的
     */
    public ClassLoader getClassLoader(ClassLoader hostClassLoader){
        // Records the host loader on every call, so later getPluginClassLoader calls can fall back
        // to it; ProxyApplication passes its own loader here on each lookup.
        this.hostClassLoader = hostClassLoader;
        // The plugin loader wins whenever a plugin with a loader exists, even if a different host
        // loader is passed.
        if (PluginManager.getInstance().getPlugin()!=null && PluginManager.getInstance().getPlugin().getClassLoader()!=null){
            return PluginManager.getInstance().getPlugin().getClassLoader();
        }
        return hostClassLoader;
    }

    /**
     * Reuses the last recorded host loader, which is null until getClassLoader has been called
     * once.
     */
    public final ClassLoader getPluginClassLoader(){
        return getClassLoader(this.hostClassLoader);
    }

    public Resources getResources(Resources hostResources){
        if (PluginManager.getInstance().getPlugin()!=null && PluginManager.getInstance().getPlugin().getResources()!=null){
            return PluginManager.getInstance().getPlugin().getResources();
        }
        return hostResources;
    }

    public AssetManager getAssets(AssetManager hostAssets){
        // Each link is checked so a plugin without resources or assets falls back to the host
        // assets.
        if (PluginManager.getInstance().getPlugin()!=null && PluginManager.getInstance().getPlugin().getResources()!=null && PluginManager.getInstance().getPlugin().getResources().getAssets()!=null){
            return PluginManager.getInstance().getPlugin().getResources().getAssets();
        }
        return hostAssets;
    }
}
