/*
 * Declares every callback a host proxy activity forwards to a plug-in activity: insertContext
 * hands over the proxy, each lifecycle stage from create to destroy has Before and After variants
 * beside the plain one, and input and window events follow the platform's Activity signatures.
 * Implementations must provide all methods, so a plug-in with nothing to do for an event still
 * needs an empty body.
 */
package com.sq.mobile.standard.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * A plug-in activity, run inside one of the host's proxy activities. The key, touch and dispatch
 * methods get the host's own result and return the one to use.
 */
public interface IActivityInterface {
    void insertContext(Activity activity);

    /**
     * Unlike the platform method of the same name this returns a Context, so the implementation
     * hands a context back to its caller.
     */
    Context attachBaseContext(Context newBase);

    void onCreateBefore(Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    void onCreateAfter(Bundle savedInstanceState);

    void onStartBefore();

    void onStart();

    void onStartAfter();

    void onResumeBefore();

    void onResume();

    void onResumeAfter();

    void onPauseBefore();

    void onPause();

    void onPauseAfter();

    void onStopBefore();

    void onStop();

    void onStopAfter();

    void onDestroyBefore();

    void onDestroy();

    void onDestroyAfter();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * permissions and grantResults are parallel arrays, as in the platform callback:
     * grantResults[i] answers permissions[i].
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onBackPressed();

    void supportFinishAfterTransition();

    void onMultiWindowModeChanged(boolean isInMultiWindowMode);

    void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig);

    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode);

    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    /**
     * level is one of the platform's ComponentCallbacks2 TRIM_MEMORY constants.
     */
    void onTrimMemory(int level);

    void onNewIntent(Intent intent);

    void onStateNotSaved();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState);

    void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    /**
     * Takes the support-library Fragment, so fragments of any other Fragment class do not fit this
     * callback.
     */
    void onAttachFragment(Fragment fragment);

    void setFinishOnTouchOutside(boolean finish);

    /**
     * Returning hostResult unchanged keeps the host's decision; returning true marks the key
     * consumed, as the platform's onKeyDown does.
     */
    boolean onKeyDown(int keyCode, KeyEvent event, boolean hostResult);

    boolean onKeyLongPress(int keyCode, KeyEvent event, boolean hostResult);

    boolean onKeyUp(int keyCode, KeyEvent event, boolean hostResult);

    boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event, boolean hostResult);

    boolean onKeyShortcut(int keyCode, KeyEvent event, boolean hostResult);

    boolean onTouchEvent(MotionEvent event, boolean hostResult);

    boolean dispatchTouchEvent(MotionEvent ev, boolean hostResult);

    void onWindowAttributesChanged(WindowManager.LayoutParams params);

    void onContentChanged();

    void onWindowFocusChanged(boolean hasFocus);

    void onAttachedToWindow();

    void onDetachedFromWindow();
}
