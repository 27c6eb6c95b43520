/*
 * init must be called with the Application before report, because report builds an SDKNetworkApi
 * on the stored context and posts the params to URL_DATA_STATISTICS.
 */
package com.game.usdk.manager;

import android.app.Application;
import android.content.Context;

import com.game.usdk.UrlConfig;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.Map;

/**
 * 埋点统计: 把事件发到 UrlConfig.URL_DATA_STATISTICS
 */
public class DataStatisticsManager {
    private static Context sContext;

    public static void init(Application application) {
        sContext = application;
    }

    /**
     * Outcomes only reach the log: a failed post is neither retried nor kept, so that event is
     * lost.
     */
    static void report(final Map<String, String> params) {
        new SDKNetworkApi(sContext, false).postRequest(UrlConfig.URL_DATA_STATISTICS, params, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.d("[statistics] sent: " + params);
            }

            @Override
            public void onError(int code, String message, String data) {
                LoggerU.e("[statistics] failed,code:" + code + ",msg:" + message);
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("[statistics] failed,msg:" + errorMsg);
            }
        });
    }
}
