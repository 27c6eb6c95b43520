/*
 * Payment side of a platform: pay reports its result through GameUPayListener, while
 * manageAllSubscriptions takes only a context.
 */
package com.game.usdk.interfaces;

import android.content.Context;

import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;

/**
 * 支付接口
 */
public interface IGamePayPluginApi {
    void pay(Context context, GameUOrder order, GameUPayListener listener);

    void manageAllSubscriptions(Context context);
}
