/*
 * Holds a single flag, on by default, that says whether ads are supported.
 */
package com.game.usdk;

/**
 * 广告插件: 初始化配置可关闭广告
 */
public class GameUSDKAdPlugin {
    private boolean supportAd = true;

    public void setSupportAd(boolean supportAd) {
        this.supportAd = supportAd;
    }

    public boolean isSupportAd() {
        return supportAd;
    }
}
