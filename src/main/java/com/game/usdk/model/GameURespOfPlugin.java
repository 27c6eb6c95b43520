/*
 * Plain bean for the plug-in config response, holding the download url, name, version and hash as
 * strings.
 */
package com.game.usdk.model;

/**
 * 插件配置请求的返回
 */
public class GameURespOfPlugin {
    private String pluginUrl;
    private String pluginName;
    /**
     * Kept as text, unlike the int pluginVersionCode sent in GameUPluginParams, so comparing the
     * two needs a parse first.
     */
    private String pluginVersionCode;
    private String pluginHash;

    public String getPluginUrl() {
        return pluginUrl;
    }

    public void setPluginUrl(String pluginUrl) {
        this.pluginUrl = pluginUrl;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginVersionCode() {
        return pluginVersionCode;
    }

    public void setPluginVersionCode(String pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }

    public String getPluginHash() {
        return pluginHash;
    }

    public void setPluginHash(String pluginHash) {
        this.pluginHash = pluginHash;
    }
}
