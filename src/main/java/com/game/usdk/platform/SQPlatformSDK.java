/*
 * Adapts the GameUSDK Platform contract to SqWanCore. Each game-facing call (init, login, pay,
 * logout, data reporting, exit, feature pages, web views) is forwarded to the SqWanCore singleton,
 * and the SQPlugin* callbacks that come back are translated into the GameU* listeners.
 * initPlatform must run first, because it registers the event, account-switch and share callbacks
 * and starts SqWanCore with the activity. Login has a second step: the platform account and token
 * go to the inherited loginVerifyToken before the game is told of success. Lifecycle and result
 * callbacks are relayed with platformContext cast to Activity, so that context must be an
 * Activity.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renbera.SqWanCore;
import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUser;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.sq.mobile.standard.listener.SQPluginEventListener;
import com.sq.mobile.standard.listener.SQPluginExitListener;
import com.sq.mobile.standard.listener.SQPluginGoPageListener;
import com.sq.mobile.standard.listener.SQPluginInitListener;
import com.sq.mobile.standard.listener.SQPluginLoginListener;
import com.sq.mobile.standard.listener.SQPluginLogoutListener;
import com.sq.mobile.standard.listener.SQPluginPayListener;
import com.sq.mobile.standard.listener.SQPluginShareListener;

import java.util.HashMap;

public class SQPlatformSDK extends Platform {
    static {
        // Runs once when the class loads, so debug-level logging is set before any instance
        // exists.
        LoggerU.setDebugLevel(Log.DEBUG);
    }
    public static final String TAG = SQPlatformSDK.class.getSimpleName();

    public SQPlatformSDK(Context context) {
        super(context);
    }

    @Override
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        LoggerU.i("[SQPlatformSDK] onCreate");
    }

    @Override
    public void initPlatform(final Context context, final GameUInitListener listener) {
        LoggerU.e("[SQPlatformSDK] init");
        // The H5 flag is copied into SqWanCore before its onCreate and init calls below.
        SqWanCore.getInstance().setFromH5(GameUSDK.getInstance().isFromH5());
        //事件监听器
        SqWanCore.getInstance().addEventCallback(new SQPluginEventListener() {
            @Override
            public void onEventCall(int eventCode, HashMap<String, String> resultInfo) {
                // Exceptions from SQEventHandler are caught and printed, so a failing handler does
                // not propagate back into SqWanCore's callback.
                try {
                    SQEventHandler.listenEventCallback(eventCode, resultInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Both onCreate and init cast context to Activity, so initPlatform needs an Activity, and
        // onCreate is called before init.
        SqWanCore.getInstance().onCreate((Activity) context);
        SqWanCore.getInstance().init((Activity) context, new SQPluginInitListener() {
            @Override
            public void initSuccess() {
                // 初始化成功回调
                listener.initSuccess();
                Log.i(TAG,"初始化成功");
            }

            // SqWanCore's failure code is dropped, and the game listener always receives -1 with
            // the platform's message.
            @Override
            public void initFail(int code, String msg) {
                // 初始化失败回调
                listener.initFail(-1,msg);
                Log.e(TAG,"初始化失败："+msg);
            }
        });

        //账号切换监听
        SqWanCore.getInstance().setSwitchListener(new SQPluginLogoutListener() {
            // Only a successful logout from an account switch is forwarded, and only when the
            // inherited switchAccountListener has been set; logoutFail is ignored.
            @Override
            public void logoutSuccess() {
                if (switchAccountListener != null) {
                    switchAccountListener.logoutSuccess();
                }
            }

            @Override
            public void logoutFail(int code, String errMsg) {

            }
        });

        //分享监听
        SqWanCore.getInstance().setShareCallback(new SQPluginShareListener() {
            @Override
            public void onShare(Context context, String config) {
                // The config string is handed as is to ShareCore's JS share path, together with
                // the context that SqWanCore supplies.
                ShareCore.instance().shareFromJS(context, config);
            }
        });
    }

    @Override
    public void loginPlatform(final Context context, final GameULoginListener listener) {
        // SqWanCore decides the first result; on success a second, inherited token check runs, and
        // only that check's outcome reaches the game listener.
        SqWanCore.getInstance().login((Activity) context, new SQPluginLoginListener() {
            @Override
            public void loginSuccess(Bundle bundle) {
                // 登录成功回调
                String token = bundle.getString("app_pst");
                // The uid is only logged, while login_account becomes the platform user id and
                // app_pst becomes the platform token.
                String uid = bundle.getString("uid");
                String username = bundle.getString("login_account");
                LoggerU.i("37SDK登录成功,uid:" + uid +",token:"+token);

                GameUPlatformUser user = new GameUPlatformUser(context);
                user.setPuid(username);
                user.setPtoken(token);
                // The success or failure from loginVerifyToken, with its own code and message, is
                // passed to the caller's listener unchanged.
                loginVerifyToken(context,user,new GameULoginListener(){
                    @Override
                    public void loginSuccess(GameUser user) {
                        listener.loginSuccess(user);
                    }

                    @Override
                    public void loginFail(int code, String message) {
                        listener.loginFail(code, message);
                    }
                });
            }

            @Override
            public void loginFail(int code, String msg) {
                // 登录失败回调
                Log.e(TAG, "登录失败：" + msg);
                // A SqWanCore login failure reaches the game as code -1 with SqWanCore's message,
                // and token verification is skipped.
                listener.loginFail(-1, msg);
            }
        });
    }

    @Override
    public void payPlatform(Context context, GameUOrder order, String extTid, String payData, final GameUPayListener listener) {
        LoggerU.i("sq data:" + payData);
        // A null or empty payData shows a toast and returns without calling SqWanCore or the
        // listener, so the caller gets no pay callback in that case.
        if (TextUtils.isEmpty(payData)) {
            String msg = "支付参数 [payData] 异常";
            CommonUtils.showToast(context, msg);
            LoggerU.e(msg);
            return;
        }

        // order and extTid are not used here; only payData is passed to SqWanCore.
        SqWanCore.getInstance().pay(context, payData, new SQPluginPayListener() {
            @Override
            public void paySuccess() {
                // 支付成功回调
                if (listener != null) {
                    listener.paySuccess();
                }
            }

            @Override
            public void payFail(int code, String msg) {
                // 支付失败回调
                if (listener != null) {
                    // As with init and login, the platform's failure code is replaced by -1.
                    listener.payFail(-1, msg);
                }
            }
        });
    }

    @Override
    public void logout(final Context context,final GameULogoutListener listener) {
        // The base class logout runs before SqWanCore's logout is requested.
        super.logout(context,listener);
        SqWanCore.getInstance().logout(new SQPluginLogoutListener() {
            @Override
            public void logoutSuccess() {
                // The toast appears on every successful logout, but sdkLogout and the listener
                // callback run only when a listener was passed.
                CommonUtils.showToast(context, "登出成功，再次点击登录将弹出登录界面");
                if (listener!= null) {
                    //调用登出数据清除
                    sdkLogout();
                    listener.logoutSuccess();
                }
            }

            @Override
            public void logoutFail(int code, String errMsg) {
                if (listener!= null) {
                    listener.logoutFail(code, errMsg);
                }
            }
        });
    }

    @Override
    public void reportData(GameUGameData data) {
        super.reportData(data);
        Bundle bundle = new Bundle();
        bundle.putString("serverId", data.getZoneId());        // customer server ID.
        bundle.putString("serverName", data.getZoneName());    // customer server name.
        bundle.putString("roleId", data.getRoleId());          // customer role id for the server.
        bundle.putString("roleName", data.getRoleName());      // customer role name.
        bundle.putString("roleLevel", "" + data.getRoleLevel());        // customer role level.
        bundle.putString("balance", "" + data.getBalance());            // customer in-game balance.
        bundle.putString("vipLevel", "" + data.getVipLevel());          // customer VIP level.
        bundle.putString("extData", "" + data.getExtData());            // extension for fields.
        // Only 1001–1004 and 3000 add a dataType entry. Types 1005–1007 and any other value are
        // logged as unsupported, yet the bundle is still reported, just without a dataType.
        switch (data.getDataType()) {
            case 1001:
                bundle.putInt("dataType", 1001);
                break;
            case 1002:
                bundle.putInt("dataType", 1002);
                break;
            case 1003:
                bundle.putInt("dataType", 1003);
                break;
            case 1004:
                bundle.putInt("dataType", 1004);
                break;
            case 1005:
                LoggerU.w("data report type [GAMEDATA_TYPE_EXIT] don't support!");
                break;
            case 1006:
                LoggerU.w("data report type [GAMEDATA_TYPE_INGOT_CONSUME] don't support!");
                break;
            case 1007:
                LoggerU.w("data report type [GAMEDATA_TYPE_POWER_CHANGE] don't support!");
                break;
            case 3000:
                bundle.putInt("dataType", 3000);
                break;
            default:
                LoggerU.w("data report type [" + data.getDataType() + "] don't support!");
                break;
        }
        SqWanCore.getInstance().reportData(bundle);
    }

    @Override
    public void exit(final Context context, final GameUExitListener listener) {
        // The base exit runs first, and only exitSuccess is relayed, so listener must not be null.
        super.exit(context, listener);
        SqWanCore.getInstance().exit(context, new SQPluginExitListener() {
            @Override
            public void exitSuccess() {
                listener.exitSuccess();
            }
        });
    }

    @Override
    public void onPause() {
        // Lifecycle events are relayed after the base handling, except in onStart and onStop,
        // where SqWanCore is notified before super.
        super.onPause();
        SqWanCore.getInstance().onPause((Activity) platformContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        SqWanCore.getInstance().onResume((Activity) platformContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SqWanCore.getInstance().onDestroy((Activity) platformContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SqWanCore.getInstance().onActivityResult((Activity) platformContext, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // Unlike the other relays, permission results and new intents are passed on without the
        // activity.
        SqWanCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SqWanCore.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStart() {
        SqWanCore.getInstance().onStart((Activity) platformContext);
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SqWanCore.getInstance().onRestart((Activity) platformContext);
    }

    @Override
    public void onStop() {
        SqWanCore.getInstance().onStop((Activity) platformContext);
        super.onStop();
    }

    @Override
    public boolean isFeatureSupported(int feature) {
        // Adds features 4, 1, 3 and 7 to what the base class supports; performFeature below
        // handles exactly these four.
        return super.isFeatureSupported(feature) ||
                feature == 4 ||
                feature == 1 ||
                feature == 3 ||
                feature == 7; // 绑定手机
    }

    @Override
    public void performFeature(int feature, final GameUGoPageListener listener) {
        // The base class handles the feature first, and any feature other than 4, 1, 3 or 7 does
        // nothing more here.
        super.performFeature(feature, listener);
        if (feature == 4) {
            // Features 4 and 3 call openUserCenter with 3 and 1, and feature 1 calls
            // openUserCenterViewByType with 7. None of these three report back to the listener.
            int USER_CENTER_TYPE_SERVICE = 3;
            SqWanCore.getInstance().openUserCenter(USER_CENTER_TYPE_SERVICE);//跳转到客服界面
        } else if (feature == 1) {
            int BBS_TYPE = 7;
            SqWanCore.getInstance().openUserCenterViewByType(BBS_TYPE);
        } else if (feature == 3) {
            int USER_CENTER_TYPE_USER = 1;
            SqWanCore.getInstance().openUserCenter(USER_CENTER_TYPE_USER);
        }  else if (feature == 7) {
            // Only phone binding relays its result, and it checks the listener for null.
            SqWanCore.getInstance().bindPhone(new SQPluginGoPageListener() {
                @Override
                public void performSuccess(int code) {
                    if (listener != null) {
                        listener.performSuccess(code);
                    }
                }

                @Override
                public void performFail(int code, String errMsg) {
                    if (listener != null) {
                        listener.performFail(code, errMsg);
                    }
                }
            });
        }
    }

    /**
     * Empty override, so no query is made and the listener is not called.
     */
    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
    }

    @Override
    public void openWebView(String url, final GameUGoPageListener listener) {
        // Both callbacks are relayed without a null check, so listener must not be null.
        SqWanCore.getInstance().openWebView(url, new SQPluginGoPageListener() {
            @Override
            public void performSuccess(int code) {
                listener.performSuccess(code);
            }

            @Override
            public void performFail(int code, String errMsg) {
                listener.performFail(code, errMsg);
            }
        });
    }
}
