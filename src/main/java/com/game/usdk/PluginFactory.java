/*
 * Two-step singleton: loadPluginInfo must run first to read PLATFORM_CLASS from the bundled
 * properties. getPlatform then builds that class once by reflection, through its Context
 * constructor, and caches it.
 */
package com.game.usdk;

import android.content.Context;

import com.game.usdk.platform.Platform;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;

/**
 * 读取随包配置 assets/plugin_config.properties 中的平台类 (PLATFORM_CLASS), 并创建唯一的平台实例
 */
public class PluginFactory {
    private static final String PLUGIN_CONFIG = "plugin_config.properties";
    private static PluginFactory instance;
    private String platformClassName;
    private Platform platform;

    private PluginFactory() {
    }

    public static synchronized PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        // If the key is missing, the name is null and every later getPlatform call fails to create
        // an instance.
        platformClassName = SDKTools.readPropertites(context, PLUGIN_CONFIG).getProperty("PLATFORM_CLASS");
        LoggerU.i("platform class: " + platformClassName);
    }

    /**
     * 平台实例建在 Application 上下文上, 用户与支付共用这一个
     */
    public synchronized Platform getPlatform() {
        if (platform == null) {
            try {
                // A failure is only logged and platform stays null, so the next call tries again,
                // and callers must handle a null result.
                platform = (Platform) Class.forName(platformClassName).getConstructor(Context.class)
                        .newInstance(GameUSDKApplicationProxy.getInstance().getApplication());
            } catch (Exception e) {
                LoggerU.e("create platform [" + platformClassName + "] failed: " + e);
            }
        }
        return platform;
    }
}
