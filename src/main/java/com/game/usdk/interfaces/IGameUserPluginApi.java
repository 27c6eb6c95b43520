/*
 * The account side a platform implements: init, login, logout and exit each report through their
 * own listener, feature calls take an int type, and the remaining methods are named after Activity
 * lifecycle callbacks.
 */
package com.game.usdk.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameURealNameListener;

/**
 * 用户接口: init, login, logout, exit, features and the Activity lifecycle.
 */
public interface IGameUserPluginApi {
    /**
     * Deprecated; the overload below also receives the Activity.
     */
    @Deprecated
    void onCreate(Bundle savedInstanceState);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void init(Context context, GameUInitListener listener);

    void login(Context context, GameULoginListener listener);

    void logout(Context context, GameULogoutListener listener);

    void reportScene(String json);

    void exit(Context context, GameUExitListener listener);

    void postGiftCode(String code);

    void queryAntiAddiction(Context context, GameURealNameListener listener);

    void realNameRegister();

    /**
     * Asks by method name, while isFeatureSupported takes the same int type that performFeature
     * uses.
     */
    boolean isSupportMethod(String methodName);

    boolean isFeatureSupported(int type);

    /**
     * The outcome arrives through GameUGoPageListener, as a code on success or a code and message
     * on failure.
     */
    void performFeature(int type, GameUGoPageListener listener);

    /**
     * Reports through the same GameUGoPageListener as performFeature.
     */
    void openWebView(String url, GameUGoPageListener listener);

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent newIntent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    @Deprecated
    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
