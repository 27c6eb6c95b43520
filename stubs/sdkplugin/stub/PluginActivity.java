// Stands in for the SDK plug-in's activity base: it keeps the host proxy activity it runs in.
package sdkplugin.stub;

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

import com.sq.mobile.standard.component.IActivityInterface;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class PluginActivity implements IActivityInterface {
    protected Activity activity;

    @Override
    public void insertContext(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context attachBaseContext(Context newBase) {
        return newBase;
    }

    @Override
    public void onCreateBefore(Bundle savedInstanceState) {
    }

    @Override
    public void onCreateAfter(Bundle savedInstanceState) {
    }

    @Override
    public void onStartBefore() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStartAfter() {
    }

    @Override
    public void onResumeBefore() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onResumeAfter() {
    }

    @Override
    public void onPauseBefore() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onPauseAfter() {
    }

    @Override
    public void onStopBefore() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStopAfter() {
    }

    @Override
    public void onDestroyBefore() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDestroyAfter() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void supportFinishAfterTransition() {
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStateNotSaved() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    public void setFinishOnTouchOutside(boolean finish) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, boolean hostResult) {
        return hostResult;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event, boolean hostResult) {
        return hostResult;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event, boolean hostResult) {
        return hostResult;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event, boolean hostResult) {
        return hostResult;
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event, boolean hostResult) {
        return hostResult;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, boolean hostResult) {
        return hostResult;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev, boolean hostResult) {
        return hostResult;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onDetachedFromWindow() {
    }
}
