/*
 * Implements ISdkFullFunction by forwarding each call to the SDK object that PluginManager
 * currently holds. Before that object exists, every call does nothing, listeners are never
 * invoked, isFeatureSupported returns false and dispatch returns an empty string. The helper
 * methods for class loader, resources, assets and activity launch make the same ComponentHelper
 * calls as GameUSDKApplication's overrides, for other host classes that need to wrap their objects
 * the same way. A single instance is created lazily under a class lock.
 */
package com.renbera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.sq.mobile.standard.function.ISdkFullFunction;
import com.sq.mobile.standard.listener.SQPluginDispatchListener;
import com.sq.mobile.standard.listener.SQPluginEventListener;
import com.sq.mobile.standard.listener.SQPluginExitListener;
import com.sq.mobile.standard.listener.SQPluginGoPageListener;
import com.sq.mobile.standard.listener.SQPluginInitListener;
import com.sq.mobile.standard.listener.SQPluginLoginListener;
import com.sq.mobile.standard.listener.SQPluginLogoutListener;
import com.sq.mobile.standard.listener.SQPluginPayListener;
import com.sq.mobile.standard.listener.SQPluginShareListener;
import com.sq.plugin.core.component.ComponentHelper;
import com.sq.plugin.core.plugin.PluginManager;

/**
 * 全方法转调到 PluginManager 提供的 SDK 实现
 */

public class SqWanCore implements ISdkFullFunction {
    /**
     * Taken from the class name, so it follows a rename.
     */
    private static final String TAG = SqWanCore.class.getSimpleName();

    private static SqWanCore instance;

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static SqWanCore getInstance() {
        if (null == instance) {
            synchronized (SqWanCore.class) {
                if (null == instance) {
                    instance = new SqWanCore();
                }
            }
        }
        return instance;
    }

    private SqWanCore() {

    }

    /**
     * Lets host code other than GameUSDKApplication have ComponentHelper adjust an intent before
     * starting an activity.
     */
    public void beforeStartActivity(Context context, Intent intent) {
        ComponentHelper.getInstance().beforeStartActivity(context, intent);
    }

    /**
     * The caller passes its own loader and uses whatever ComponentHelper returns in its place.
     */
    public ClassLoader getClassLoader(ClassLoader hostClassLoader) {
        return ComponentHelper.getInstance().getClassLoader(hostClassLoader);
    }

    //    这里resources 可以带回到主 resources，
    public Resources getResources(Resources hostResources) {
        // As with getClassLoader, the host's own Resources are the input, and ComponentHelper
        // decides what comes back.
        return ComponentHelper.getInstance().getResources(hostResources);
    }

    public AssetManager getAssets(AssetManager hostAssetManager) {
        return ComponentHelper.getInstance().getAssets(hostAssetManager);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // PluginManager is asked twice: once for the null check and once to make the call.
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().onNewIntent(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // The activity is forwarded unchanged; before the plugin SDK exists, lifecycle calls are
        // dropped, not queued, so a later plugin never sees them.
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request and result codes and the data intent pass through untouched, so the plugin
        // matches its own requests.
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            // The permission and result arrays are handed over as given, not copied.
            PluginManager.getInstance().getSdkFunctionInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void init(Activity activity, SQPluginInitListener listener) {
        // Without a plugin instance the init listener is never called, so a caller waiting on it
        // gets no success or failure callback.
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().init(activity, listener);
        }
    }

    @Override
    public void login(Activity activity, SQPluginLoginListener listener) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            // Login follows the same rule: no plugin instance, no callback of either kind.
            PluginManager.getInstance().getSdkFunctionInstance().login(activity, listener);
        }
    }

    @Override
    public void logout(SQPluginLogoutListener listener) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().logout(listener);
        }
    }

    @Override
    public void reportData(Bundle roleInfo) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            // The role Bundle is passed as-is; its keys are defined by the plugin implementation.
            PluginManager.getInstance().getSdkFunctionInstance().reportData(roleInfo);
        }
    }

    @Override
    public void reportScene(String json) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            // The JSON string isn't parsed or checked here.
            PluginManager.getInstance().getSdkFunctionInstance().reportScene(json);
        }
    }

    @Override
    public void exit(Context context, SQPluginExitListener listener) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            // Without a plugin instance the exit listener is not called, so code that waits for it
            // to close the app never proceeds.
            PluginManager.getInstance().getSdkFunctionInstance().exit(context, listener);
        }
    }

    @Override
    public void postGiftCode(String code) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().postGiftCode(code);
        }
    }

    @Override
    public boolean isFeatureSupported(int type) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            // Returns false when no plugin is loaded, so callers can test a feature type before
            // calling performFeature.
            return PluginManager.getInstance().getSdkFunctionInstance().isFeatureSupported(type);
        }
        return false;
    }

    @Override
    public void performFeature(int type, SQPluginGoPageListener listener) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            // Missing plugin means the page listener is never notified.
            PluginManager.getInstance().getSdkFunctionInstance().performFeature(type, listener);
        }
    }

    @Override
    public void openWebView(String url, SQPluginGoPageListener listener) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            // The URL is passed unchanged; nothing here checks its form.
            PluginManager.getInstance().getSdkFunctionInstance().openWebView(url, listener);
        }
    }

    @Override
    public void pay(Context context, String payData, SQPluginPayListener listener) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            // payData goes to the plugin as an opaque string, and the pay listener fires only if a
            // plugin instance exists.
            PluginManager.getInstance().getSdkFunctionInstance().pay(context, payData, listener);
        }
    }

    @Override
    public void setFromH5(boolean fromH5) {
        // Storing the flag is up to the plugin; when none is loaded the value is lost, not kept
        // for later.
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().setFromH5(fromH5);
        }
    }

    @Override
    public void setSwitchListener(SQPluginLogoutListener listener) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            // Registering is forwarded immediately, so a listener set before the plugin loads is
            // not registered.
            PluginManager.getInstance().getSdkFunctionInstance().setSwitchListener(listener);
        }
    }

    @Override
    public void setShareCallback(SQPluginShareListener listener) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            // The same early-registration rule applies to the share callback.
            PluginManager.getInstance().getSdkFunctionInstance().setShareCallback(listener);
        }
    }

    @Override
    public void openUserCenter(int type) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            // The type int is forwarded unchanged; valid values are defined by the plugin.
            PluginManager.getInstance().getSdkFunctionInstance().openUserCenter(type);
        }
    }

    @Override
    public void bindPhone(SQPluginGoPageListener listener) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().bindPhone(listener);
        }
    }

    @Override
    public void openUserCenterViewByType(int type) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            PluginManager.getInstance().getSdkFunctionInstance().openUserCenterViewByType(type);
        }
    }

    @Override
    public void addEventCallback(SQPluginEventListener eventListener) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            // An event listener added before the plugin exists is dropped, not stored for later.
            PluginManager.getInstance().getSdkFunctionInstance().addEventCallback(eventListener);
        }
    }

    @Override
    public String dispatch(String funcName, String data) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            // Returns the plugin's string result, or an empty string when no plugin is loaded, so
            // an empty result can mean either case.
            return PluginManager.getInstance().getSdkFunctionInstance().dispatch(funcName, data);
        }
        return "";
    }

    @Override
    public void dispatchAsync(String funcName, String data, SQPluginDispatchListener dispatchListener) {
        if (null != PluginManager.getInstance().getSdkFunctionInstance()) {
            // The async counterpart of dispatch: with no plugin instance the dispatch listener is
            // never called.
            PluginManager.getInstance().getSdkFunctionInstance().dispatchAsync(funcName, data, dispatchListener);
        }
    }


}
