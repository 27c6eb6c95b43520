/*
 * One no-argument callback per stage; only the download-verify and plugin-load failures carry an
 * error message.
 */
package com.sq.plugin.core.plugin;

/**
 * Hears each stage of PluginManager's plugin preloading and loading.
 */
public interface IPluginReport {
    void preloadingStart();

    void downloadVerifyStart();

    void downloadVerifySuccess();

    void downloadVerifyFail(String errorMessage);

    void loadPluginLoadedApk();

    void copyAssetsApk();

    void pluginLoadStart();

    void pluginLoadSuccess();

    void pluginLoadFail(String errorMessage);
}
