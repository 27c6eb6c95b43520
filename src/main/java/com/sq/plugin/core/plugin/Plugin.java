/*
 * Plain holder describing one plugin: its class loader, resources, file path, version code and
 * name, and file hash, set and read through getters and setters; only getDefaultPluginPath derives
 * anything.
 */
package com.sq.plugin.core.plugin;

import android.content.res.Resources;

import plugin.loader.PluginClassLoader;

import java.io.File;

public class Plugin {
    public static final String PLUGIN_DEFAULT_DIR_NAME = "plugin";
    public static final String PLUGIN_OPT_DIR_NAME = "plugin_opti";
    public static final String PLUGIN_LOADED_FILE_NAME = "plugin_loaded.apk";
    public static final String PLUGIN_DOWNLOAD_DIR_NAME = "plugin_d";

    public PluginClassLoader classLoader;
    public Resources resources;

    // 插件路径
    public String path;

    // 插件版本号
    public int versionCode;
    public String versionName;

    // 插件文件信息
    public String hash;

    /**
     * Returned as a plain ClassLoader even though the field is a PluginClassLoader, so callers
     * that need its own methods must cast.
     */
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(PluginClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public static String getDefaultPluginPath(String dir) {
        // For example, dir "/data/x" gives "/data/x/plugin_loaded.apk"; dir is not checked, so a
        // trailing separator doubles it and null gives "null/plugin_loaded.apk".
        return (dir + File.separator + PLUGIN_LOADED_FILE_NAME);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
