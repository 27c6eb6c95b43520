/*
 * Acts as the single entry point the game calls: a lazily created singleton that reads its
 * identity from manifest meta-data and its platform and channel settings from asset files. Once
 * the user accepts the agreement dialog, it starts crash reporting, device info, the init request,
 * quality monitoring, the plugin-config download and the user and pay proxies. Game-facing calls
 * such as login, pay, logout, exit, reportData and the lifecycle callbacks are wrapped. Each posts
 * an EventManager event, forwards to GameUProxyUser or GameUProxyPay, and posts another event on
 * the result. State such as pid, appId, outChildGameID and the channel kept in DataReportManager
 * is filled during init, so getters called earlier return defaults or empty strings. When pid
 * equals PID_DEFAULT, class loader, resources, assets and activity starts are routed through
 * SqWanCore.
 */
package com.game.usdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.renbera.SqWanCore;
import com.game.usdk.interfaces.IData;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUAgreementListener;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.manager.AppQualityManager;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.manager.EventManager;
import com.game.usdk.manager.LoginTypeManager;
import com.game.usdk.manager.PushManager;
import com.game.usdk.manager.SelfCheckManager;
import com.game.usdk.manager.ShareRequestManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUInitParams;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameUPluginParams;
import com.game.usdk.model.GameURespOfInit;
import com.game.usdk.model.GameURespOfPlugin;
import com.game.usdk.model.GameUser;
import com.game.usdk.model.UserInformation;
import com.game.usdk.plugin.GameUProxyPay;
import com.game.usdk.plugin.GameUProxyUser;
import com.game.usdk.weidget.GameUSDKNoticeDialog;
import com.game.usdk.weidget.GameUSDKSplashView;
import com.game.usdk.weidget.GameUSDKUpdateDialog;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.http.Callback;
import com.game.usdk.xutils.http.net.NetworkCallback;
import com.game.usdk.xutils.http.net.NetworkUtils;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;
import com.sq.plugin.core.plugin.PluginManager;
import app.util.PluginApkHelper;
import com.galrotor.base.permissions.PermissionsManager;
import com.galrotor.component.appquality.AppQuality;
import com.galrotor.component.appquality.Event;
import com.galrotor.component.deviceinfo.DeviceInfo;
import com.galrotor.component.deviceinfo.OnOaidListener;
import com.galrotor.component.sqpermissions.SQPermissionsRequestRationaleViewHolder;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Implements the pay, user and data plugin interfaces mostly by delegating to the two proxies; all
 * mutable SDK state lives in the one process-wide instance.
 */
public class GameUSDK implements IGamePayPluginApi, IGameUserPluginApi, IData {

    /**
     * Fallback platform id used when UNION_PID is not configured. It is also the value
     * isSQPlatform compares against, so a package without UNION_PID takes the SqWanCore routes.
     */
    public static final String PID_DEFAULT = "37h5";

    /**
     * Appended to the downloaded plugin's file name in getPluginConfig.
     */
    public static final String APK_SUFFIX = ".apk";

    /**
     * Created on the first getInstance call and never reset or replaced afterwards.
     */
    private static GameUSDK instance;
    /**
     * 游戏的上下文
     */
    private Context mContext;

    /**
     * 游戏的AppId
     */
    private String appId = "";

    /**
     * SQ的AppId
     */
    private String sqGameId = "";

    /**
     * 对外的cGameId
     */
    private String outChildGameID = "";
    /**
     * 游戏的appKey
     */
    private String appKey = "";

    /**
     * 用户标识(设备唯一ID)
     */
    private String clientId = "";

    /**
     * Rebuilt on every initConfigFromAssets call, so getParams returns null until init or
     * showAgreementDialog has run.
     */
    private GameUParams gameUParams;

    /**
     * Holds the last object passed to reportData; null until the first report.
     */
    private GameUGameData gameUGameData;

    /**
     * Starts as an empty GameUser, so getGameUser returns a non-null object unless setGameUser is
     * given null.
     */
    private GameUser gameUser = new GameUser();

    /**
     * Changed only through setFromH5; nothing in this class reads it apart from the getter.
     */
    private boolean isFromH5 = false; //是否来自H5游戏

    /**
     * Overwritten by initConfigFromAssets from UNION_PID, falling back to PID_DEFAULT when that is
     * empty.
     */
    private String pid = PID_DEFAULT;//平台ID


    /**
     * Filled from UNION_PID_INTERCEPTOR; when that is empty it copies pid, so it is never left
     * empty after initConfigFromAssets.
     */
    private String interceptorPid = PID_DEFAULT;//拦截后的平台ID

    //定制融合参数
    private GameURespOfInit initResp = null;

    /**
     * 切换账号监听器
     */
    private GameUSwitchAccountListener switchAccountListener;

    /**
     * Compared with the install_channel meta-data value to add the "_ad" suffix to c_game_id.
     */
    public static final String HUAWEI_AD_CHANNEL = "AppGallery_AD"; // 华为广告渠道

    /**
     * Meta-data key whose value is passed as the app id to the crash reporter in initBugly.
     */
    private static final String BUGLY_APP_ID_KEY = "BUGLY_APP_ID"; //bugly appid key

    /**
     * Created lazily by getAdPlugin; initRequest also reaches it through that getter.
     */
    private GameUSDKAdPlugin mGameUSDKAdPlugin;

    /**
     * Created lazily by getSharePlugin on first use.
     */
    private GameUSDKSharePlugin mGameUSDKSharePlugin;

    /**
     * Guard for initPlugs: both onCreate(Activity) and init call it, and the proxies' initPlugin
     * must run only once.
     */
    private boolean isPluginLoaded = false; //插件是否加载过

    /**
     * The logger's debug flag is set once, when the first getInstance call builds the instance.
     */
    private GameUSDK() {
        LoggerU.setDebug(GameUSDKCheckList.isDebug);
    }

    /**
     * Synchronized so two threads making the first call cannot create two instances.
     */
    public static synchronized GameUSDK getInstance() {
        if (instance == null) {
            instance = new GameUSDK();
        }
        return instance;
    }

    @Override
    @Deprecated
    public void onCreate(Bundle savedInstanceState) {
        // Forwards to the two-argument overload with a null activity.
        onCreate(null, savedInstanceState);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Posts 2001 and then loads the proxy plugins before GameUProxyUser.onCreate, so the user
        // proxy has its plugin even when onCreate runs before init. The splash is added last.
        EventManager.postEvent(2001, null);
        initPlugs(activity);
        GameUProxyUser.getInstance().onCreate(activity, savedInstanceState);
        addSplashView(activity);
    }

    /**
     * 添加闪屏
     * @param activity
     */
    private void addSplashView(Activity activity) {
        // A missing or empty splash.cfg only logs a warning and adds no view. Otherwise the file's
        // whole text becomes the splash messages.
        String splashInfo = SDKTools.readConfig2Str(activity, "splash.cfg");
        if (TextUtils.isEmpty(splashInfo)) {
            LoggerU.w("闪屏未配置");
            return;
        }
        LoggerU.i("闪屏内容：\n" + splashInfo);
        GameUSDKSplashView splashView = new GameUSDKSplashView(activity);
        splashView.show();
        splashView.setMsgs(splashInfo);
    }

    public GameUSwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    /**
     * 切换账号监听器设置（代理监听器）
     *
     * @param listener
     */
    public void setSwitchAccountListener(final GameUSwitchAccountListener listener) {
        this.switchAccountListener = new GameUSwitchAccountListener() {
            @Override
            public void logoutSuccess() {
                EventManager.postEvent(6131, null);
                listener.logoutSuccess();
            }

            @Override
            public void logoutFail(int code, String errMsg) {
                listener.logoutFail(code, errMsg);
            }
        };
    }

    /**
     *  显示协议弹窗
     * @param context
     * @param listener
     */
    public void showAgreementDialog(Context context, GameUAgreementListener listener){
        // A no-op init listener: any failure reported while reading meta-data, such as a missing
        // SDK.GAMEID, is silently dropped here.
        GameUInitListener initListener = new GameUInitListener() {
            @Override
            public void initSuccess() {
            }

            @Override
            public void initFail(int code, String msg) {
            }
        };
        // Runs the same meta-data and asset reading as init, so appId, pid and the channel are set
        // even if init has not been called yet. The game's listener.onSuccess fires only after the
        // user agrees.
        initParamsFromMetaData(context, initListener);
        initConfigFromAssets(context, initListener);
        AntiAddictionManager.getInstance().showAgreementDialog(context, () -> {
            //此回调在用户同意后触发
            listener.onSuccess();
        });

    }

    /**
     * 初始化方法
     *
     * @param context  上下文
     * @param listener 初始化回调监听器
     */
    @Override
    public void init(final Context context, final GameUInitListener listener) {
        // Stores the context that getContext returns to the rest of the SDK, including the DB
        // reads and the dialogs shown from network callbacks. Meta-data and asset config are read
        // right away; everything else waits inside the agreement callback.
        mContext = context;
        SelfCheckManager.init(context.getApplicationContext());
        EventManager.postEvent(6010, null);
        // Wrapper around the game's listener: the game is told first, then 6011 is posted on
        // success or 6012 with code and msg on failure. It is also the listener handed to
        // GameUProxyUser.init.
        final GameUInitListener initListener = new GameUInitListener() {

            @Override
            public void initSuccess() {
                listener.initSuccess();
                EventManager.postEvent(6011, null);
            }

            @Override
            public void initFail(int code, String msg) {
                listener.initFail(code, msg);
                HashMap<String, String> extra = new HashMap<>();
                extra.put("code", "" + code);
                extra.put("msg", msg);
                EventManager.postEvent(6012, extra);
            }
        };

        // Meta-data must be read before the asset config, because initConfigFromAssets builds the
        // default c_game_id from getSQGameId and logs getAppId.
        initParamsFromMetaData(context, initListener);

        // 初始化游戏的配置文件
        initConfigFromAssets(context, initListener);

        //显示协议弹窗，确保用户已同意
        AntiAddictionManager.getInstance().showAgreementDialog(context, () -> {
            //此回调在用户同意后触发
            initBugly(context); //异常日志收集
            // Configures the shared PermissionsManager to ignore the system font size and to use
            // the SQ rationale view holder.
            PermissionsManager permissionsManager = PermissionsManager.getInstance();
            permissionsManager.setFollowSystemFontSize(false);
            permissionsManager.setPermissionsRequestRationaleViewHolder(new SQPermissionsRequestRationaleViewHolder(true));
            DeviceInfo.init(context, "");
            UserInformation.getInstance().initCellPhoneInfo(context);
            // Posted after device and phone info are initialised and before the init request is
            // sent.
            EventManager.postEvent(6090, null);
            //初始化请求
            initRequest(context);
            initAppQuality(context);

            // The remote plugin configuration is fetched only when pid equals PID_DEFAULT.
            if (isSQPlatform()) {//如果是SQ平台, 则获取插件配置信息
                getPluginConfig(context);
            }
            //初始化设备信息
            initDeviceInfo();
            // Does nothing if onCreate(Activity) already loaded the plugins.
            initPlugs(context);
            EventManager.enableEvent();

            // The init result the game sees comes from the user proxy through the wrapped
            // listener, not from the initRequest call above, whose failures only log.
            GameUProxyUser.getInstance().init(context, initListener);
            PushManager.getInstance().init(GameUSDKApplicationProxy.getInstance().getApplication(),
                    "com.game.usdk.plugin.getui.GTPush");
            ShareRequestManager.getInstance().init(context);
            // Precondition: the context given to init must be an Activity, or this cast throws
            // ClassCastException inside the agreement callback.
            SelfCheckManager.showSelfCheckFloatButton((Activity) context);
        });
    }

    /**
     * 初始化Bugly
     *
     * @param context 上下文对象
     */
    private void initBugly(Context context) {

        //获取db缓存中的bugly state
        int state = DBUtil.getInteger(getContext(), "db_usdk_game", "key_sp_bugly_state", 1);
        LoggerU.i("[initBugly] bugly state in db: " + state);
        if (state != 1)
            return;

        Bundle metaData = SDKTools.getMetaData(context);
        LoggerU.i("[initBugly] bugly app id metaData: " + metaData);
        // Each missing piece returns quietly: the meta-data bundle, the BUGLY_APP_ID key, or an
        // empty value.
        if (metaData == null || !metaData.containsKey(BUGLY_APP_ID_KEY))
            return;

        String appId = metaData.getString(BUGLY_APP_ID_KEY);
        LoggerU.i("[initBugly] bugly app id: " + appId);
        if (TextUtils.isEmpty(appId))
            return;
        //动态加载Bugly并且安全检测
        try {
            // The crash library is loaded by reflection, so the SDK runs without it. A missing
            // class or method only logs. The static method is invoked with a null receiver and
            // false as its third argument.
            Class<?> crashReportClass = Class.forName("com.tencent.bugly.crashreport.CrashReport");
            Method initCrashReportMethod = crashReportClass.getMethod("initCrashReport", Context.class, String.class, boolean.class);
            initCrashReportMethod.invoke(null, context, appId, false);
        } catch (ClassNotFoundException e) {
            LoggerU.e("Bugly not integrated.");
        } catch(NoSuchMethodException e) {
            LoggerU.e("Method CrashReport.initCrashReport(Context, String, boolean) not found.");
        } catch (Throwable t) {
            LoggerU.e("invoke CrashReport.initCrashReport() failed.");
            t.printStackTrace();
        }
    }

    /**
     * 初始化请求
     *
     * @param context
     */
    private void initRequest(Context context) {
        //初始化请求SDK
        GameUInitParams initParams = new GameUInitParams(context);
        // JSON round trip that turns the params object's serialized fields into a flat string map
        // for the POST body.
        String params_json = JSON.toJSONString(initParams);
        HashMap<String, String> reqMap = JSONObject.parseObject(params_json, new TypeReference<HashMap<String, String>>() {
        });

        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(context, false);
        sdkNetworkApi.postRequest(UrlConfig.URL_U_INIT, reqMap, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.i("[init] resp Success, data:" + data + ",msg:" + msg);
                try {
                    // initResp keeps whatever this parse returns, so a later exception in the
                    // handling below still leaves it set.
                    initResp = JSONObject.parseObject(data, GameURespOfInit.class);
                    LoggerU.d("initResp:" + JSONObject.toJSON(initResp).toString());
                    if (initResp == null) {
                        LoggerU.e("GameUSDK [init] failed, initResp is NULL");
                        return;
                    }
                    LoggerU.i("initResp:" + initResp.toString());
                    //修改bugly state
                    int buglyState = (initResp.getBuglyConfig() == null ||
                            initResp.getBuglyConfig().state != 0) ? 1 : 0;
                    DBUtil.setInteger(getContext(), "db_usdk_game", "key_sp_bugly_state", buglyState);
                    LoggerU.i("initResp, bugly state=" + buglyState);

                    // Inner try so a failure while building the update dialog does not skip the
                    // notice and ad handling below.
                    try {
                        //游戏更新配置
                        if (initResp.getUpdateConfig() != null && !TextUtils.isEmpty(initResp.getUpdateConfig().updateUrl)) {
                            String updateMsg = initResp.getUpdateConfig().updateMsg;
                            String updateUrl = initResp.getUpdateConfig().updateUrl;

                            GameUSDKUpdateDialog updateDialog = new GameUSDKUpdateDialog(getContext());
                            updateDialog.show();
                            updateDialog.setUpdateUrl("" + updateUrl);
                            updateDialog.setUpdateMsg("" + updateMsg);
                        }
                    } catch (Exception e) {
                        LoggerU.e("聚合SDK解析更新配置异常！");
                        e.printStackTrace();
                    }


                    //游戏公告配置
                    if (initResp.getNoticeConfig() != null && !TextUtils.isEmpty(initResp.getNoticeConfig().msg)) {
                        String noticeTitle;
                        if (TextUtils.isEmpty(initResp.getNoticeConfig().title)){
                            noticeTitle = "公告";
                        }else {
                            noticeTitle = initResp.getNoticeConfig().title;
                        }
                        GameUSDKNoticeDialog noticeDialog = new GameUSDKNoticeDialog(getContext());
                        noticeDialog.show();
                        noticeDialog.setTitle(noticeTitle);
                        noticeDialog.setNoticeMsg(""+initResp.getNoticeConfig().msg);
                    }

                    //广告配置
                    if (initResp.getAdConfig() != null && initResp.getAdConfig().state == 0) {
                        //广告配置为关闭，设置为不支持广告
                        GameUSDK.getInstance().getAdPlugin().setSupportAd(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both failure paths only log; they neither retry nor call the init listener.
            @Override
            public void onError(int code, String message, String data) {
                LoggerU.e("GameUSDK [init] failed,code:" + code + ",msg:" + message);
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("GameUSDK [init] failed,msg:" + errorMsg);
            }
        });
    }

    /**
     * 获取插件配置信息请求
     *
     * @param context  上下文
     * @param callback 回调
     */
    private void getPluginRequest(Context context, final Callback callback) {
        AppQuality.report(new Event("199", "19901"));
        GameUPluginParams pluginParams = new GameUPluginParams(context);
        String params_json = JSON.toJSONString(pluginParams);
        HashMap<String, String> reqMap = JSONObject.parseObject(params_json, new TypeReference<HashMap<String, String>>() {
        });
        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(context, false);
        sdkNetworkApi.postRequest(UrlConfig.URL_PLUGIN_CONFIG, reqMap, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.i("[getPlugin] resp Success, data:" + data + ",msg:" + msg);
                try {
                    GameURespOfPlugin pluginResp = JSONObject.parseObject(data, GameURespOfPlugin.class);
                    LoggerU.d("pluginResp:" + JSONObject.toJSON(pluginResp).toString());
                    if (pluginResp == null) {
                        LoggerU.e("GameUSDK [getPlugin] failed");
                    }

                    HashMap<String, String> userdata = new HashMap<>();
                    userdata.put("pluginInfo", data);
                    AppQuality.report(new Event("199", "19902", userdata));

                    if (!TextUtils.isEmpty(pluginResp.getPluginUrl())) {
                        // Hands the callback a re-serialized JSON string, which getPluginConfig
                        // parses back into GameURespOfPlugin.
                        callback.callback(JSONObject.toJSON(pluginResp).toString());
                    }
                } catch (Exception e) {
                    LoggerU.e("聚合SDK解析插件配置异常：" + e.getMessage());
                    e.printStackTrace();

                    HashMap<String, String> errData = new HashMap<>();
                    errData.put("message", "聚合SDK解析插件配置异常：" + e.getMessage());
                    AppQuality.report(new Event("199", "19903", errData));
                }
            }

            @Override
            public void onError(int code, String message, String data) {
                LoggerU.e("GameUSDK [getPlugin] failed,code:" + code + ",msg:" + message);
                HashMap<String, String> errData = new HashMap<>();
                errData.put("message", message);
                errData.put("data", data);
                AppQuality.report(new Event("199", "19903", errData));
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("GameUSDK [getPlugin] failed,msg:" + errorMsg);
                HashMap<String, String> errData = new HashMap<>();
                errData.put("message", "网络异常：" + errorMsg);
                AppQuality.report(new Event("199", "19903", errData));
            }
        });
    }

    /**
     * Writes the first-launch time only once: key_is_first is flipped to false, so later launches
     * keep the original value. The time is stored in seconds as a string; for example, 12345678 ms
     * becomes "12345".
     */
    private void initDeviceInfo() {
        //首次启动时间
        boolean isFirst = DBUtil.getBoolean(getContext(), "db_usdk_game", "key_is_first", true);
        if (isFirst) {
            DBUtil.setBoolean(getContext(), "db_usdk_game", "key_is_first", false);
            DBUtil.setString(getContext(), "db_usdk_game", "key_first_launch_time", "" + System.currentTimeMillis() / 1000);
        }
        //获取OAID
        DeviceInfo.getOAID(new OnOaidListener() {
            @Override
            public void onSuccess(String oaid) {
                LoggerU.i("聚合SDK获取到OAID：" + oaid);
                DataReportManager.getInstance().setOAID(oaid);
            }
        });
    }

    /**
     * 初始化异常质量监控SDK
     */
    private void initAppQuality(Context context) {

        String activationCode = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        String activationTime = DBUtil.getString(context, "db_usdk_game", "key_first_launch_time");
        String guid = DataReportManager.getInstance().getGUID();
        GameUChannel channel = DataReportManager.getInstance().getGameChannel();
        // With no stored channel, all three channel fields are passed as empty strings.
        String cGameId = channel != null ? channel.c_game_id : "";
        String referer = channel != null ? channel.referer : "";
        String refererParam = channel != null ? channel.referer_param : "";
        String sqSdkVersion = PluginManager.getInstance().getPlugin().getVersionName();
        // getPlatformId posts event 6133 as a side effect of this call.
        AppQualityManager.init(context, true, activationCode, activationTime, getPlatformId(),
                getAppId(), guid, cGameId, referer, refererParam, sqSdkVersion);
    }

    private void initPlugs(Context context) {
        // Once-only guard; the context argument is not used.
        if (isPluginLoaded) {
            return;
        }
        GameUProxyUser.getInstance().initPlugin();
        GameUProxyPay.getInstance().initPlugin();
        isPluginLoaded = true;
    }

    private void getPluginConfig(Context context) {
        // A null context returns before any request is made.
        if (context == null) {
            return;
        }

        // Runs through PluginManager.networkPlugin. After the config request it builds the path
        // files/plugin_d/<name>.apk; for example, pluginName "core" gives plugin_d/core.apk, and
        // an empty name uses the current millisecond count. It then skips the download when the
        // hash or version shows nothing new, and verifies the MD5 once the download finishes.
        PluginManager.getInstance().networkPlugin(()->{
            getPluginRequest(context, (result)->{
                GameURespOfPlugin pluginResp = JSONObject.parseObject(result, GameURespOfPlugin.class);
                if (!TextUtils.isEmpty(pluginResp.getPluginUrl())) {
                    String fileUrl = pluginResp.getPluginUrl();
                    String fname = pluginResp.getPluginName();
                    String fVersionCode = pluginResp.getPluginVersionCode();
                    String fileMD5 = pluginResp.getPluginHash();
                    if (TextUtils.isEmpty(fname)) {
                        fname = "" + System.currentTimeMillis();
                    }

                    fname += APK_SUFFIX;
                    String saveUrl = getContext().getFilesDir().getAbsolutePath()
                            + File.separator + "plugin_d" + File.separator + fname;


                    //判断插件配置中的md5是否和当前的一致，一致则不需要重复下载了
                    if (fileMD5.equals(PluginManager.getInstance().getPlugin().getHash())) {
                        String errInfo = "插件配置的md5和当前插件一致，无需重复下载";
                        LoggerU.w(errInfo);
                        HashMap<String, String> userData = new HashMap<>();
                        userData.put("errInfo", errInfo);
                        AppQuality.report(new Event("199", "19906", userData));
                        return;
                    }

                    // A version code not greater than the current one is rejected. For example,
                    // config "12" against current 12 stops here, while "13" goes on to download.
                    // An empty version code skips this check.
                    if (!TextUtils.isEmpty(fVersionCode) && Integer.parseInt(fVersionCode) <= PluginManager.getInstance().getPlugin().getVersionCode()) {
                        String errInfo = "插件配置的版本号小于等于当前插件，无效配置，请检查";
                        LoggerU.w(errInfo);
                        HashMap<String, String> userData = new HashMap<>();
                        userData.put("errInfo", errInfo);
                        AppQuality.report(new Event("199", "19906", userData));
                        return;
                    }

                    HashMap<String, String> userData = new HashMap<>();
                    userData.put("url", pluginResp.getPluginUrl());
                    // Reports 19904 with the URL just before the download starts.
                    AppQuality.report(new Event("199", "19904", userData));

                    //下载文件
                    NetworkUtils.getInstance().downloadFileRequest(fileUrl, saveUrl, new NetworkCallback() {
                        @Override
                        public void onSuccess(String savedPath) {
                            LoggerU.i("下载成功，开始校验插件");
                            // Uses the path the downloader returned when it gives one, otherwise
                            // the planned save path.
                            String pluginPath = TextUtils.isEmpty(savedPath) ? saveUrl : savedPath;
                            // The trimmed config hash must match the file's MD5. On a mismatch the
                            // file is deleted and 19916 is reported, so an unverified file is not
                            // kept.
                            if (!PluginApkHelper.verifyMd5(pluginPath, fileMD5.trim())) {
                                String errInfo = "插件文件md5校验失败";
                                LoggerU.e(errInfo);
                                new File(pluginPath).delete();
                                HashMap<String, String> errData = new HashMap<>();
                                errData.put("errInfo", errInfo);
                                AppQuality.report(new Event("199", "19916", errData));
                                return;
                            }
                            HashMap<String, String> userData = new HashMap<>();
                            userData.put("savedPath", savedPath);
                            AppQuality.report(new Event("199", "19905", userData));

                            // The MD5 is saved through PluginManager only after verification
                            // succeeds; a failed download reports 19916 and saves nothing.
                            PluginManager.getInstance().savePluginMD5(fileMD5);
                        }

                        @Override
                        public void onFailure(String msg) {
                            LoggerU.e("下载插件失败，原因：" + msg);
                            HashMap<String, String> userData = new HashMap<>();
                            userData.put("errInfo", msg);
                            AppQuality.report(new Event("199", "19916", userData));
                        }
                    });
                } else {
                    LoggerU.e("插件URL为空");
                    HashMap<String, String> userData = new HashMap<>();
                    userData.put("errInfo", "插件URL为空");
                    AppQuality.report(new Event("199", "19906", userData));
                }
            });
            // The request above is asynchronous, so this empty return value does not carry the
            // plugin result.
            return "";
        });
    }

    /**
     * Reads config_sdk.properties for pid and interceptorPid, fills the channel from channel.cfg
     * with defaults, then derives pt_type, c_game_id, outChildGameID and clientId. Finally it
     * stores the channel in DataReportManager. The listener argument is not used.
     */
    public GameUParams initConfigFromAssets(Context context, GameUInitListener listener) {

        //读取assets目录下的配置文件
        Map<String, String> configs = SDKTools.getAssetPropConfig(context, "config_sdk.properties");
        gameUParams = new GameUParams(configs);
        pid = gameUParams.getString("UNION_PID");

        interceptorPid = gameUParams.getString("UNION_PID_INTERCEPTOR");

        // Example: empty UNION_PID with no interceptor gives both values "37h5". UNION_PID "abc"
        // with no interceptor gives both "abc".
        if (TextUtils.isEmpty(pid)) {
            pid = PID_DEFAULT;
            LoggerU.e("pid not config, DEFAULT value be set ! => " + pid);
        }
        if (TextUtils.isEmpty(interceptorPid)) {
            interceptorPid = pid;
            LoggerU.w("interceptorPid not config, set pid  ! => " + interceptorPid);
        }
        LoggerU.i("pid  => " + pid + ",interceptorPid:" + interceptorPid);

        //读取assets目录下的渠道配置文件
        GameUChannel gameChannel = DataReportManager.getInstance().getGameChannel();
        if (gameChannel == null) {
            gameChannel = new GameUChannel();
        }

        Properties prop = SDKTools.readPropertites(context, "channel.cfg");
        gameChannel.third_platform = prop.getProperty("THIRD_PLATFORM", "");
        gameChannel.pt_code = prop.getProperty("PT_CODE", "h5yx");
        gameChannel.browser = prop.getProperty("BROWSER", "");
        gameChannel.plat_form = prop.getProperty("PLAT_FORM", "h5sdk");
        gameChannel.referer_type = prop.getProperty("REFERER_TYPE", "h503");
        // The REFERER default is the platform id; getPlatformId also posts event 6133.
        gameChannel.referer = prop.getProperty("REFERER", getInstance().getPlatformId());
        gameChannel.referer_param = prop.getProperty("REFERER_PARAM", "jhsdk");
        gameChannel.ad_param = prop.getProperty("AD_PARAM", "jhsdk");
        gameChannel.ad_type = prop.getProperty("AD_TYPE", "");
        gameChannel.bid = prop.getProperty("BID", "");
        gameChannel.lid = prop.getProperty("LID", "");

        String ptTypeFromConfig = gameUParams.getString("PT_TYPE");

        LoggerU.i(" get PT_TYPE from config:" + ptTypeFromConfig);
        // The config value is used only when the channel has no pt_type yet and the value is
        // neither empty nor the text "null" in any letter case. Otherwise the default "2" is
        // applied below.
        if (TextUtils.isEmpty(gameChannel.pt_type) && !TextUtils.isEmpty(ptTypeFromConfig)
                && !(ptTypeFromConfig.toLowerCase().equals("null"))) {
            // 当配置文件配置值有效时，优先采用配置文件中的值
            LoggerU.i(" set PT_TYPE from config:" + ptTypeFromConfig);
            gameChannel.pt_type = ptTypeFromConfig;
        }

        if (TextUtils.isEmpty(gameChannel.pt_type)) {
            // 未配置时使用默认值
            final int engineId = 2;
            LoggerU.i("\n get PT_TYPE is null, set PT_TYPE default!\n");
            gameChannel.pt_type = "" + engineId;
        }


        String data_version_alias = prop.getProperty("VERSION_ALIAS", "");
        String data_version_alias_id = prop.getProperty("VERSION_ALIAS_ID", "");
        // c_game_id is derived only when still empty. Example with sqGameId "1001": no
        // VERSION_ALIAS gives "android.game.1001", alias "abc" gives "android.game.abc", and alias
        // "x.y" is used as is.
        if (TextUtils.isEmpty(gameChannel.c_game_id)) { //配置文件中没有
            String prefix_cgameid = "android.game.";
            if (TextUtils.isEmpty(data_version_alias)) {
                //未配置
                gameChannel.c_game_id = prefix_cgameid + getInstance().getSQGameId();
            } else {
                //渠道打包配置数据中的 VERSION_ALIAS
                if (data_version_alias.contains(".")) {
                    //是完整的 c_game_id
                    gameChannel.c_game_id = data_version_alias;
                } else {
                    //外部配置的游戏标识，拼接上前缀
                    gameChannel.c_game_id = prefix_cgameid + data_version_alias;
                }

                //--------------------------------华为包特殊处理---------------------------------
                if ("huawei".equals(pid)) {
                    //华为包，要区分广告渠道
                    Bundle bundle = SDKTools.getMetaData(context);
                    String installChannel = bundle.getString("install_channel", "");
                    LoggerU.i("华为包，installChannel：" + installChannel);

                    // For the pid value checked above, an install_channel equal to
                    // HUAWEI_AD_CHANNEL always rebuilds from the prefix. Alias "abc" gives
                    // "android.game.abc_ad", and even the dotted alias "x.y" gives
                    // "android.game.x.y_ad".
                    if (HUAWEI_AD_CHANNEL.equals(installChannel)) {
                        //华为广告包，c_game_id需要拼接上"_ad"
                        gameChannel.c_game_id = prefix_cgameid + data_version_alias + "_ad";
                        LoggerU.i("华为广告包，c_game_id：" + gameChannel.c_game_id);
                    }
                }
                //--------------------------------华为包特殊处理---------------------------------
            }

            //yyb平台的c_game_id为app的包名
            if (DataReportManager.getInstance().getDevicePlatform().equals("yyb")) {
                // When the device platform is "yyb", this replaces any value derived above with
                // the app's package name.
                gameChannel.c_game_id = context.getPackageName();
            }
        }

        // 对外游戏标识（计费码），用于支付和埋点
        // VERSION_ALIAS_ID 优先级大于VERSION_ALIAS
        outChildGameID = gameChannel.c_game_id;
        // clientId is the device UUID, refreshed on every call; getClientId returns it.
        clientId = DeviceUUIDFactory.getInstance(context).getDeviceUUID();// 用户标识(设备唯一ID)
        // VERSION_ALIAS_ID overrides the outward id only when it is non-empty and all digits. For
        // example, "123" is used, while "12a" is ignored and c_game_id stays the outward id.
        // fx_c_game_id mirrors the result.
        if (!TextUtils.isEmpty(data_version_alias_id) && TextUtils.isDigitsOnly(data_version_alias_id)) {
            outChildGameID = data_version_alias_id;
        }
        gameChannel.fx_c_game_id = outChildGameID;

        LoggerU.i("gameusdk gameid: " + getAppId() + " ,innerChildGameID: " + gameChannel.c_game_id + ",outChildGameID: " + outChildGameID + ",pt_type: " + gameChannel.pt_type);
        // getGameChannel, initAppQuality and the next call to this method all read the channel
        // from DataReportManager.
        DataReportManager.getInstance().setGameChannel(gameChannel);

        return gameUParams;
    }


    /**
     * Reads SDK.GAMEID and SQH5SDK.appid with getInt and turns them into strings, so a missing key
     * becomes "0"; SDK.APPKEY comes from getString, so appKey may be null. Any exception, such as
     * the package having no meta-data bundle, is rethrown as IllegalArgumentException to the
     * caller.
     */
    public void initParamsFromMetaData(Context context, GameUInitListener listener) {
        // 初始化参数放在AndroidManifest.xml文件的<application>节点中，通过<meta-data>标签注册
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            //GameId
            appId = "" + appInfo.metaData.getInt("SDK.GAMEID");
            //APPKey
            appKey = appInfo.metaData.getString("SDK.APPKEY");

            //H5 SDK的游戏ID
            sqGameId = "" + appInfo.metaData.getInt("SQH5SDK.appid");
            // getInt gives 0 when SDK.GAMEID is missing.
            if ("0".equals(appId)) {
                // Reports the failure but does not stop: appId stays "0" and later steps still
                // run.
                listener.initFail(-1, "SDK.GAMEID must define in metaData.");
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("SDK.GAMEID must define in metaData");
        }

        LoggerU.d("initParamsFromMetaData -> id:" + appId);
    }

    public GameUParams getParams() {
        return gameUParams;
    }

    /**
     * Returns the last reported game data, or null before any reportData call.
     */
    public GameUGameData getGameUGameData() {
        return gameUGameData;
    }

    public GameUser getGameUser() {
        return gameUser;
    }

    public void setGameUser(GameUser gameUser) {
        this.gameUser = gameUser;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * SQ游戏id
     *
     * @return
     */
    public String getSQGameId() {
        return sqGameId;
    }

    @Override
    public void pay(Context context, GameUOrder order, final GameUPayListener listener) {
        // Posts 6040 before delegating to the pay proxy. The game's listener is called first; then
        // 6042 is posted on success, or 6043 with code and msg on failure.
        EventManager.postEvent(6040, null);
        GameUPayListener payListener = new GameUPayListener() {
            @Override
            public void paySuccess() {
                listener.paySuccess();
                EventManager.postEvent(6042, null);
            }

            @Override
            public void payFail(int code, String msg) {
                listener.payFail(code, msg);
                HashMap<String, String> extra = new HashMap<>();
                extra.put("code", "" + code);
                extra.put("msg", msg);
                EventManager.postEvent(6043, extra);
            }
        };
        GameUProxyPay.getInstance().pay(context, order, payListener);
    }

    @Override
    public void manageAllSubscriptions(Context context){
        GameUProxyPay.getInstance().manageAllSubscriptions(context);
    }

    @Override
    public void login(final Context context, final GameULoginListener listener) {
        // Posts 6020 before delegating to the user proxy. On success the quality monitor's user is
        // set from uid, uname and the current login type before the game is told. After that, push
        // is notified and 6021 is posted with uid, uname, token and puid.
        EventManager.postEvent(6020, null);
        GameULoginListener loginListener = new GameULoginListener() {
            @Override
            public void loginSuccess(GameUser user) {
                //此处存储用户类型
                String accountLoginType = LoginTypeManager.getLoginType();
                //更新log监控sdk中的用户信息
                AppQualityManager.setUniqueUser(new AppQualityManager.UniqueUser(user.getUid(), user.getUname(), accountLoginType));

                listener.loginSuccess(user);
                PushManager.getInstance().notifyUserLoginSuccess();

                HashMap<String, String> extra = new HashMap<>();
                extra.put("uid", user.getUid());
                extra.put("uname", user.getUname());
                extra.put("token", user.getToken());
                extra.put("puid", user.getPuid());

                EventManager.postEvent(6021, extra);
            }

            @Override
            public void loginFail(int code, String errMsg) {
                listener.loginFail(code, errMsg);
                HashMap<String, String> extra = new HashMap<>();
                extra.put("code", "" + code);
                extra.put("errMsg", errMsg);
                EventManager.postEvent(6022, extra);
            }
        };

        GameUProxyUser.getInstance().login(context, loginListener);
    }

    @Override
    public void logout(Context context, final GameULogoutListener listener) {
        // On logout success the quality monitor's user is cleared before the game's listener runs
        // and 6061 is posted; failures forward first, then post 6062.
        EventManager.postEvent(6060, null);
        GameULogoutListener logoutListener = new GameULogoutListener() {
            @Override
            public void logoutSuccess() {
                //退出登录后，移除log监控的用户
                AppQualityManager.setUniqueUser(null);

                listener.logoutSuccess();
                EventManager.postEvent(6061, null);
            }

            @Override
            public void logoutFail(int code, String errMsg) {
                listener.logoutFail(code, errMsg);
                HashMap<String, String> extra = new HashMap<>();
                extra.put("code", "" + code);
                extra.put("errMsg", errMsg);
                EventManager.postEvent(6062, extra);
            }
        };

        GameUProxyUser.getInstance().logout(context, logoutListener);
    }

    @Override
    public void reportData(GameUGameData gameData) {
        // Stores the data and forwards it to the user proxy. Data types 1001 to 1004 map to events
        // 6101 to 6104; only 1002 to 1004 add role info, and any other type posts nothing.
        this.gameUGameData = gameData;
        GameUProxyUser.getInstance().reportData(gameData);

        HashMap<String, String> extra = new HashMap<>();
        extra.put("zoneId", gameData.getZoneId());
        extra.put("zoneName", gameData.getZoneName());

        int dataType = gameData.getDataType();
        if (dataType == 1001) {
            EventManager.postEvent(6101, extra);
        } else if (dataType == 1002) {
            EventManager.postEvent(6102, gameData.wrapperRoleInfo(extra));

        } else if (dataType == 1003) {
            EventManager.postEvent(6103, gameData.wrapperRoleInfo(extra));

        } else if (dataType == 1004) {
            EventManager.postEvent(6104, gameData.wrapperRoleInfo(extra));
        }
    }

    @Override
    public void reportScene(String json) {
        GameUProxyUser.getInstance().reportScene(json);
    }

    @Override
    public void exit(final Context context, final GameUExitListener listener) {
        // When SelfCheckManager refuses exit, the call returns silently: no event is posted and
        // the listener is never called.
        if (!SelfCheckManager.canExit()) {
            return;
        }
        EventManager.postEvent(6050, null);
        GameUExitListener exitListener = new GameUExitListener() {
            @Override
            public void exitSuccess() {
                // Unlike the other wrappers, the success event is posted before the game's
                // listener runs.
                EventManager.postEvent(6051, null);
                listener.exitSuccess();
            }
        };
        GameUProxyUser.getInstance().exit(context, exitListener);
    }

    @Override
    public void postGiftCode(String code) {
        GameUProxyUser.getInstance().postGiftCode(code);
    }

    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
        GameUProxyUser.getInstance().queryAntiAddiction(context, listener);
    }

    @Override
    public void realNameRegister() {
        GameUProxyUser.getInstance().realNameRegister();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports false for every method name.
        return false;
    }

    @Override
    public boolean isFeatureSupported(int type) {
        return GameUProxyUser.getInstance().isFeatureSupported(type);
    }

    public void performFeature(int type) {
        // Convenience overload that passes a null page listener.
        performFeature(type, null);
    }

    @Override
    public void performFeature(int type, GameUGoPageListener listener) {
        GameUProxyUser.getInstance().performFeature(type, listener);
    }

    public void openWebView(String url) {
        // Convenience overload that passes a null page listener.
        this.openWebView(url, null);
    }

    @Override
    public void openWebView(String url, GameUGoPageListener listener) {
        GameUProxyUser.getInstance().openWebView(url, listener);
    }

    /**
     * 获取OAID
     *
     * @return
     */
    public String getOAID() {
        return DataReportManager.getInstance().getOAID();
    }

    @Override
    public void onStart() {
        EventManager.postEvent(2003, null);
        GameUProxyUser.getInstance().onStart();
    }

    @Override
    public void onPause() {
        EventManager.postEvent(2005, null);
        GameUProxyUser.getInstance().onPause();
    }

    @Override
    public void onResume() {
        EventManager.postEvent(2004, null);
        GameUProxyUser.getInstance().onResume();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        EventManager.postEvent(2009, null);
        GameUProxyUser.getInstance().onNewIntent(newIntent);
    }

    @Override
    public void onStop() {
        EventManager.postEvent(2006, null);
        GameUProxyUser.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        EventManager.postEvent(2007, null);
        GameUProxyUser.getInstance().onDestroy();
    }

    @Override
    public void onRestart() {
        EventManager.postEvent(2002, null);
        GameUProxyUser.getInstance().onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EventManager.postEvent(2008, null);
        GameUProxyUser.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        EventManager.postEvent(2011, null);
        GameUProxyUser.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    @Deprecated
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // The older singular-named entry point forwards to the plural one, so both post 2010
        // exactly once.
        this.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EventManager.postEvent(2010, null);
        GameUProxyUser.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public String getPlatformId() {
        // Posts event 6133 on every call. Internal checks use innerGetPlatformId so routing
        // decisions do not emit it.
        EventManager.postEvent(6133, null);
        return pid;
    }

    private String innerGetPlatformId() {
        return pid;
    }

    /**
     * 获取对外游戏标识（计费码），用于支付和埋点
     *
     * @return String 游戏标识
     */
    public String getChildGameId() {
        // Before initConfigFromAssets has run, the field is still its initial empty string, so
        // this logs an error but still posts 6132 and returns "".
        String cGameID = "" + this.outChildGameID;
        if (TextUtils.isEmpty(cGameID)) {
            LoggerU.e("获取 c_game_id 失败，请检查是否在 init() 后调用");
        }
        EventManager.postEvent(6132, null);
        return cGameID;
    }

    public String getClientId() {
        EventManager.postEvent(6134, null);
        return clientId;
    }

    /**
     * 获取渠道参数对象
     */
    public GameUChannel getGameChannel() {
        // When none is stored, a fresh empty channel is returned but not saved, so each such call
        // gets a new object.
        GameUChannel gameUChannel = DataReportManager.getInstance().getGameChannel();
        if (gameUChannel == null) {
            LoggerU.e("获取 Game Channel 失败，请检查是否在 init() 后调用");
            gameUChannel = new GameUChannel();
        }
        return gameUChannel;
    }

    public boolean isFromH5() {
        return isFromH5;
    }

    public void setFromH5(boolean fromH5) {
        isFromH5 = fromH5;
    }

    public String getInterceptorPid() {
        return interceptorPid;
    }

    public GameUSDKAdPlugin getAdPlugin() {
        // Created on first use. initRequest's ad-off handling goes through this getter, so it also
        // works when the game never asked for the ad plugin.
        if (mGameUSDKAdPlugin == null) {
            mGameUSDKAdPlugin = new GameUSDKAdPlugin();
        }
        return mGameUSDKAdPlugin;
    }

    public GameUSDKSharePlugin getSharePlugin() {
        if (null == mGameUSDKSharePlugin) {
            mGameUSDKSharePlugin = new GameUSDKSharePlugin();
        }
        return mGameUSDKSharePlugin;
    }

    /**
     * 上报自定义事件
     *
     * @param eventParentId int 类型，大类事件ID
     * @param eventId       自定义事件对应的ID
     * @param eventName     自定义事件标签，可以传空或者为null
     * @param extra         map集合，自定义事件的附加参数，可以传空或者为null
     */
    public void reportEvent(int eventParentId, int eventId, String eventName, HashMap<String, String> extra) {
        // A non-empty eventName is added to extra as "event_name", creating the map when it is
        // null; the caller's map is modified. With an empty name, extra is passed on as given,
        // possibly null. Both ids are sent as strings under category "data_statistics".
        if (!TextUtils.isEmpty(eventName)) {
            if (null == extra) {
                extra = new HashMap<>();
            }
            extra.put("event_name", eventName);
        }
        EventManager.CustomEvent event = new EventManager.CustomEvent("data_statistics", "" + eventParentId, "" + eventId, extra);
        EventManager.postCustomEvent(event);
    }

    public void beforeStartActivity(Activity activity, Intent intent) {
        // Forwards to SqWanCore only on the SQ platform; otherwise nothing happens.
        if (isSQPlatform()) {
            SqWanCore.getInstance().beforeStartActivity(activity, intent);
        }
    }

    public ClassLoader getClassLoader(ClassLoader classLoader) {
        // On the SQ platform SqWanCore supplies the loader; otherwise the given loader is returned
        // unchanged. The resource and asset hooks below follow the same rule.
        if (isSQPlatform()) {
            return SqWanCore.getInstance().getClassLoader(classLoader);
        }
        return classLoader;
    }

    public Resources getResources(Resources resources) {
        if (isSQPlatform()) {
            return SqWanCore.getInstance().getResources(resources);
        }
        return resources;
    }

    public AssetManager getAssets(AssetManager assets) {
        if (isSQPlatform()) {
            return SqWanCore.getInstance().getAssets(assets);
        }
        return assets;
    }

    private boolean isSQPlatform() {
        // Compares pid with PID_DEFAULT. Before initConfigFromAssets runs, pid still holds
        // PID_DEFAULT, so this returns true at that point.
        return PID_DEFAULT.equals(innerGetPlatformId());
    }
}
