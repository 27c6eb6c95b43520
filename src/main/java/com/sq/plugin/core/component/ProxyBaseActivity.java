/*
 * Hosts a plugin activity inside a real activity. The proxy reads the plugin class name from the
 * Intent that launched it, builds that class through the plugin class loader, and forwards each
 * lifecycle, window, input and result callback to it. The only shared state is pluginActivity. It
 * stays null when the Intent carries no class name or when building the plugin fails, and every
 * forwarding method checks it, so without a plugin the proxy acts as a plain FragmentActivity.
 * Outgoing activity and service Intents pass through ComponentHelper before the system sees them,
 * and so do the class loader, resources and assets.
 */
package com.sq.plugin.core.component;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.sq.mobile.standard.component.IActivityInterface;

import plugin.loader.PluginClassLoader;
import app.util.Logger;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.Executor;

public class ProxyBaseActivity extends FragmentActivity {

    /**
     * The tag is taken from the class literal, so it reads ProxyBaseActivity even in a subclass.
     */
    public final String tag = ProxyBaseActivity.class.getSimpleName();
    /**
     * Null until initPluginActivity builds the plugin, and set back to null if building or
     * creating it throws; every forwarding method checks it before calling.
     */
    public IActivityInterface pluginActivity;

    @Override
    public PluginClassLoader getClassLoader() {
        // The cast requires ComponentHelper to return a PluginClassLoader. Any other loader makes
        // this throw ClassCastException, and that includes the call in initPluginActivity, where
        // the exception is caught and the proxy finishes.
        return (PluginClassLoader) ComponentHelper.getInstance().getClassLoader(super.getClassLoader());
    }
    @Override
    public Resources getResources() {
        // ComponentHelper receives the proxy's own resources, and its result is what plugin code
        // sees when it asks this activity; assets follow the same route below.
        return ComponentHelper.getInstance().getResources(super.getResources());
    }
    @Override
    public AssetManager getAssets() {
        return ComponentHelper.getInstance().getAssets(super.getAssets());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The superclass create runs first, so the plugin's Before, main and After create hooks
        // all run after the framework has set up the activity. This differs from the later
        // lifecycle methods, which call the Before hook ahead of super.
        super.onCreate(savedInstanceState);
        initPluginActivity(savedInstanceState);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // super calls the one-argument onCreate, which builds the plugin activity.
        super.onCreate(savedInstanceState, persistentState);
    }
    /**
     * Takes the plugin class name from the "activity" extra and creates that class as an
     * IActivityInterface. It then hands the plugin this proxy as its context and runs the plugin's
     * create hooks. If the extra is missing or empty, the method only logs an error and the proxy
     * stays an empty activity.
     */
    public final void initPluginActivity(Bundle savedInstanceState){
        Intent intent = getIntent();
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("activity"))) {
            try {
                pluginActivity = getClassLoader().createInstance(IActivityInterface.class, intent.getStringExtra("activity"));
                // The context is inserted before onCreateBefore, so the plugin can already use the
                // proxy during its own creation.
                pluginActivity.insertContext(this);
                pluginActivity.onCreateBefore(savedInstanceState);
                pluginActivity.onCreate(savedInstanceState);
            } catch (Exception e) {
                // Any exception from loading, instantiating or the two create hooks clears the
                // reference and closes the proxy instead of crashing it.
                e.printStackTrace();
                pluginActivity = null;
                // finish() only asks for the activity to close. The method keeps running, and the
                // null reference below is what skips onCreateAfter.
                finish();
            }
        } else {
            Logger.error(tag, "intent 中没有插件activity的信息");
        }
        // onCreateAfter sits outside the try, so an exception thrown from it is not caught here
        // and reaches the framework.
        if (pluginActivity != null) {
            pluginActivity.onCreateAfter(savedInstanceState);
        }
    }
    @Override
    public void onStart() {
        if (pluginActivity != null) {
            // The Before hook runs ahead of the superclass call, and the main and After hooks run
            // after it. Resume, pause, stop and destroy below follow the same three-step order.
            pluginActivity.onStartBefore();
        }
        super.onStart();
        if (pluginActivity != null) {
            pluginActivity.onStart();
        }
        if (pluginActivity != null) {
            pluginActivity.onStartAfter();
        }
    }
    @Override
    public void onResume() {
        if (pluginActivity != null) {
            pluginActivity.onResumeBefore();
        }
        super.onResume();
        if (pluginActivity != null) {
            pluginActivity.onResume();
        }
        if (pluginActivity != null) {
            pluginActivity.onResumeAfter();
        }
    }
    @Override
    public void onPause() {
        if (pluginActivity != null) {
            pluginActivity.onPauseBefore();
        }
        super.onPause();
        if (pluginActivity != null) {
            pluginActivity.onPause();
        }
        if (pluginActivity != null) {
            pluginActivity.onPauseAfter();
        }
    }
    @Override
    public void onStop() {
        if (pluginActivity != null) {
            pluginActivity.onStopBefore();
        }
        super.onStop();
        if (pluginActivity != null) {
            pluginActivity.onStop();
        }
        if (pluginActivity != null) {
            pluginActivity.onStopAfter();
        }
    }
    @Override
    public void onDestroy() {
        if (pluginActivity != null) {
            pluginActivity.onDestroyBefore();
        }
        // The plugin's onDestroy and onDestroyAfter run only after super.onDestroy has returned.
        super.onDestroy();
        if (pluginActivity != null) {
            pluginActivity.onDestroy();
        }
        if (pluginActivity != null) {
            pluginActivity.onDestroyAfter();
        }
    }
    @Override
    public void attachBaseContext(Context newBase) {
        // If a plugin instance already exists, it can supply a different base context; otherwise
        // newBase is attached unchanged.
        super.attachBaseContext(pluginActivity != null ? pluginActivity.attachBaseContext(newBase) : newBase);
    }

    @Override
    public void startActivity(Intent intent) {
        // ComponentHelper gets the same Intent object before the system does, so any change it
        // makes to that object is what gets launched. Every start overload below calls it first in
        // the same way.
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent);
    }
    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent, options);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivityForResult(intent, requestCode);
    }
    @Override
    public void startActivityForResult(@NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivityForResult(intent, requestCode, options);
    }
    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode) {
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        return super.startActivityIfNeeded(intent, requestCode);
    }
    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
    @Nullable
    @Override
    public ComponentName startService(Intent service) {
        // Starting, stopping and binding a service all pass the Intent through beforeHandleService
        // first, as activity launches do.
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.startService(service);
    }
    @Override
    public boolean stopService(Intent service) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.stopService(service);
    }
    @Override
    public boolean bindService(@RequiresPermission Intent service, @NonNull ServiceConnection conn, int flags) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.bindService(service, conn, flags);
    }
    @Override
    public boolean bindService(@NonNull Intent service, int flags, @NonNull Executor executor, @NonNull ServiceConnection conn) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.bindService(service, flags, executor, conn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // From here on, notification callbacks use one pattern: the superclass handles the call
        // first, then the plugin is told, if one exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (pluginActivity != null) {
            pluginActivity.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pluginActivity != null) {
            pluginActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public void onBackPressed() {
        // The plugin decides what happens. Returning true lets the default back handling run, and
        // returning false consumes the press. With no plugin, the default always runs.
        if (pluginActivity == null || pluginActivity.onBackPressed()) {
            super.onBackPressed();
        }
    }
    @Override
    public void supportFinishAfterTransition() {
        super.supportFinishAfterTransition();
        if (pluginActivity != null) {
            pluginActivity.supportFinishAfterTransition();
        }
    }
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (pluginActivity != null) {
            pluginActivity.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        if (pluginActivity != null) {
            pluginActivity.onPictureInPictureModeChanged(isInPictureInPictureMode);
        }
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pluginActivity != null) {
            pluginActivity.onConfigurationChanged(newConfig);
        }
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (pluginActivity != null) {
            pluginActivity.onLowMemory();
        }
    }
    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        if (pluginActivity != null) {
            pluginActivity.onNewIntent(intent);
        }
    }
    @Override
    public void onStateNotSaved() {
        super.onStateNotSaved();
        if (pluginActivity != null) {
            pluginActivity.onStateNotSaved();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The plugin writes into the same Bundle after the framework has saved its own state. On
        // recreation that Bundle comes back as savedInstanceState to onCreate and
        // initPluginActivity.
        super.onSaveInstanceState(outState);
        if (pluginActivity != null) {
            pluginActivity.onSaveInstanceState(outState);
        }
    }
    @Override
    public void dump(@NonNull String prefix, @Nullable FileDescriptor fd, @NonNull PrintWriter writer, @Nullable String[] args) {
        super.dump(prefix, fd, writer, args);
        if (pluginActivity != null) {
            pluginActivity.dump(prefix, fd, writer, args);
        }
    }
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (pluginActivity != null) {
            pluginActivity.onAttachFragment(fragment);
        }
    }
    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        // The plugin reads from the Bundle only after the framework has restored its own state
        // from it.
        super.onRestoreInstanceState(savedInstanceState);
        if (pluginActivity != null) {
            pluginActivity.onRestoreInstanceState(savedInstanceState);
        }
    }
    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        if (pluginActivity != null) {
            pluginActivity.onRestoreInstanceState(savedInstanceState, persistentState);
        }
    }
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, @NonNull Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        if (pluginActivity != null) {
            pluginActivity.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        }
    }
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, @NonNull Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (pluginActivity != null) {
            pluginActivity.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        }
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (pluginActivity != null) {
            pluginActivity.onTrimMemory(level);
        }
    }
    @Override
    public void setFinishOnTouchOutside(boolean finish) {
        // The setting is applied to the proxy's window first and then mirrored to the plugin.
        super.setFinishOnTouchOutside(finish);
        if (pluginActivity != null) {
            pluginActivity.setFinishOnTouchOutside(finish);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // super is evaluated as an argument, so the framework always handles the key, even with a
        // plugin present. The plugin receives that result, and its return value is what the proxy
        // reports. For example, if super returns false and the plugin returns true, the key counts
        // as handled.
        return pluginActivity == null ? super.onKeyDown(keyCode, event) : pluginActivity.onKeyDown(keyCode, event, super.onKeyDown(keyCode, event));
    }

    @Override
    public boolean onKeyLongPress(int keyCode, @NonNull KeyEvent event) {
        // Same pattern as onKeyDown: the framework's result is passed in, and the plugin's answer
        // wins.
        return pluginActivity == null ? super.onKeyLongPress(keyCode, event) : pluginActivity.onKeyLongPress(keyCode, event, super.onKeyLongPress(keyCode, event));
    }
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        return pluginActivity == null ? super.onKeyUp(keyCode, event) : pluginActivity.onKeyUp(keyCode, event, super.onKeyUp(keyCode, event));
    }
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, @NonNull KeyEvent event) {
        return pluginActivity == null ? super.onKeyMultiple(keyCode, repeatCount, event) : pluginActivity.onKeyMultiple(keyCode, repeatCount, event, super.onKeyMultiple(keyCode, repeatCount, event));
    }
    @Override
    public boolean onKeyShortcut(int keyCode, @NonNull KeyEvent event) {
        return pluginActivity == null ? super.onKeyShortcut(keyCode, event) : pluginActivity.onKeyShortcut(keyCode, event, super.onKeyShortcut(keyCode, event));
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The framework's touch verdict is computed first, and the plugin can override it.
        return pluginActivity == null ? super.onTouchEvent(event) : pluginActivity.onTouchEvent(event, super.onTouchEvent(event));
    }
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        if (pluginActivity != null) {
            pluginActivity.onWindowAttributesChanged(params);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (pluginActivity != null) {
            pluginActivity.onContentChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (pluginActivity != null) {
            pluginActivity.onWindowFocusChanged(hasFocus);
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pluginActivity != null) {
            pluginActivity.onAttachedToWindow();
        }
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pluginActivity != null) {
            pluginActivity.onDetachedFromWindow();
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super dispatches the event to the view tree before the plugin is asked. Views therefore
        // always receive the event, even when the plugin then reports a different result.
        return pluginActivity == null ? super.dispatchTouchEvent(ev) : pluginActivity.dispatchTouchEvent(ev, super.dispatchTouchEvent(ev));
    }
}
