/*
 * Gathers the fixed HTTPS endpoints the SDK calls: package init and plugin or ad config, order
 * creation, token login check, data reporting and statistics, agreement page, activity push and
 * click reporting, anti-addiction push, share config and reporting, real-name check and setting,
 * and event reporting.
 */
package com.game.usdk;

/**
 * All members are compile-time string constants, so callers reading them get the values inlined.
 */
public class UrlConfig {

    /**
     * Init, plugin config and ad config share one host and differ only in query parameters.
     */
    public final static String URL_U_INIT = "https://gameapi.vendor.example/index.php?c=app-pakageinfo";
    public final static String URL_U_ORDER_V2 = "https://apipayh5.vendor.example/index.php?c=order_android_sdk&a=create_order_v2";
    public final static String URL_U_VERIFY_TOKEN = "https://apimyh5.vendor.example/index.php?c=sdk-login&a=act_login";//token验证
    public static final String URL_PLUGIN_CONFIG = "https://gameapi.vendor.example/index.php?c=app-pakageinfo&a=plugin";
    public static final String URL_GET_AD_CONFIG="https://gameapi.vendor.example/index.php?c=app-pakageinfo&a=ad";
    public final static String URL_FIRST_REPORT_V2 = "https://apiouterh5.vendor.example/index.php?c=android_sdk";   //数据上传

    /**
     * Same value as URL_FIRST_REPORT_V2; changing one leaves the other as it was.
     */
    public static final String URL_DATA_REPORT = "https://apiouterh5.vendor.example/index.php?c=android_sdk";   //数据上传
    public static final String URL_DATA_STATISTICS = "https://datain.stats-two.example/api/v1/gn/sqw/app_event_analytics";  //埋点用于统计数据

    public static final String URL_AGREEMENT = "https://h5.vendor.example/sdk_agreement.html?from=sdk";
    public static final String URL_ACTIVITIES_PUSH = "https://hdapi.vendor.example/?c=c_entrance&a=ys_icon&f=clientsdk&system=android";
    /**
     * Several reporting endpoints carry an apikey query parameter inside the constant, so callers
     * use the string without adding one.
     */
    public static final String URL_ACTIVITIES_REPORT = "https://datain.stats-one.example/api/v1/gn/vendor/platform/activity/click?apikey=YOUR_API_KEY&id=17";
    public static final String URL_AUTH_ANTI_ADDICATION = "https://apimyh5.vendor.example/index.php?c=api-push&a=send";     //防沉迷
    public static final String URL_SHARE_PARAMS="https://hdapi.vendor.example/?c=c_wxshare&a=conf_info&f=clientsdk&version=v2";
    public static final String URL_SHARE_REPORT="https://datain.stats-two.example/api/v1/gn/yf/scf/sdk_share_report?apikey=YOUR_API_KEY";
    /**
     * 实名认证
     */
    public final static String URL_CHECK_AUTH = "https://apimyh5.vendor.example/index.php?c=api-check_realname&a=check";  //判断是否实名认证
    /**
     * Paired with URL_CHECK_AUTH on the same host: one checks real-name status, the other submits
     * it.
     */
    public final static String URL_AUTH_REALNAME = "https://apimyh5.vendor.example/index.php?c=api-realname&a=set_realname";  //设置实名认证


    public static final String URL_REPORT_EVENT="https://datain.stats-three.example/api/v1/gn/sqw/platform/event?apikey=YOUR_API_KEY";
    /**
     * Private so the class can't be instantiated; only its constants are used.
     */
    private UrlConfig() {
    }

}
