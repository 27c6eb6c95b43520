package com.game.usdk.listener;

/**
 * 实名查询回调. No platform here answers a real-name query (SQPlatformSDK.queryAntiAddiction is empty).
 */
public interface GameURealNameListener {
}
