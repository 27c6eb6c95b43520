/*
 * Base for tests that run the app as the user and the script would. freshSdk resets shared SDK
 * state and StubServer before each test. launch and launchAndInit start AppActivity, and send,
 * post and awaitScript talk through JsbBridge. waitFor, settle and idle drive the main looper
 * while background threads answer. Script messages collect in script, and the read cursor makes
 * each message consumed once and in order.
 */
package com.game.usdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cocos.game.AppActivity;
import com.cocos.game.GameEnv;
import com.cocos.lib.JsbBridge;
import com.game.usdk.manager.EventManager;
import com.game.usdk.manager.SelfCheckManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sdkplugin.stub.PluginSdk;
import stubserver.StubServer;

/** Runs the app from its start as a user and the script would: AppActivity, the agreement dialog, script messages. */
public abstract class AppRun {
    /**
     * Set by launch; null until a test launches the app.
     */
    protected AppActivity activity;
    /** Messages sent to the script, as "name" or "name arg". */
    protected final List<String> script = new ArrayList<>();
    /**
     * Index of the next unread message in script. awaitScript moves it past every message it skips
     * or returns.
     */
    private int read;

    /**
     * Each test gets a new Application; the SDK's singletons are made afresh for it. The server starts here, in the
     * test's environment: started from @BeforeClass its TLS side failed to initialise once the app had run.
     */
    @Before
    public void freshSdk() {
        // reset drops recorded requests and canned answers left by earlier tests.
        StubServer.start();
        StubServer.reset();
        ReflectionHelpers.setStaticField(GameUSDK.class, "instance", null);
        // Clears the plug-in platform, the check-list dialog and the event switch. With events
        // disabled, statistics are held until the agreement is accepted.
        ReflectionHelpers.setField(PluginFactory.getInstance(), "platform", null);
        ReflectionHelpers.setStaticField(SelfCheckManager.class, "checkListDialog", null);
        ReflectionHelpers.setStaticField(EventManager.class, "enabled", false);
        // Back to none, which CheckInitSdkState reports before init.
        GameEnv.initState = GameEnv.INIT_NONE;
        // The plug-in answers unpaid unless a test asks otherwise.
        PluginSdk.setAnswerPaid(false);
        // A message with no argument is stored as its bare name, which awaitScript then returns as
        // "".
        JsbBridge.setScriptCallback((name, arg) -> script.add(arg == null ? name : name + " " + arg));
    }

    /** Lets requests of an earlier test end, then forgets them. */
    protected static void quiet() {
        settle();
        StubServer.reset();
    }

    /** Starts AppActivity; the agreement dialog is then showing. */
    protected AlertDialog launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The agreement dialog is shown from the main looper, so that looper is run before the
        // latest dialog is read.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Starts the app, agrees, and waits for the init result. */
    protected void launchAndInit() {
        launch().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitScript("_on_native_init_finish");
    }

    /** Sends a script message and answers the argument of the next message back to the script. */
    protected String send(String name, String arg) {
        post(name, arg);
        // Takes the next message of any name, so a reply is matched only by order.
        return awaitScript(null);
    }

    protected void post(String name, String arg) {
        JsbBridge.sendToNative(name, arg);
    }

    /** The next message to the script (of that name, when given), waiting for it. */
    protected String awaitScript(String name) {
        waitFor(() -> {
            while (read < script.size()) {
                // A null name accepts the first unread message. Otherwise, non-matching messages
                // are stepped over and never returned later.
                if (name == null || script.get(read).split(" ", 2)[0].equals(name)) {
                    return true;
                }
                read++;
            }
            return false;
        });
        String message = script.get(read++);
        // Only the first space splits: "_on_native_init_finish success" gives "success", and any
        // spaces in the argument are kept.
        return message.contains(" ") ? message.split(" ", 2)[1] : "";
    }

    protected List<Map<String, String>> awaitRequests(String url, int count) {
        waitFor(() -> StubServer.requests(url).size() >= count);
        // Returns every recorded request for the URL, which may be more than count.
        return StubServer.requests(url);
    }

    protected static void waitFor(BooleanSupplier done) {
        // At most 200 rounds of idle plus 50 ms, about ten seconds, before the test fails as timed
        // out.
        for (int i = 0; i < 200; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            sleep();
        }
        fail("timed out");
    }

    /** Lets background answers arrive for a while. */
    protected static void settle() {
        // Fixed 20 rounds, about one second, with no condition to stop on. Used where a test
        // checks that something did not happen.
        for (int i = 0; i < 20; i++) {
            idle();
            sleep();
        }
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper, which is where background answers are
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static Button button(View view, String text) {
        // Depth-first, in child order; returns the first Button whose text equals text, or null.
        // contentEquals compares against the CharSequence label.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static void assertShowing(AlertDialog dialog, String title) {
        // The title doubles as the failure message; a null dialog fails the assertion rather than
        // throwing.
        assertTrue(title, dialog != null && dialog.isShowing() && title.contentEquals(shadowOf(dialog).getTitle()));
    }
}
