/*
 * Drives AppActivity through script messages and checks what reaches StubServer, PluginSdk, the
 * GameUSDK user, started intents and dialogs. Most tests call launchAndInit, which accepts the
 * agreement and waits for the init result. Login must come before Pay and the reports, since those
 * read the uid of the logged-in user. send posts a message and returns the argument of the next
 * message back to the script, while post returns at once. AppRun's freshSdk resets the SDK's
 * shared state before each test, so no test depends on another's order.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.game.usdk.AppRun;
import com.game.usdk.GameUSDK;
import com.game.usdk.UrlConfig;
import com.game.usdk.manager.LoginTypeManager;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdkplugin.stub.PluginSdk;
import stubserver.StubServer;

/** Each script call of AppActivity, from the app's start through GameUSDK, the platform, the plug-in and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends AppRun {

    /**
     * Pay request for both pay tests; money 6 reaches the order request as "6.0".
     */
    private static final String ORDER = "{\"order_no\":\"cp1\",\"product_id\":\"gem_60\",\"money\":6,\"subject\":\"60 gems\","
            + "\"sid\":1,\"server_name\":\"S1\",\"role_name\":\"Hero\",\"actor_id\":\"r1\",\"game_coin\":60}";
    /**
     * Role sent with every report call; its name, level 7 and power 900 are checked in each
     * resulting report.
     */
    private static final String ROLE = "{\"s_id\":\"1\",\"s_name\":\"S1\",\"r_id\":\"r1\",\"r_name\":\"Hero\",\"c_name\":\"Guild\","
            + "\"vip_level\":\"2\",\"balance\":30,\"type\":\"warrior\",\"level\":7,\"power\":900,\"product_id\":\"gem_60\",\"price\":\"6\"}";

    @Test
    public void initRunsOnlyAfterAgreement() {
        // Requests left from an earlier test are dropped first, so the empty URL_U_INIT check
        // below sees only this run.
        quiet();
        launch();
        // Before the agreement is answered, the init state is "none" and no init request has gone
        // out.
        assertEquals("none", send("CheckInitSdkState", null));
        assertTrue(StubServer.requests(UrlConfig.URL_U_INIT).isEmpty());

        // The latest dialog is the agreement; its positive button is what starts init.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("success", awaitScript("_on_native_init_finish"));
        Map<String, String> init = awaitRequests(UrlConfig.URL_U_INIT, 1).get(0);
        assertEquals("1001", init.get("gameId"));
        assertEquals("2002", init.get("sqGameId"));
        // Init also fetches the share parameters, once the init request has been made.
        awaitRequests(UrlConfig.URL_SHARE_PARAMS, 1);
        assertEquals("success", send("CheckInitSdkState", null));
    }

    @Test
    public void refusedAgreementStopsInit() {
        quiet();
        launch().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Gives background work time to run, so the emptiness check isn't just early.
        settle();
        assertTrue(StubServer.requests(UrlConfig.URL_U_INIT).isEmpty());
        assertEquals("none", send("CheckInitSdkState", null));
    }

    @Test
    public void loginGivesTheServersUser() {
        launchAndInit();
        JSONObject login = JSONObject.parseObject(send("Login", null));
        Map<String, String> verify = StubServer.requests(UrlConfig.URL_U_VERIFY_TOKEN).get(0);
        // The verify request carries the platform's puid, which the server's user then takes as
        // its uname (checked below).
        assertEquals("player", verify.get("puid").substring(0, 6));
        assertEquals("1001", verify.get("gameId"));
        assertTrue(login.getBoolean("is_success"));
        assertEquals(GameUSDK.getInstance().getGameUser().getUid(), login.getString("uid"));
        assertEquals(verify.get("puid"), GameUSDK.getInstance().getGameUser().getUname());
        // The script gets the server's token, not the platform's ptoken.
        assertNotEquals(verify.get("ptoken"), login.getString("token"));
        assertEquals("37h5", login.getString("app_id"));
        assertEquals("account", LoginTypeManager.getLoginType());
    }

    @Test
    public void loginFailsOnServerError() {
        // Set before launch so the verify call answers code 1; Login then passes the server's
        // message back as its whole answer.
        StubServer.answer(UrlConfig.URL_U_VERIFY_TOKEN, 1, "token expired", "{}");
        launchAndInit();
        assertEquals("token expired", send("Login", null));
    }

    @Test
    public void payIsOrderedThenUnpaidOrPaid() {
        launchAndInit();
        String uid = JSONObject.parseObject(send("Login", null)).getString("uid");
        // Unpaid answers take the form code|message. The plug-in answers unpaid by default, giving
        // "-1|unpaid".
        assertEquals("-1|unpaid", send("Pay", ORDER));
        Map<String, String> order = StubServer.requests(UrlConfig.URL_U_ORDER_V2).get(0);
        assertEquals("cp1", order.get("cpOrderId"));
        assertEquals("6.0", order.get("money"));
        assertEquals(uid, order.get("uid"));
        // The last payment the plug-in received carries the logged-in uid.
        List<String> payments = PluginSdk.getInstance().getPayments();
        assertEquals(uid, JSONObject.parseObject(payments.get(payments.size() - 1)).getString("uid"));

        // With the plug-in answering paid, the same order gives a JSON success state instead.
        PluginSdk.setAnswerPaid(true);
        assertEquals("{\"state\":\"success\"}", send("Pay", ORDER));
    }

    @Test
    public void refusedOrderFailsPay() {
        StubServer.answer(UrlConfig.URL_U_ORDER_V2, 1, "order refused", "{}");
        launchAndInit();
        send("Login", null);
        // The payment count is taken first, so the refused order is shown to add no payment to the
        // plug-in.
        int payments = PluginSdk.getInstance().getPayments().size();
        assertEquals("1|order refused", send("Pay", ORDER));
        assertEquals(payments, PluginSdk.getInstance().getPayments().size());
    }

    @Test
    public void reportsReachServerAndPlugin() {
        launchAndInit();
        send("Login", null);
        // Login may already have reported bundles, so later indices are offset by this count.
        int bundles = PluginSdk.getInstance().getReportedData().size();
        String[] calls = {"SelectGameServer", "CreateGameRole", "EnterGame", "RoleLevelUpgrade", "RolePowerUpgrade", "RoleCoinConsume"};
        // Pairs with calls by position: SelectGameServer expects 1001, RolePowerUpgrade 1007, and
        // so on.
        String[] types = {"1001", "1002", "1003", "1004", "1007", "1006"};
        for (String call : calls) {
            post(call, ROLE);
        }
        // Keyed by dataType, so the order in which reports arrive doesn't matter.
        Map<String, Map<String, String>> byType = new HashMap<>();
        for (Map<String, String> report : awaitRequests(UrlConfig.URL_DATA_REPORT, calls.length)) {
            byType.put(report.get("dataType"), report);
        }
        for (String type : types) {
            Map<String, String> report = byType.get(type);
            assertEquals("Hero", report.get("roleName"));
            assertEquals("7", report.get("roleLevel"));
            assertEquals("900", report.get("power"));
            assertEquals(GameUSDK.getInstance().getGameUser().getUid(), report.get("uid"));
        }
        assertEquals("gem_60", byType.get("1006").get("productId"));
        // bundles + 1 is the second call's bundle, CreateGameRole, which is why its dataType is
        // 1002.
        assertEquals("r1", PluginSdk.getInstance().getReportedData().get(bundles + 1).getString("roleId"));
        assertEquals(1002, PluginSdk.getInstance().getReportedData().get(bundles + 1).getInt("dataType"));
        waitFor(() -> StubServer.requests(UrlConfig.URL_DATA_STATISTICS).stream()
                .anyMatch(e -> "6102".equals(e.get("event_id")) && e.get("extra").contains("Hero")));
        // Exactly one plug-in bundle per report call, none doubled.
        assertEquals(bundles + calls.length, PluginSdk.getInstance().getReportedData().size());
    }

    @Test
    public void logoutClearsUser() {
        launchAndInit();
        send("Login", null);
        // Logout is posted rather than sent, because its reply is the named _on_native_logout
        // message awaited next.
        post("Logout", null);
        awaitScript("_on_native_logout");
        assertNull(GameUSDK.getInstance().getGameUser().getUid());
    }

    @Test
    public void switchInUserCentreLogsInAgain() {
        launchAndInit();
        String first = JSONObject.parseObject(send("Login", null)).getString("token");
        // Feature 3 is expected to start the user-centre page, read back as the next started
        // intent.
        GameUSDK.getInstance().performFeature(3);
        Activity userCentre = startedPage(shadowOf(activity).getNextStartedActivity());
        button(userCentre.getWindow().getDecorView(), "Switch account").performClick();
        awaitScript("_on_native_switch");
        // Switching accounts leads to a fresh login result, whose token differs from the first
        // login's.
        assertNotEquals(first, JSONObject.parseObject(awaitScript("_on_native_login_result")).getString("token"));
    }

    @Test
    public void agreementAndPolicyPagesOpenAndShare() {
        launchAndInit();
        post("OpenPolicyPage", null);
        // The policy page opens the PRIVACY_URL from the SDK's init parameters.
        assertEquals(GameUSDK.getInstance().getParams().getString("PRIVACY_URL"),
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        post("OpenAgreementPage", null);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(UrlConfig.URL_AGREEMENT, agreement.getStringExtra("url"));

        // The agreement page runs in its proxy; Share starts a chooser whose wrapped intent's text
        // ends with the agreement URL.
        Activity page = startedPage(agreement);
        button(page.getWindow().getDecorView(), "Share").performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(UrlConfig.URL_AGREEMENT));
    }

    @Test
    public void platformIdIsLowerCased() {
        launchAndInit();
        assertEquals("37h5", send("GetPlatformId", null));
    }

    @Test
    public void backKeyAsksPluginToExitUnlessCheckListOpen() {
        launchAndInit();
        // The button with this label opens the check-list dialog.
        button(activity.getWindow().getDecorView(), "自检").performClick();
        AlertDialog checkList = ShadowAlertDialog.getLatestAlertDialog();
        assertShowing(checkList, "接入检查清单");
        // While the check list shows, back opens no other dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(checkList, ShadowAlertDialog.getLatestAlertDialog());

        checkList.dismiss();
        // Once the check list is dismissed, back-down brings up the exit dialog; back-up adds no
        // second dialog and doesn't finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertShowing(exit, "Exit");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(exit, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void buglyMessagesReachCrashReport() {
        // Only launch, with no agreement or init, so the crash-report calls are handled before
        // init.
        launch();
        post("BuglySetUserId", "u42");
        post("BuglyPostException", "{\"name\":\"TypeError\",\"message\":\"x is undefined\",\"reason\":\"at main.js:1\"}");
        assertEquals("u42", CrashReport.getUserId());
    }

    /** Runs the plug-in page that the app started, in the proxy activity that the intent names. */
    @SuppressWarnings("unchecked")
    private static Activity startedPage(Intent intent) {
        try {
            // The intent names the proxy class, and building that activity with the intent makes
            // it load the plug-in page. A missing class fails the test as an AssertionError.
            Class<? extends Activity> proxy = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(proxy, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
