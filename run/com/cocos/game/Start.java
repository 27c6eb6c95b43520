/*
 * Drives the app under Robolectric from a text script, where each non-blank line is either Back or
 * a message name with an optional argument for JsbBridge.sendToNative. The app is launched first,
 * and the agreement dialog is accepted if one is showing. After the launch and after every script
 * line, settle() advances the main looper in step with real time. Meanwhile report() prints what
 * is new: started pages, StubServer requests per UrlConfig URL, toasts and dialogs. The counters
 * printed, toasts and dialogs and the requests map carry over between calls, so each report prints
 * only what appeared since the last one.
 */
package com.cocos.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cocos.lib.JsbBridge;
import com.game.usdk.UrlConfig;
import com.sq.plugin.core.component.ProxyBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app with the server stand-in and plays the script file named by -Dscript=... through JsbBridge. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * printed counts every line written by print, and settle watches it to tell when output has
     * stopped; toasts and dialogs are the indexes of the next toast and dialog that report has not
     * printed yet.
     */
    private int printed, toasts, dialogs;
    /**
     * Per URL, how many StubServer requests have already been printed; report prints only the
     * entries past this count.
     */
    private final Map<String, Integer> requests = new HashMap<>();
    private AppActivity app;

    @Test
    public void run() throws Exception {
        // The script is read before anything starts, so an unreadable file stops the run before
        // the server or the app is up.
        List<String> script = Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8);
        // The server starts before the activity is built, so requests sent during startup are
        // already recorded.
        StubServer.start();
        // Messages sent back to the script side are printed too, and since they go through print
        // they count as new output for settle.
        JsbBridge.setScriptCallback((name, arg) -> print("script <- " + name + (arg == null ? "" : " " + arg)));
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle();
        // If the latest dialog is a showing AlertDialog, it is taken to be the agreement and its
        // positive button is clicked before the script starts.
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement instanceof AlertDialog && agreement.isShowing()) {
            print("agree: click the agreement dialog's positive button");
            ((AlertDialog) agreement).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
        }
        for (String line : script) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Splitting into at most two parts keeps spaces inside the argument: "login a b" sends
            // name "login" with argument "a b", and a single word sends null.
            String[] parts = line.trim().split(" ", 2);
            print("script -> " + line.trim());
            if (parts[0].equals("Back")) {
                // Both the down and the up event are dispatched, so a handler acting on either
                // phase of the back key sees a full press.
                app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                JsbBridge.sendToNative(parts[0], parts.length > 1 ? parts[1] : null);
            }
            // Settling after every line makes its effects print before the next line runs.
            settle();
        }
    }

    /**
     * Runs the main looper, its clock following real time, until for a second nothing is printed, the server stand-in's
     * requests included (30 s at most). Bugly posts to the main looper all the time, so its queue can't tell.
     */
    private void settle() throws Exception {
        // Each pass moves the looper clock by the wall time since the previous pass, so delayed
        // posts fire about when they would on a device; a pass 60 ms after the last one idles the
        // looper for 60 ms.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis(), lastNews = start, last = start;
        // news starts at -1, which printed never equals, so the first pass always counts as a
        // change.
        int news = -1;
        // The loop stops once a full second passes with printed unchanged, or after 30 seconds in
        // total, so every settle lasts at least one second.
        while (System.currentTimeMillis() - lastNews < 1000 && System.currentTimeMillis() - start < 30000) {
            long now = System.currentTimeMillis();
            looper.idleFor(Duration.ofMillis(now - last));
            last = now;
            report();
            if (printed != news) {
                news = printed;
                lastNews = System.currentTimeMillis();
            }
            // The 50 ms sleep lets other threads run between passes.
            Thread.sleep(50);
        }
    }

    private void report() throws Exception {
        // Each activity the app started is built and set up so it really runs; for a
        // ProxyBaseActivity, the class printed is that of its pluginActivity field rather than the
        // proxy, followed by the text of the window's views.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(page, intent).setup().get();
            Object shown = activity instanceof ProxyBaseActivity ? ((ProxyBaseActivity) activity).pluginActivity : activity;
            print("page: " + shown.getClass().getName() + " / " + textOf(activity.getWindow().getDecorView()));
        }
        // Every public field of UrlConfig is read as a static String URL, and the requests
        // StubServer recorded for it beyond the printed count are printed under the field's name.
        for (Field field : UrlConfig.class.getFields()) {
            String url = (String) field.get(null);
            List<Map<String, String>> received = StubServer.requests(url);
            // URL_FIRST_REPORT_V2 and URL_DATA_REPORT share one URL: its requests print once, under the first name
            for (int i = requests.getOrDefault(url, 0); i < received.size(); i++) {
                print("server: " + field.getName() + " " + received.get(i));
            }
            requests.put(url, received.size());
        }
        List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shownToasts.size(); toasts++) {
            Toast toast = shownToasts.get(toasts);
            // The text is read from the shadow's text field; a toast built with a custom view has
            // none, so the text of its view is printed instead.
            String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            print("toast: " + (text != null ? text : textOf(toast.getView())));
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogs < shownDialogs.size(); dialogs++) {
            Dialog dialog = shownDialogs.get(dialogs);
            // An AlertDialog prints the shadow's title and message; any other dialog prints its
            // title and the text found in its window.
            if (dialog instanceof AlertDialog) {
                ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
                print("dialog: " + shadow.getTitle() + " / " + shadow.getMessage());
            } else {
                print("dialog: " + shadowOf(dialog).getTitle() + " / " + textOf(dialog.getWindow().getDecorView()));
            }
        }
    }

    /**
     * Collects the text of a view tree depth first: a TextView gives its text, a ViewGroup joins
     * its children's non-empty texts with " | ", and any other view gives "". For example,
     * TextViews "OK", "" and "Cancel" give "OK | Cancel".
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = textOf(((ViewGroup) view).getChildAt(i));
                text.append(text.length() > 0 && !child.isEmpty() ? " | " : "").append(child);
            }
        }
        return text.toString();
    }

    /**
     * All output goes through here so that printed counts it, and settle depends on that count.
     */
    private void print(String line) {
        printed++;
        System.out.println(line);
    }
}
