/*
 * Base class for a channel platform: GameUSDK calls reach it through GameUProxyUser and
 * GameUProxyPay, and subclasses supply the platform's own init, login and payment. Login takes two
 * steps: the subclass's platform login hands a GameUPlatformUser to loginVerifyToken, which has
 * the server confirm it and stores the resulting GameUser in GameUSDK. Pay also takes two steps:
 * it first creates an order on the server and only then calls payPlatform. Requests are built by
 * flattening model objects with fastjson in toParams and merging in the common GameUInitParams
 * fields. Lifecycle, exit, web view and anti-addiction hooks are empty here for subclasses to
 * override.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.game.usdk.GameUSDK;
import com.game.usdk.UrlConfig;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUInitParams;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUser;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.renbera.SqWanCore;

import java.util.HashMap;

/**
 * 渠道平台基类: GameUSDK 的调用经 GameUProxyUser/GameUProxyPay 到这里, 由子类接入具体平台
 */
public abstract class Platform {

    /**
     * 切换账号监听器 (GameUSDK 的代理监听器)
     */
    protected GameUSwitchAccountListener switchAccountListener;

    /**
     * 平台上下文: 创建时为 Application, onCreate 后为游戏 Activity
     */
    protected Context platformContext;

    /**
     * Reads the switch-account listener from GameUSDK at construction, so GameUSDK must already
     * hold it when the platform is created; later changes there are not seen here.
     */
    public Platform(Context context) {
        platformContext = context;
        switchAccountListener = GameUSDK.getInstance().getSwitchAccountListener();
    }

    /**
     * Subclasses that override this need to call super, or platformContext stays the construction
     * context.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        platformContext = activity;
    }

    public void init(Context context, GameUInitListener listener) {
        initPlatform(context, listener);
    }

    public void login(Context context, GameULoginListener listener) {
        loginPlatform(context, listener);
    }

    /**
     * 平台登录成功后, 到服务端校验平台 token, 校验结果即为 GameUSDK 的登录用户
     */
    public void loginVerifyToken(Context context, GameUPlatformUser platformUser, final GameULoginListener listener) {
        HashMap<String, String> reqMap = toParams(platformUser);
        new SDKNetworkApi(context, false).postRequest(UrlConfig.URL_U_VERIFY_TOKEN, reqMap, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                GameUser user = JSONObject.parseObject(data, GameUser.class);
                // The user is stored in GameUSDK before the listener runs, so the game can already
                // read it inside loginSuccess.
                GameUSDK.getInstance().setGameUser(user);
                listener.loginSuccess(user);
            }

            @Override
            public void onError(int code, String message, String data) {
                LoggerU.e("[verifyToken] failed,code:" + code + ",msg:" + message);
                listener.loginFail(code, message);
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("[verifyToken] failed,msg:" + errorMsg);
                // A network failure has no server code, so -1 is reported.
                listener.loginFail(-1, errorMsg);
            }
        });
    }

    /**
     * 先到服务端下单, 再以订单号和支付参数调起平台支付
     */
    public void pay(final Context context, final GameUOrder order, final GameUPayListener listener) {
        HashMap<String, String> reqMap = toParams(order);
        // Reads the current GameUser. After sdkLogout that is an empty one, so uid and token are
        // put as null values.
        GameUser user = GameUSDK.getInstance().getGameUser();
        reqMap.put("money", "" + order.getRealPayMoney());
        reqMap.put("uid", user.getUid());
        reqMap.put("token", user.getToken());
        // Merged last, so for any key present in both maps, such as childGameId, a non-null
        // GameUInitParams value wins.
        reqMap.putAll(toParams(new GameUInitParams(context)));
        new SDKNetworkApi(context, false).postRequest(UrlConfig.URL_U_ORDER_V2, reqMap, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                JSONObject resp = JSONObject.parseObject(data);
                // The server's orderId is handed to payPlatform as extTid along with payData. From
                // here on, reporting the result to the listener rests with the subclass's
                // payPlatform.
                payPlatform(context, order, resp.getString("orderId"), resp.getString("payData"), listener);
            }

            @Override
            public void onError(int code, String message, String data) {
                LoggerU.e("[order] failed,code:" + code + ",msg:" + message);
                listener.payFail(code, message);
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("[order] failed,msg:" + errorMsg);
                listener.payFail(-1, errorMsg);
            }
        });
    }

    public abstract void initPlatform(Context context, GameUInitListener listener);

    public abstract void loginPlatform(Context context, GameULoginListener listener);

    public abstract void payPlatform(Context context, GameUOrder order, String extTid, String payData, GameUPayListener listener);

    public void logout(Context context, GameULogoutListener listener) {
    }

    /**
     * 登出后清除当前用户
     */
    public void sdkLogout() {
        // An empty user rather than null keeps getGameUser().getUid() in pay and reportData from
        // throwing; the uid is then null.
        GameUSDK.getInstance().setGameUser(new GameUser());
    }

    public void reportData(GameUGameData data) {
        HashMap<String, String> reqMap = toParams(data);
        GameUser user = GameUSDK.getInstance().getGameUser();
        reqMap.put("uid", user.getUid());
        // Uses platformContext, so before onCreate the request goes out with the construction
        // context.
        reqMap.putAll(toParams(new GameUInitParams(platformContext)));
        new SDKNetworkApi(platformContext, false).postRequest(UrlConfig.URL_DATA_REPORT, reqMap, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.i("[reportData] success");
            }

            @Override
            public void onError(int code, String message, String data) {
                LoggerU.e("[reportData] failed,code:" + code + ",msg:" + message);
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("[reportData] failed,msg:" + errorMsg);
            }
        });
    }

    public void reportScene(String json) {
        SqWanCore.getInstance().reportScene(json);
    }

    public void postGiftCode(String code) {
        SqWanCore.getInstance().postGiftCode(code);
    }

    public void exit(Context context, GameUExitListener listener) {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * 9: 用户协议页, 10: 隐私政策页
     */
    public boolean isFeatureSupported(int feature) {
        return feature == 9 || feature == 10;
    }

    /**
     * Other feature numbers do nothing and never call the listener. For 10, the URL comes from
     * PRIVACY_URL in the config, which is null when that key is absent.
     */
    public void performFeature(int feature, GameUGoPageListener listener) {
        if (feature == 9) {
            openWebView(UrlConfig.URL_AGREEMENT, pageListener(listener));
        } else if (feature == 10) {
            openWebView(GameUSDK.getInstance().getParams().getString("PRIVACY_URL"), pageListener(listener));
        }
    }

    /**
     * openWebView 的监听器不可为空: 调用方未给时用一个空实现
     */
    public static GameUGoPageListener pageListener(GameUGoPageListener listener) {
        return listener != null ? listener : new GameUGoPageListener() {
            @Override
            public void performSuccess(int code) {
            }

            @Override
            public void performFail(int code, String errMsg) {
            }
        };
    }

    /**
     * Empty here, so features 9 and 10 have no visible effect unless a subclass overrides this.
     */
    public void openWebView(String url, GameUGoPageListener listener) {
    }

    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
    }

    public void realNameRegister() {
    }

    public void manageAllSubscriptions(Context context) {
    }

    /**
     * Round-trips the model through JSON: getters become keys and every value becomes text, so a
     * versionCode of 12 becomes "12". fastjson leaves null getters out by default, so when two
     * maps are merged, a key that is null here keeps its earlier value.
     */
    private static HashMap<String, String> toParams(Object model) {
        return JSONObject.parseObject(JSON.toJSONString(model), new TypeReference<HashMap<String, String>>() {
        });
    }
}
