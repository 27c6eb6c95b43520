/*
 * Shares text from a JSON config of title, text and url through the Android share chooser, held in
 * a lazily created singleton.
 */
package com.game.usdk.plugin.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

/**
 * 分享: 把网页传来的分享配置 (title, text, url) 交给系统分享面板
 */
public class ShareCore {
    private static ShareCore instance;

    private ShareCore() {
    }

    public static synchronized ShareCore instance() {
        if (instance == null) {
            instance = new ShareCore();
        }
        return instance;
    }

    public void shareFromJS(Context context, String config) {
        JSONObject json = JSONObject.parseObject(config);
        String title = json.getString("title");
        String text = json.getString("text");
        String url = json.getString("url");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // Joins text and url with a space and trims the result. A missing url gives just the text,
        // and both missing give an empty string.
        send.putExtra(Intent.EXTRA_TEXT, ((text == null ? "" : text) + " " + (url == null ? "" : url)).trim());
        Intent chooser = Intent.createChooser(send, title);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
