/*
 * Checks what GameUSDK does with the server's init answers. A canned answer is set before launch,
 * then the tests check dialogs, the started intent, ad support and the stored crash-report state.
 * Other tests cover the plug-in download kept or deleted by its MD5, and statistics held until the
 * agreement. The helpers read Robolectric's shown dialogs and AppQuality's static event list.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.galrotor.component.appquality.AppQuality;
import com.galrotor.component.appquality.Event;
import com.game.usdk.weidget.GameUSDKNoticeDialog;
import com.game.usdk.weidget.GameUSDKUpdateDialog;
import com.game.usdk.xutils.tools.utils.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.util.PluginApkHelper;
import app.util.PluginPrefs;
import stubserver.StubServer;

/** What GameUSDK.init does with the server's answers: init sections, plug-in update, held events. */
@RunWith(RobolectricTestRunner.class)
public class GameUSDKInitTest extends AppRun {

    /**
     * Taken from the stub.pluginApk system property. If the property is missing, new File(null)
     * throws a NullPointerException when the class loads.
     */
    private static final File UPDATE_APK = new File(System.getProperty("stub.pluginApk"));

    @Test
    public void initAnswerSectionsShowDialogsAndKeepSettings() {
        // One init answer carrying all four sections; both state flags are 0.
        StubServer.answer(UrlConfig.URL_U_INIT, 0, "success", "{\"updateConfig\":{\"updateUrl\":\"https://h5.vendor.example/new.apk\","
                + "\"updateMsg\":\"Version 2 is out\"},\"noticeConfig\":{\"title\":\"Maintenance\",\"msg\":\"Down at 3am\"},"
                + "\"adConfig\":{\"state\":0},\"buglyConfig\":{\"state\":0}}");
        launchAndInit();
        // The notice is awaited; by then the update dialog is expected to be showing too.
        waitFor(() -> shown(GameUSDKNoticeDialog.class) != null);
        AlertDialog update = shown(GameUSDKUpdateDialog.class);
        assertEquals("Version 2 is out", shadowOf(update).getMessage().toString());
        // Accepting the update starts an ACTION_VIEW intent for updateUrl; the notice stays
        // showing afterwards.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://h5.vendor.example/new.apk", view.getDataString());
        AlertDialog notice = shown(GameUSDKNoticeDialog.class);
        assertEquals("Maintenance", shadowOf(notice).getTitle().toString());
        assertEquals("Down at 3am", shadowOf(notice).getMessage().toString());
        // An adConfig state of 0 turns ad support off.
        assertFalse(GameUSDK.getInstance().getAdPlugin().isSupportAd());
        // The default of 1 means this only passes if init stored the 0 from buglyConfig.
        assertEquals(0, DBUtil.getInteger(activity, "db_usdk_game", "key_sp_bugly_state", 1));
    }

    @Test
    public void pluginUpdateWithRightMd5IsKept() throws Exception {
        String md5 = PluginApkHelper.getHash(UPDATE_APK);
        // The offered hash matches the file, so the download is kept and its hash recorded in
        // PluginPrefs.
        StubServer.offerPlugin(UPDATE_APK, "4", md5);
        launchAndInit();
        waitFor(() -> md5.equals(PluginPrefs.getString(activity, "KEY_PLUGIN_APK_MD5", "")));
        // Saved under files/plugin_d with the offered file's name.
        assertTrue(new File(activity.getFilesDir(), "plugin_d/" + UPDATE_APK.getName()).isFile());
    }

    @Test
    public void pluginUpdateWithWrongMd5IsDeleted() {
        // A well-formed 32-hex hash that is not the file's. The result should be quality event
        // 19916 mentioning md5, no file and no stored hash.
        StubServer.offerPlugin(UPDATE_APK, "4", "0123456789abcdef0123456789abcdef");
        launchAndInit();
        waitFor(() -> qualityEvent("19916", "md5"));
        assertFalse(new File(activity.getFilesDir(), "plugin_d/" + UPDATE_APK.getName()).exists());
        assertNull(PluginPrefs.getString(activity, "KEY_PLUGIN_APK_MD5", null));
    }

    @Test
    public void eventsAreHeldUntilAgreement() {
        quiet();
        AlertDialog agreement = launch();
        // Reported while the agreement is still open; after settling, nothing must have been sent.
        GameUSDK.getInstance().reportEvent(100, 101, "tutorial", null);
        settle();
        assertFalse(customEventSent());

        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting releases the held event. The statistics stream also gains event 2001.
        waitFor(this::customEventSent);
        List<Map<String, String>> sent = StubServer.requests(UrlConfig.URL_DATA_STATISTICS);
        assertTrue(sent.stream().anyMatch(e -> "2001".equals(e.get("event_id"))));
    }

    private boolean customEventSent() {
        // Matches the arguments given to reportEvent: event 101, parent 100, extra containing
        // "tutorial".
        return StubServer.requests(UrlConfig.URL_DATA_STATISTICS).stream().anyMatch(e -> "101".equals(e.get("event_id"))
                && "100".equals(e.get("parent_id")) && e.get("extra").contains("tutorial"));
    }

    private static AlertDialog shown(Class<? extends AlertDialog> type) {
        // Robolectric keeps dismissed dialogs in this list, hence the isShowing check. The first
        // showing match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static boolean qualityEvent(String id, String info) {
        List<Event> events = ReflectionHelpers.getStaticField(AppQuality.class, "events");
        // The stream runs inside a lock on AppQuality.class, so it doesn't interleave with code
        // holding that lock.
        synchronized (AppQuality.class) {
            return events.stream().anyMatch(e -> id.equals(e.id) && e.data.get("errInfo").contains(info));
        }
    }
}
