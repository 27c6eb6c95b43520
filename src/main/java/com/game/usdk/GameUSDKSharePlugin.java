package com.game.usdk;

/**
 * 分享插件
 */
public class GameUSDKSharePlugin {
}
