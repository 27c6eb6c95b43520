/*
 * init stores a context whose package name the check list shows. showSelfCheckFloatButton adds a
 * button at the top-end corner of the activity that opens the list in a dialog. canExit returns
 * false while that dialog is showing.
 */
package com.game.usdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.game.usdk.GameUSDKCheckList;

/**
 * 接入自检: 悬浮按钮打开接入检查清单 (GameUSDKCheckList), 清单打开时不允许退出游戏
 */
public class SelfCheckManager {
    private static Context sContext;
    /**
     * Only the most recent dialog is kept, and canExit looks at that one alone.
     */
    private static AlertDialog checkListDialog;

    public static void init(Context context) {
        sContext = context;
    }

    public static void showSelfCheckFloatButton(final Activity activity) {
        Button button = new Button(activity);
        button.setText("自检");
        button.setOnClickListener(v -> showCheckList(activity));
        activity.addContentView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    private static void showCheckList(Activity activity) {
        // sContext is used here, so init must have run before the button is tapped, otherwise this
        // line throws.
        String checkList = "SDK_VERSION: " + GameUSDKCheckList.SDK_VERSION
                + "\nSDK_VERSION_CODE: " + GameUSDKCheckList.SDK_VERSION_CODE
                + "\nisDebug: " + GameUSDKCheckList.isDebug
                + "\nisSandbox: " + GameUSDKCheckList.isSandbox
                + "\npackage: " + sContext.getPackageName();
        checkListDialog = new AlertDialog.Builder(activity)
                .setTitle("接入检查清单")
                .setMessage(checkList)
                .setPositiveButton("关闭", null)
                .show();
    }

    public static boolean canExit() {
        // True before any list has been opened, and again once it has been closed.
        return checkListDialog == null || !checkListDialog.isShowing();
    }
}
