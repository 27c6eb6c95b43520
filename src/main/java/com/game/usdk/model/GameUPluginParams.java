/*
 * Extends the common init fields with the version of the plug-in loaded now, read once in the
 * constructor from PluginManager.
 */
package com.game.usdk.model;

import android.content.Context;

import com.sq.plugin.core.plugin.Plugin;
import com.sq.plugin.core.plugin.PluginManager;

/**
 * 插件配置请求参数: the init request's fields and the version of the plug-in loaded now.
 */
public class GameUPluginParams extends GameUInitParams {
    private int pluginVersionCode;
    private String pluginVersionName = "";

    public GameUPluginParams(Context context) {
        super(context);
        Plugin plugin = PluginManager.getInstance().getPlugin();
        // With no plug-in loaded, the code stays 0 and the name stays the empty string, so the
        // request still carries both fields.
        if (plugin != null) {
            pluginVersionCode = plugin.getVersionCode();
            pluginVersionName = plugin.getVersionName();
        }
    }

    public int getPluginVersionCode() {
        return pluginVersionCode;
    }

    public String getPluginVersionName() {
        return pluginVersionName;
    }
}
