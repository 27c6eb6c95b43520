/*
 * Forwards payment calls to the Platform taken from PluginFactory, held in a lazily created
 * singleton.
 */
package com.game.usdk.plugin;

import android.content.Context;

import com.game.usdk.PluginFactory;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.platform.Platform;

/**
 * 支付代理: 转到 PluginFactory 创建的平台
 */
public class GameUProxyPay {
    private static GameUProxyPay instance;
    private Platform platform;

    private GameUProxyPay() {
    }

    public static synchronized GameUProxyPay getInstance() {
        if (instance == null) {
            instance = new GameUProxyPay();
        }
        return instance;
    }

    /**
     * Must run before pay or manageAllSubscriptions; until then platform is null and those calls
     * throw NullPointerException. Calling it again picks up whatever PluginFactory returns at that
     * time.
     */
    public void initPlugin() {
        platform = PluginFactory.getInstance().getPlatform();
    }

    public void pay(Context context, GameUOrder order, GameUPayListener listener) {
        platform.pay(context, order, listener);
    }

    public void manageAllSubscriptions(Context context) {
        platform.manageAllSubscriptions(context);
    }
}
