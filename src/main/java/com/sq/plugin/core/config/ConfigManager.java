/*
 * Holds three plugin settings read from the "plugin.cfg" asset as Java properties, behind a shared
 * instance. init must run before the getters, which return null until then, and a missing file
 * leaves every setting at its built-in default.
 */
package com.sq.plugin.core.config;

import android.content.Context;

import app.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigManager {
    public static final String TAG = ConfigManager.class.getSimpleName();
    public static ConfigManager instance = null;

    public String pluginApkNamePrefix;
    public String applicationName;
    public String sdkApiClassName;

    public Properties properties;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Each call reloads the file and overwrites all three fields.
        properties = loadProperties(context, "plugin.cfg");

        // A key that is present with an empty value yields an empty string, not the default.
        pluginApkNamePrefix = properties.getProperty("PLUGIN_APK_NAME_PREFIX", "sq_sdk_plugin");
        applicationName = properties.getProperty("APPLICATION_NAME", "com.games37.h5gamessdk.GameSDKApplication");
        sdkApiClassName = properties.getProperty("SDK_API_CLASS_NAME", "com.games37.h5gamessdk.plugin.SqSdkCore");

        Logger.info(TAG, "init() 初始化插件参数：pluginApkNamePrefix=" + this.pluginApkNamePrefix
            + ", applicationName=" + applicationName + ", sdkApiClassName=" + sdkApiClassName);
    }

    public String getPluginApkNamePrefix() {
        return pluginApkNamePrefix;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getSdkApiClassName() {
        return sdkApiClassName;
    }

    public final Properties loadProperties(Context context, String propertiesFileName) {
        Properties p = new Properties();
        // try-with-resources closes the stream. An IOException, such as a missing asset, yields
        // empty Properties so every lookup uses its default, while other errors from load
        // propagate.
        try (InputStream in = context.getResources().getAssets().open(propertiesFileName)) {
            p.load(in);
        } catch (IOException e) {
            Logger.warn(propertiesFileName + " 未配置，使用默认值");
        }
        return p;
    }
}
