// Stands in for the SDK plug-in's SDK class: sign-in, billing, pages and events behind ISdkFullFunction.
package sdkplugin.stub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.sq.mobile.standard.function.ISdkFullFunction;
import com.sq.mobile.standard.listener.SQPluginDispatchListener;
import com.sq.mobile.standard.listener.SQPluginEventListener;
import com.sq.mobile.standard.listener.SQPluginExitListener;
import com.sq.mobile.standard.listener.SQPluginGoPageListener;
import com.sq.mobile.standard.listener.SQPluginInitListener;
import com.sq.mobile.standard.listener.SQPluginLoginListener;
import com.sq.mobile.standard.listener.SQPluginLogoutListener;
import com.sq.mobile.standard.listener.SQPluginPayListener;
import com.sq.mobile.standard.listener.SQPluginShareListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class PluginSdk implements ISdkFullFunction {
    public static final String TAG = "PluginSdk";
    public static final int EVENT_LOGIN_TYPE = 10;
    public static final int FEATURE_USER_CENTER = 1;
    public static final int FEATURE_BIND_PHONE = 2;

    private static PluginSdk instance;
    private static boolean answerPaid;

    private Activity activity;
    private boolean fromH5;
    private String uid;
    private String loginAccount;
    private String token;
    private SQPluginLogoutListener switchListener;
    private SQPluginShareListener shareListener;
    private final List<SQPluginEventListener> eventListeners = new ArrayList<>();
    private final List<Bundle> reportedData = new ArrayList<>();
    private final List<String> reportedScenes = new ArrayList<>();
    private final List<String> giftCodes = new ArrayList<>();
    private final List<String> payments = new ArrayList<>();

    public static synchronized PluginSdk getInstance() {
        if (instance == null) {
            instance = new PluginSdk();
        }
        return instance;
    }

    /** The billing stand-in answers unpaid unless a test sets this. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public List<Bundle> getReportedData() {
        return reportedData;
    }

    public List<String> getReportedScenes() {
        return reportedScenes;
    }

    public List<String> getGiftCodes() {
        return giftCodes;
    }

    public List<String> getPayments() {
        return payments;
    }

    public String getLoginAccount() {
        return token == null ? null : loginAccount;
    }

    public boolean isFromH5() {
        return fromH5;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void init(Activity activity, SQPluginInitListener listener) {
        this.activity = activity;
        listener.initSuccess();
    }

    /** Signs in with this device's account (made on first use) and a fresh token. */
    @Override
    public void login(Activity activity, SQPluginLoginListener listener) {
        this.activity = activity;
        SharedPreferences prefs = activity.getSharedPreferences("sdkplugin_stub", Context.MODE_PRIVATE);
        uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(100000 + new Random().nextInt(900000));
            prefs.edit().putString("uid", uid).commit();
        }
        loginAccount = "player" + uid;
        token = UUID.randomUUID().toString().replace("-", "");
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("login_account", loginAccount);
        bundle.putString("app_pst", token);
        listener.loginSuccess(bundle);
        HashMap<String, String> info = new HashMap<>();
        info.put("login_type", "account");
        raiseEvent(EVENT_LOGIN_TYPE, info);
    }

    @Override
    public void logout(SQPluginLogoutListener listener) {
        token = null;
        listener.logoutSuccess();
    }

    /** Called by the user centre's switch-account button. */
    public void switchAccount() {
        token = null;
        if (switchListener != null) {
            switchListener.logoutSuccess();
        }
    }

    @Override
    public void reportData(Bundle roleInfo) {
        reportedData.add(roleInfo);
    }

    @Override
    public void reportScene(String json) {
        reportedScenes.add(json);
    }

    @Override
    public void exit(Context context, SQPluginExitListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("Exit")
                .setMessage("Leave the game?")
                .setPositiveButton("OK", (dialog, which) -> listener.exitSuccess())
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void postGiftCode(String code) {
        giftCodes.add(code);
    }

    @Override
    public boolean isFeatureSupported(int type) {
        return type == FEATURE_USER_CENTER || type == FEATURE_BIND_PHONE;
    }

    @Override
    public void performFeature(int type, SQPluginGoPageListener listener) {
        if (type == FEATURE_USER_CENTER) {
            openUserCenter(0);
            listener.performSuccess(type);
        } else if (type == FEATURE_BIND_PHONE) {
            bindPhone(listener);
        } else {
            listener.performFail(type, "feature " + type + " not supported");
        }
    }

    @Override
    public void openWebView(String url, SQPluginGoPageListener listener) {
        Intent intent = page(WebActivity.class);
        if (intent == null) {
            listener.performFail(-1, "no activity");
            return;
        }
        activity.startActivity(intent.putExtra(WebActivity.EXTRA_URL, url));
        listener.performSuccess(0);
    }

    /** Answers payFail unless setAnswerPaid(true) was called; the pay data is kept. */
    @Override
    public void pay(Context context, String payData, SQPluginPayListener listener) {
        payments.add(payData);
        if (answerPaid) {
            listener.paySuccess();
        } else {
            listener.payFail(-1, "unpaid");
        }
    }

    @Override
    public void setFromH5(boolean fromH5) {
        this.fromH5 = fromH5;
    }

    @Override
    public void setSwitchListener(SQPluginLogoutListener listener) {
        switchListener = listener;
    }

    @Override
    public void setShareCallback(SQPluginShareListener listener) {
        shareListener = listener;
    }

    /** Called by the web page's share button: hands {title, text, url} to the share callback. */
    public void share(Context context, String title, String url) {
        if (shareListener == null) {
            return;
        }
        try {
            JSONObject config = new JSONObject();
            config.put("title", title);
            config.put("text", "Shared from " + title);
            config.put("url", url);
            shareListener.onShare(context, config.toString());
        } catch (Exception e) {
            Log.e(TAG, "share: " + e);
        }
    }

    @Override
    public void openUserCenter(int type) {
        Intent intent = page(UserCenterActivity.class);
        if (intent != null) {
            activity.startActivity(intent.putExtra(UserCenterActivity.EXTRA_TYPE, type));
        }
    }

    @Override
    public void bindPhone(SQPluginGoPageListener listener) {
        Intent intent = page(UserCenterActivity.class);
        if (intent == null) {
            listener.performFail(-1, "no activity");
            return;
        }
        activity.startActivity(intent.putExtra(UserCenterActivity.EXTRA_VIEW, "bind_phone"));
        listener.performSuccess(0);
    }

    @Override
    public void openUserCenterViewByType(int type) {
        Intent intent = page(UserCenterActivity.class);
        if (intent != null) {
            activity.startActivity(intent.putExtra(UserCenterActivity.EXTRA_TYPE, type)
                    .putExtra(UserCenterActivity.EXTRA_VIEW, "view_" + type));
        }
    }

    @Override
    public void addEventCallback(SQPluginEventListener eventListener) {
        eventListeners.add(eventListener);
    }

    private void raiseEvent(int eventCode, HashMap<String, String> info) {
        for (SQPluginEventListener listener : eventListeners) {
            listener.onEventCall(eventCode, info);
        }
    }

    /** getUid and getLoginAccount answer the signed-in user; other names answer "". */
    @Override
    public String dispatch(String funcName, String data) {
        if (token != null && "getUid".equals(funcName)) {
            return uid;
        }
        if (token != null && "getLoginAccount".equals(funcName)) {
            return loginAccount;
        }
        return "";
    }

    @Override
    public void dispatchAsync(String funcName, String data, SQPluginDispatchListener dispatchListener) {
        // The dispatch listener has no callback to answer through.
        Log.i(TAG, "dispatchAsync " + funcName + " -> " + dispatch(funcName, data));
    }

    /** An explicit intent for a plug-in page, started from the host activity; null without one. */
    private Intent page(Class<?> pageClass) {
        return activity == null ? null : new Intent(activity, pageClass);
    }
}
