/*
 * Declares the plug-in's whole SDK surface for the host: forwarded Activity lifecycle events,
 * account, payment and page flows answered through listener types, and feature calls keyed by an
 * int type. Only isFeatureSupported and dispatch return a result directly; every other outcome
 * reaches the caller through a listener passed per call or registered by the set and add methods.
 */
package com.sq.mobile.standard.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sq.mobile.standard.listener.SQPluginDispatchListener;
import com.sq.mobile.standard.listener.SQPluginEventListener;
import com.sq.mobile.standard.listener.SQPluginExitListener;
import com.sq.mobile.standard.listener.SQPluginGoPageListener;
import com.sq.mobile.standard.listener.SQPluginInitListener;
import com.sq.mobile.standard.listener.SQPluginLoginListener;
import com.sq.mobile.standard.listener.SQPluginLogoutListener;
import com.sq.mobile.standard.listener.SQPluginPayListener;
import com.sq.mobile.standard.listener.SQPluginShareListener;

/**
 * The SDK functions that the plug-in offers to the host.
 */
public interface ISdkFullFunction {
    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void init(Activity activity, SQPluginInitListener listener);

    void login(Activity activity, SQPluginLoginListener listener);

    void logout(SQPluginLogoutListener listener);

    void reportData(Bundle roleInfo);

    void reportScene(String json);

    void exit(Context context, SQPluginExitListener listener);

    void postGiftCode(String code);

    /**
     * Takes the same int type as performFeature, so support can be checked before performing.
     */
    boolean isFeatureSupported(int type);

    void performFeature(int type, SQPluginGoPageListener listener);

    void openWebView(String url, SQPluginGoPageListener listener);

    void pay(Context context, String payData, SQPluginPayListener listener);

    void setFromH5(boolean fromH5);

    void setSwitchListener(SQPluginLogoutListener listener);

    void setShareCallback(SQPluginShareListener listener);

    void openUserCenter(int type);

    void bindPhone(SQPluginGoPageListener listener);

    void openUserCenterViewByType(int type);

    void addEventCallback(SQPluginEventListener eventListener);

    /**
     * Synchronous call by name: funcName selects the function, data carries its argument as text,
     * and the answer comes back as the return value.
     */
    String dispatch(String funcName, String data);

    /**
     * Asynchronous counterpart of dispatch; SQPluginDispatchListener declares no methods, so
     * reporting back requires a type check or cast.
     */
    void dispatchAsync(String funcName, String data, SQPluginDispatchListener dispatchListener);
}
