/*
 * An update prompt that back or an outside touch cannot cancel. setUpdateUrl must be called before
 * the button is pressed, because the click parses the stored URL and starts an ACTION_VIEW intent
 * for it.
 */
package com.game.usdk.weidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 更新弹窗: the update message of the init answer; its button opens the update URL.
 */
public class GameUSDKUpdateDialog extends AlertDialog {
    private final Context context;
    private String updateUrl;

    public GameUSDKUpdateDialog(Context context) {
        super(context);
        this.context = context;
        setTitle("发现新版本");
        // placeholder, so that the message view exists when it is set after show()
        setMessage("");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "立即更新", (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
            // A non-Activity context has no task to start into, so the platform requires NEW_TASK
            // in that case.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        });
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setUpdateMsg(String updateMsg) {
        setMessage(updateMsg);
    }
}
