/*
 * Wraps NetworkUtils.post with logging, an optional progress dialog and envelope parsing, then
 * routes the answer to one of SDKNetworkCallback's three methods. NetworkUtils posts its answers
 * to the main looper, so the dialog is dismissed and the callback run on the UI thread.
 */
package com.game.usdk.xutils.http.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.Map;

/**
 * SDK requests: a form POST answered by one JSON envelope {"code":0,"msg":"...","data":{...}}.
 */
public class SDKNetworkApi {
    private final Context context;
    private final boolean showLoading;

    /**
     * @param showLoading show a progress dialog (on an Activity) until the answer arrives
     */
    public SDKNetworkApi(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    public void postRequest(final String url, Map<String, String> params, final SDKNetworkCallback callback) {
        LoggerU.d("[request] " + url + " params:" + params);
        // A ProgressDialog needs an Activity window; an application context cannot host it, so
        // other contexts just get no loading indicator.
        final ProgressDialog loading = showLoading && context instanceof Activity
                ? ProgressDialog.show(context, null, "Loading...") : null;
        NetworkUtils.getInstance().post(url, params, new NetworkUtils.ResponseCallback() {
            @Override
            public void onResponse(String body) {
                // Dismissed before parsing so the dialog closes on every path, the unparsable one
                // included.
                dismiss(loading);
                LoggerU.d("[response] " + url + " body:" + body);
                int code;
                String msg;
                String data;
                try {
                    JSONObject envelope = JSONObject.parseObject(body);
                    code = envelope.getInteger("code");
                    msg = envelope.getString("msg");
                    data = envelope.getString("data");
                } catch (Exception e) {
                    // not JSON, not an object, or no numeric code
                    callback.onNetError("unparsable answer: " + body);
                    return;
                }
                // {"code":1001,"msg":"expired"} lands in onError(1001, "expired", null), since
                // getString gives null for an absent key; only code 0 counts as success.
                if (code == 0) {
                    callback.onSuccess(code, msg, data);
                } else {
                    callback.onError(code, msg, data);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismiss(loading);
                callback.onNetError(msg);
            }
        });
    }

    private static void dismiss(ProgressDialog loading) {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
