/*
 * Fetches the game's share configuration from the server and keeps the raw answer in a lazily
 * created singleton. init posts the app id as gameId. Only a successful answer replaces
 * shareConfig. Server errors and network failures are just logged and leave any earlier value in
 * place.
 */
package com.game.usdk.manager;

import android.content.Context;

import com.game.usdk.GameUSDK;
import com.game.usdk.UrlConfig;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.HashMap;

/**
 * 拉取分享配置 (UrlConfig.URL_SHARE_PARAMS) 并保存
 */
public class ShareRequestManager {
    private static ShareRequestManager instance;
    /**
     * Raw data string of the last successful answer. It is null until one arrives, and each later
     * init that succeeds overwrites it.
     */
    private String shareConfig;

    private ShareRequestManager() {
    }

    public static synchronized ShareRequestManager getInstance() {
        if (instance == null) {
            instance = new ShareRequestManager();
        }
        return instance;
    }

    public void init(Context context) {
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("gameId", GameUSDK.getInstance().getAppId());
        new SDKNetworkApi(context, false).postRequest(UrlConfig.URL_SHARE_PARAMS, reqMap, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                shareConfig = data;
                LoggerU.i("[share] config: " + shareConfig);
            }

            @Override
            public void onError(int code, String message, String data) {
                LoggerU.e("[share] failed,code:" + code + ",msg:" + message);
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("[share] failed,msg:" + errorMsg);
            }
        });
    }
}
