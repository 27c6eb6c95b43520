/*
 * A plain AlertDialog with a title and one dismissing button; setNoticeMsg replaces its message at
 * any time, including after show().
 */
package com.game.usdk.weidget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 公告弹窗: the notice of the init answer, closed by its button.
 */
public class GameUSDKNoticeDialog extends AlertDialog {

    public GameUSDKNoticeDialog(Context context) {
        super(context);
        // placeholders, so that the title and message views exist when they are set after show()
        setTitle("公告");
        setMessage("");
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> dismiss());
    }

    public void setNoticeMsg(String msg) {
        setMessage(msg);
    }
}
