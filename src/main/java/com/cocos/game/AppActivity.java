/*
 * Hosts the Cocos game and connects its script layer to the GameUSDK account and payment SDK and
 * to CrashReport. Script messages arrive through JsbBridge and are looked up by name in the static
 * mJsbCallbacks map. Most handlers hop to the UI thread and call GameUSDK, and results go back on
 * the game thread through JsbBridge.sendToScript. Lifecycle callbacks are forwarded to SDKWrapper,
 * GameUSDK or both. SDK init state is kept in GameEnv, so the script can ask for it again later
 * through CheckInitSdkState.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridge;
import com.cocos.service.SDKWrapper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;
import com.game.usdk.xutils.tools.utils.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends CocosActivity {

    private static final String TAG = "ThreeCountry";


    /**
     * Maps script message names to handlers. It is static, so it outlives this activity; a second
     * onCreate replaces entries of the same name, and each new entry captures the newest activity.
     */
    public static HashMap<String, CustomJsbCallback> mJsbCallbacks = new HashMap<>();

    /**
     * With GameEnv.ENV at "release" the detail part is dropped; any other value logs the message
     * followed directly by the detail, with no separator.
     */
    private void _log(String message, String detail){
        if(GameEnv.ENV.equals("release"))
            Log.d(TAG, message);
        else
            Log.d(TAG, message + detail);

    }

    private void _log(String message){
        Log.d(TAG, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDKWrapper is initialised right after super.onCreate, before any other SDK call in this
        // activity.
        SDKWrapper.shared().init(this);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Crash reporting starts before the bridge is wired, so handlers such as BuglySetUserId
        // find CrashReport already initialised.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);


        // Handlers are registered before SDK init starts, so an early CheckInitSdkState is still
        // answered, with initState staying "none" until a listener in _init fires.
        initJsbBridge();


        // The switch-account listener is set before GameUSDK.onCreate and init, so it is in place
        // for any switch the SDK reports after that.
        GameUSDK.getInstance().setSwitchAccountListener(new GameUSwitchAccountListener() {
            @Override
            public void logoutSuccess() {
                // On a switch the script is told first, and then a new login starts; its result
                // later arrives as _on_native_login_result.
                _callJs_onNativeSwitch();
                _sdkLogin();
            }

            @Override
            public void logoutFail(int code, String msg) {
                Log.e("GameUSDK", "logoutFail,code=" + code + "msg:" + msg);
            }
        });

        // GameUSDK.onCreate runs before init and receives the same saved-state bundle.
        GameUSDK.getInstance().onCreate(this, savedInstanceState);
        _init();
    }

    private void _init() {
        GameUSDK.getInstance().init(this, new GameUInitListener() {
            @Override
            public void initSuccess() {
                // State is recorded before the script is notified, so the value that
                // _callJs_onInitSdkFinish reads on the game thread is already "success".
                GameEnv.onInitFinish(GameEnv.INIT_SUCCESS, null);
                _callJs_onInitSdkFinish();
            }

            @Override
            public void initFail(int code, String msg) {
                // On failure the script is not notified here; it only learns of "fail" by sending
                // CheckInitSdkState.
                ToastUtil.toast(AppActivity.this, "初始化失败, code:" + code + ".msg:" + msg);
                GameEnv.onInitFinish(GameEnv.INIT_FAIL, msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
        GameUSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
        GameUSDK.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super runs first. SDK teardown then happens only when this activity is its task's root;
        // otherwise the method returns without calling onDestroy on SDKWrapper or GameUSDK.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.shared().onDestroy();
        GameUSDK.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
        GameUSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
        GameUSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
        GameUSDK.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
        GameUSDK.getInstance().onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The order is SDKWrapper, then super, then GameUSDK; onStart uses the same order.
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        GameUSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to GameUSDK only; SDKWrapper is not told.
        GameUSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // onRestoreInstanceState, onSaveInstanceState and onLowMemory reach only SDKWrapper, each
        // before super.
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.shared().onStart();
        super.onStart();
        GameUSDK.getInstance().onStart();
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }


    /**
     * Jackson decodes the BuglyPostException payload into this type, binding each public field to
     * the JSON key of the same name.
     */
    public static class JSException{
        public String name, message, reason;
    }

    /**
     * Fills mJsbCallbacks and installs the single JsbBridge callback. Registration order does not
     * matter, because the bridge callback looks names up when a message arrives, so handlers added
     * after setCallback are still found. Every handler except the two crash-report ones posts its
     * work to the UI thread before touching GameUSDK.
     */
    private void initJsbBridge(){
        mJsbCallbacks.put("BuglyPostException", arg -> {
            // A new ObjectMapper is made for each call. Under Jackson's default settings,
            // malformed JSON or any key other than name, message or reason throws an IOException
            // subtype; it is only printed, and nothing is posted.
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                JSException jsException = objectMapper.readValue(arg, JSException.class);
                // reason and message go to CrashReport with the fixed value 4 and no extra data;
                // name is parsed but not sent.
                CrashReport.postException(4, "JS ERROR", jsException.reason, jsException.message, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

        mJsbCallbacks.put("BuglySetUserId", arg -> {
            // Runs on the calling thread, not the UI thread; arg is used as is for the
            // crash-report user id.
            CrashReport.setUserId(arg);
        });

        // Message names with no registered handler are dropped, and the script gets no reply.
        JsbBridge.setCallback((name, arg) -> {
            if (mJsbCallbacks.containsKey(name)) {
                mJsbCallbacks.get(name).onTrigger(arg);
            }
        });

        // Re-sends the current GameEnv.initState; arg is ignored.
        mJsbCallbacks.put("CheckInitSdkState", arg -> {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _callJs_onInitSdkFinish();
                }
            });
        });

        // Starts SDK login; the result comes back as _on_native_login_result.
        mJsbCallbacks.put("Login", arg -> {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _sdkLogin();
                }
            });
        });

        // arg is the JSON order string that _sdkPay parses.
        mJsbCallbacks.put("Pay", arg -> {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _sdkPay(arg);
                }
            });
        });

        // The four role-report messages share genBaseGameData and differ only in the data type
        // passed: 1001, 1002, 1003 and 1004, in registration order.
        mJsbCallbacks.put("SelectGameServer", arg -> {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _sdkBaseReport(arg, 1001);
                }
            });
        });

        mJsbCallbacks.put("CreateGameRole", arg -> {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _sdkBaseReport(arg, 1002);
                }
            });
        });

        mJsbCallbacks.put("EnterGame", arg -> {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _sdkBaseReport(arg, 1003);
                }
            });
        });

        mJsbCallbacks.put("RoleLevelUpgrade", arg -> {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _sdkBaseReport(arg, 1004);
                }
            });
        });

        // Power and coin messages use their own builders, which set data types 1007 and 1006
        // themselves.
        mJsbCallbacks.put("RolePowerUpgrade", arg -> {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _sdkPowerChangeReport(arg);
                }
            });
        });

        mJsbCallbacks.put("RoleCoinConsume", arg -> {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _sdkCoinReport(arg);
                }
            });
        });

        mJsbCallbacks.put("Logout", arg -> {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _sdkLogout();
                }
            });
        });

        // OpenPolicyPage calls SDK feature 10 and OpenAgreementPage calls feature 9, each only
        // when GameUSDK reports it as supported; neither sends anything back to the script.
        mJsbCallbacks.put("OpenPolicyPage", arg -> {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _sdkOpenPrivacy();
                }
            });
        });

        mJsbCallbacks.put("OpenAgreementPage", arg -> {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _sdkRegister();
                }
            });
        });

        // Answers with _on_get_platform_id; arg is ignored.
        mJsbCallbacks.put("GetPlatformId", arg -> {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _sdkGetPlatformId();
                }
            });
        });
    }

    /**
     * Runs the SDK login. Success sends a JSON object to the script, while failure sends the SDK's
     * message string as is, so the script handler for _on_native_login_result must accept both
     * shapes.
     */
    final void _sdkLogin() {
        GameUSDK.getInstance().login(this, new GameULoginListener() {
            @Override
            public void loginSuccess(GameUser gameUser) {

                String clientId = GameUSDK.getInstance().getClientId();
                String token = gameUser.getToken();
                String uid = gameUser.getUid();
                String loginInfo = "登入成功 \n uid:" + uid + "\n clientId:" + clientId;
                String platformId =GameUSDK.getInstance().getPlatformId();
                String appId=GameUSDK.getInstance().getAppId();
                String childGameId=GameUSDK.getInstance().getChildGameId();
                _log(loginInfo);

                JSONObject loginData = new JSONObject();
                try {
                    loginData.put("uid", uid);
                    loginData.put("clientId", clientId);
                    loginData.put("token", token);
                    loginData.put("is_success", true);
                    // The key names differ from the getters: app_id carries getPlatformId, game_id
                    // carries getAppId and c_game_id carries getChildGameId.
                    loginData.put("app_id",platformId);
                    loginData.put("game_id",appId);
                    loginData.put("c_game_id",childGameId);

                    // toString runs on the game thread when the task executes; loginData is not
                    // changed after this point.
                    CocosHelper.runOnGameThread(() -> JsbBridge.sendToScript("_on_native_login_result", loginData.toString()));
                } catch (JSONException e) {
                    // If put throws, nothing is sent to the script, and the failure is only logged
                    // and toasted.
                    Log.e("GameUSDK", "loginFail,exception:" + loginInfo);
                    ToastUtil.toast(AppActivity.this, "参数错误");
                    e.printStackTrace();
                }

            }

            @Override
            public void loginFail(int code, String msg) {
                Log.e("GameUSDK", "loginFail,code=" + code + "msg:" + msg);
                ToastUtil.toast(AppActivity.this, "登录失败：\n" + msg);
                // The failure payload is msg itself, not JSON.
                CocosHelper.runOnGameThread(() -> JsbBridge.sendToScript("_on_native_login_result", msg));
            }
        });
    }

    /**
     * Parses the script's order JSON and hands a GameUOrder to GameUSDK.pay. Missing keys fall
     * back to org.json defaults, where optInt gives 0 and optDouble gives NaN; for example,
     * {"money":6,"sid":3} yields realPay 6.0, serverId 3 and gameCoin 0. Malformed JSON is caught
     * at the end, and then there is no payment and no reply to the script.
     */
    final void _sdkPay(String info) {
        Log.e("GameUSDK", info);
        try {
            JSONObject jsonObject = new JSONObject(info);

            String cpOrderId = jsonObject.optString("order_no");
            String productId = jsonObject.optString("product_id");
            double realPay = jsonObject.optDouble("money");
            String productCurrency = jsonObject.optString("currency");
            String productDesc = jsonObject.optString("ext");
            // A numeric string is also accepted here, so "sid":"12" gives 12, while a non-numeric
            // value gives 0.
            Integer serverId = jsonObject.optInt("sid");
            String serverName = jsonObject.optString("server_name");
            String roleName = jsonObject.optString("role_name");
            String roleId = jsonObject.optString("actor_id");
            String orderTime = jsonObject.optString("time");
            String sign = jsonObject.optString("sign");
            Integer gameCoin = jsonObject.optInt("game_coin");
            String productName = jsonObject.optString("subject");



            GameUOrder gameUOrder = new GameUOrder();
            gameUOrder.setCpOrderId(cpOrderId);
            gameUOrder.setProductId(productId);
            gameUOrder.setProductName(productName);
            // The double is narrowed to float, so 6.0 becomes 6.0f and NaN stays NaN.
            gameUOrder.setRealPayMoney((float) realPay);
            // setRadio always receives 10, whatever the JSON holds.
            gameUOrder.setRadio(10);
            gameUOrder.setGameCoin(gameCoin);
            gameUOrder.setServerId(serverId);
            gameUOrder.setServerName(serverName);
            gameUOrder.setRoleId(roleId);
            gameUOrder.setRoleName(roleName);
            gameUOrder.setOrderTime(orderTime);
            gameUOrder.setSign(sign);
            // The child game id comes from the SDK, not from the script's JSON.
            gameUOrder.setChildGameId(GameUSDK.getInstance().getChildGameId());
            gameUOrder.setExt(productDesc);

            Log.e("GameUSDK order param", gameUOrder.toString());

            GameUSDK.getInstance().pay(this, gameUOrder, new GameUPayListener() {
                @Override
                public void paySuccess() {
                    try {
                        JSONObject payData = new JSONObject();
                        payData.put("state", "success");
                        // Success sends {"state":"success"}, while payFail sends the code and msg
                        // joined by a pipe (code 2 with msg "cancel" gives "2|cancel"), so the
                        // script must tell the two formats apart.
                        CocosHelper.runOnGameThread(() -> JsbBridge.sendToScript("_on_native_pay_finish", payData.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void payFail(int code, String msg) {
                    CocosHelper.runOnGameThread(() -> JsbBridge.sendToScript("_on_native_pay_finish", code + "|" + msg));
                    ToastUtil.toast(AppActivity.this, "⽀付失败，msg:" + msg);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the role payload for the given data type and passes it straight to
     * GameUSDK.reportData; _sdkPowerChangeReport and _sdkCoinReport follow the same two steps with
     * their own builders.
     */
    final void _sdkBaseReport(String data, int data_type){
        Log.i("GameUSDK", data);

        GameUGameData gameUGameData = genBaseGameData(data, data_type);
        GameUSDK.getInstance().reportData(gameUGameData);

    }

    final void _sdkPowerChangeReport(String data){
        Log.i("GameUSDK", data);

        GameUGameData gameUGameData = genPowerGameData(data);
        GameUSDK.getInstance().reportData(gameUGameData);

    }

    final void _sdkCoinReport(String data){
        Log.i("GameUSDK", data);

        GameUGameData gameUGameData = genCoinGameData(data);
        GameUSDK.getInstance().reportData(gameUGameData);

    }

    /**
     * A successful logout notifies the script with _on_native_logout; a failure is only logged.
     */
    final void _sdkLogout() {
        GameUSDK.getInstance().logout(this, new GameULogoutListener() {
            @Override
            public void logoutSuccess() {
                _callJs_onNativeLogout();
            }

            @Override
            public void logoutFail(int code, String msg) {
                Log.e("GameUSDK", "logoutFail,code=" + code + "msg:" + msg);
            }

        });
    }

    final void _sdkRegister(){
        if (GameUSDK.getInstance().isFeatureSupported(9)) {
            GameUSDK.getInstance().performFeature(9);
        }


    }

    final void _sdkGetPlatformId(){

        _callJs_onGetPlatformId();
    }


    final void _sdkOpenPrivacy() {
        if (GameUSDK.getInstance().isFeatureSupported(10)) {
            GameUSDK.getInstance().performFeature(10);
        }


    }

    /**
     * 在游戏线程中把SDK初始化状态通知给脚本层
     */
    final void _callJs_onInitSdkFinish() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                JsbBridge.sendToScript("_on_native_init_finish", GameEnv.initState);
            }
        });
    }

    /**
     * The logout and switch notifications carry no payload, only the event name.
     */
    private void _callJs_onNativeLogout() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                JsbBridge.sendToScript("_on_native_logout");
            }
        });
    }

    private void _callJs_onNativeSwitch() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                JsbBridge.sendToScript("_on_native_switch");
            }
        });
    }

    private void _callJs_onGetPlatformId() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // The platform id is lowercased before sending, so "ABC" becomes "abc";
                // toLowerCase uses the default locale.
                JsbBridge.sendToScript("_on_get_platform_id", GameUSDK.getInstance().getPlatformId().toLowerCase());
            }
        });
    }



    /**
     * Maps the script's role JSON onto GameUGameData with the given data type. Missing numeric
     * keys become 0, and if data is not valid JSON the stack trace is printed and null is
     * returned.
     */
    private GameUGameData genBaseGameData(String data, int data_type){
        try {
            GameUGameData gameUGameData = new GameUGameData();
            gameUGameData.setDataType(data_type);
            JSONObject jsonObject = new JSONObject(data);
            String zoneId = jsonObject.optString("s_id");
            String zoneName = jsonObject.optString("s_name");
            String roleId = jsonObject.optString("r_id");
            String roleName = jsonObject.optString("r_name");
            String partyName = jsonObject.optString("c_name");
            String vipLevel = jsonObject.optString("vip_level");
            Integer balance = jsonObject.optInt("balance");
            String roleType = jsonObject.optString("type");
            Integer level = jsonObject.optInt("level");
            Long power = jsonObject.optLong("power");


            gameUGameData.setZoneId(zoneId);
            gameUGameData.setZoneName(zoneName);
            gameUGameData.setRoleId(roleId);
            gameUGameData.setRoleName(roleName);
            gameUGameData.setPartyName(partyName);
            gameUGameData.setVipLevel(vipLevel);
            gameUGameData.setBalance(balance);
            gameUGameData.setRoleType(roleType);
            gameUGameData.setRoleLevel(level);
            // The born level is fixed at "0" for every report.
            gameUGameData.setRoleBronLevel("0");
            gameUGameData.setPower(power);
            // Both role times are the current epoch time in whole seconds, as a decimal string:
            // 1700000123456 ms gives "1700000123". The clock is read separately for each, so the
            // two can differ by one second.
            gameUGameData.setRoleCTime(System.currentTimeMillis() / 1000 + "");
            gameUGameData.setRoleLevelMTime(System.currentTimeMillis() / 1000 + "");

            return gameUGameData;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same field mapping as genBaseGameData with type 1007, plus a power-change time
     * taken from the clock in seconds.
     */
    private GameUGameData genPowerGameData(String data){
        try {
            GameUGameData gameUGameData = new GameUGameData();
            gameUGameData.setDataType(1007);
            JSONObject jsonObject = new JSONObject(data);
            String zoneId = jsonObject.optString("s_id");
            String zoneName = jsonObject.optString("s_name");
            String roleId = jsonObject.optString("r_id");
            String roleName = jsonObject.optString("r_name");
            String partyName = jsonObject.optString("c_name");
            String vipLevel = jsonObject.optString("vip_level");
            Integer balance = jsonObject.optInt("balance");
            String roleType = jsonObject.optString("type");
            Integer level = jsonObject.optInt("level");
            Long power = jsonObject.optLong("power");


            gameUGameData.setZoneId(zoneId);
            gameUGameData.setZoneName(zoneName);
            gameUGameData.setRoleId(roleId);
            gameUGameData.setRoleName(roleName);
            gameUGameData.setPartyName(partyName);
            gameUGameData.setVipLevel(vipLevel);
            gameUGameData.setBalance(balance);
            gameUGameData.setRoleType(roleType);
            gameUGameData.setRoleLevel(level);
            gameUGameData.setRoleBronLevel("0");
            gameUGameData.setPower(power);
            gameUGameData.setRoleCTime(System.currentTimeMillis() / 1000 + "");
            gameUGameData.setRoleLevelMTime(System.currentTimeMillis() / 1000 + "");
            gameUGameData.setPowerChangeTime(System.currentTimeMillis() / 1000 + "");

            return gameUGameData;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Extends the same mapping with type 1006 and four product fields. price and remain_coin are
     * read with optString, so a numeric JSON value arrives in string form; for example, 12.5
     * becomes "12.5".
     */
    private GameUGameData genCoinGameData(String data){
        try {
            GameUGameData gameUGameData = new GameUGameData();
            gameUGameData.setDataType(1006);
            JSONObject jsonObject = new JSONObject(data);
            String zoneId = jsonObject.optString("s_id");
            String zoneName = jsonObject.optString("s_name");
            String roleId = jsonObject.optString("r_id");
            String roleName = jsonObject.optString("r_name");
            String partyName = jsonObject.optString("c_name");
            String vipLevel = jsonObject.optString("vip_level");
            Integer balance = jsonObject.optInt("balance");
            String roleType = jsonObject.optString("type");
            Integer level = jsonObject.optInt("level");
            Long power = jsonObject.optLong("power");
            String productId = jsonObject.optString("product_id");
            String productName = jsonObject.optString("product_name");
            String productPrice = jsonObject.optString("price");
            String remainCoin = jsonObject.optString("remain_coin");


            gameUGameData.setZoneId(zoneId);
            gameUGameData.setZoneName(zoneName);
            gameUGameData.setRoleId(roleId);
            gameUGameData.setRoleName(roleName);
            gameUGameData.setPartyName(partyName);
            gameUGameData.setVipLevel(vipLevel);
            gameUGameData.setBalance(balance);
            gameUGameData.setRoleType(roleType);
            gameUGameData.setRoleLevel(level);
            gameUGameData.setRoleBronLevel("0");
            gameUGameData.setPower(power);
            gameUGameData.setRoleCTime(System.currentTimeMillis() / 1000 + "");
            gameUGameData.setRoleLevelMTime(System.currentTimeMillis() / 1000 + "");
            gameUGameData.setPowerChangeTime(System.currentTimeMillis() / 1000 + "");

            gameUGameData.setProductId(productId);
            gameUGameData.setProductName(productName);
            gameUGameData.setProductPrice(productPrice);
            gameUGameData.setRemainCoin(remainCoin);

            return gameUGameData;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void startActivity(Intent intent) {
        // GameUSDK sees every intent before the activity starts it; the same hook runs in
        // startActivityForResult.
        GameUSDK.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        GameUSDK.getInstance().beforeStartActivity(this, intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public ClassLoader getClassLoader() {
        // GameUSDK receives the activity's own class loader and returns the one the activity
        // exposes; getResources and getAssets wrap in the same way.
        return GameUSDK.getInstance().getClassLoader(super.getClassLoader());
    }

    @Override
    public Resources getResources() {
        return GameUSDK.getInstance().getResources(super.getResources());
    }

    @Override
    public AssetManager getAssets() {
        return GameUSDK.getInstance().getAssets(super.getAssets());
    }

    @Override
    public void onBackPressed() {
        // SDKWrapper is told first. The activity finishes and the process exits with status 0 only
        // when GameUSDK reports exitSuccess, so if the SDK's exit flow ends any other way, the
        // game keeps running.
        SDKWrapper.shared().onBackPressed();
        GameUSDK.getInstance().exit(this, new GameUExitListener() {
            @Override
            public void exitSuccess() {
                AppActivity.this.finish();
                System.exit(0);
            }
        });
    }

    /**
     * Handler type stored in mJsbCallbacks; arg is the raw string the script sent along with the
     * message name.
     */
    public interface CustomJsbCallback {
        void onTrigger(String arg);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only ACTION_DOWN triggers exit, and it is consumed here, so super never tracks the key
        // and its ACTION_UP does not reach onBackPressed to ask again. Other events go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            GameUSDK.getInstance().exit(AppActivity.this, new GameUExitListener() {
                @Override
                public void exitSuccess() {
                    AppActivity.this.finish();
                    System.exit(0);
                }
            });
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
