/*
 * Forwards every user, feature and Activity lifecycle call to the Platform taken from
 * PluginFactory, held in a lazily created singleton. Every method dereferences the platform field,
 * so initPlugin must run before any of them. The game's Activity callbacks reach the platform only
 * through these forwards.
 */
package com.game.usdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.usdk.PluginFactory;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.platform.Platform;

/**
 * 用户代理: 转到 PluginFactory 创建的平台
 */
public class GameUProxyUser {
    private static GameUProxyUser instance;
    /**
     * Kept apart from GameUProxyPay's field; each one is read from PluginFactory.getPlatform() at
     * its own initPlugin call.
     */
    private Platform platform;

    private GameUProxyUser() {
    }

    public static synchronized GameUProxyUser getInstance() {
        if (instance == null) {
            instance = new GameUProxyUser();
        }
        return instance;
    }

    public void initPlugin() {
        platform = PluginFactory.getInstance().getPlatform();
    }

    /**
     * Passes the Activity on, so the platform's later reportData requests use it instead of the
     * construction context.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        platform.onCreate(activity, savedInstanceState);
    }

    public void init(Context context, GameUInitListener listener) {
        platform.init(context, listener);
    }

    public void login(Context context, GameULoginListener listener) {
        platform.login(context, listener);
    }

    public void logout(Context context, GameULogoutListener listener) {
        platform.logout(context, listener);
    }

    public void reportData(GameUGameData gameData) {
        platform.reportData(gameData);
    }

    public void reportScene(String json) {
        platform.reportScene(json);
    }

    public void exit(Context context, GameUExitListener listener) {
        platform.exit(context, listener);
    }

    public void postGiftCode(String code) {
        platform.postGiftCode(code);
    }

    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
        platform.queryAntiAddiction(context, listener);
    }

    public void realNameRegister() {
        platform.realNameRegister();
    }

    /**
     * The base Platform answers true only for 9 and 10; subclasses may change that.
     */
    public boolean isFeatureSupported(int type) {
        return platform.isFeatureSupported(type);
    }

    public void performFeature(int type, GameUGoPageListener listener) {
        platform.performFeature(type, listener);
    }

    /**
     * Wraps a null listener in the empty one from Platform.pageListener, so platform overrides
     * never receive null.
     */
    public void openWebView(String url, GameUGoPageListener listener) {
        platform.openWebView(url, Platform.pageListener(listener));
    }

    /**
     * This and the other lifecycle forwards below do nothing in the base Platform; they matter
     * only for subclasses that override them.
     */
    public void onStart() {
        platform.onStart();
    }

    public void onPause() {
        platform.onPause();
    }

    public void onResume() {
        platform.onResume();
    }

    public void onNewIntent(Intent intent) {
        platform.onNewIntent(intent);
    }

    public void onStop() {
        platform.onStop();
    }

    public void onDestroy() {
        platform.onDestroy();
    }

    public void onRestart() {
        platform.onRestart();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        platform.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        platform.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        platform.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
