/*
 * Shows the user agreement only until it is accepted. If the flag stored through DBUtil in
 * db_usdk_game is true, the listener is called at once. Otherwise a dialog asks, and only its
 * positive button stores the flag and calls the listener.
 */
package com.game.usdk.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.game.usdk.UrlConfig;
import com.game.usdk.listener.GameUAgreementListener;
import com.game.usdk.xutils.tools.utils.DBUtil;

/**
 * 用户协议: 首次启动弹窗, 用户同意后记住, 以后不再弹出
 */
public class AntiAddictionManager {
    private static final String DB_NAME = "db_usdk_game";
    private static final String KEY_AGREED = "key_agreement_agreed";
    private static AntiAddictionManager instance;

    private AntiAddictionManager() {
    }

    public static synchronized AntiAddictionManager getInstance() {
        if (instance == null) {
            instance = new AntiAddictionManager();
        }
        return instance;
    }

    public void showAgreementDialog(final Context context, final GameUAgreementListener listener) {
        // The default of false means a fresh install, or one with cleared data, always shows the
        // dialog.
        if (DBUtil.getBoolean(context, DB_NAME, KEY_AGREED, false)) {
            listener.onSuccess();
            return;
        }
        // setCancelable(false) stops the back key and outside touches from closing the dialog, so
        // the user has to pick a button.
        new AlertDialog.Builder(context)
                .setTitle("用户协议")
                .setMessage("请阅读并同意用户协议后继续：\n" + UrlConfig.URL_AGREEMENT)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DBUtil.setBoolean(context, DB_NAME, KEY_AGREED, true);
                        listener.onSuccess();
                    }
                })
                .setNegativeButton("拒绝", null)
                .show();
    }
}
