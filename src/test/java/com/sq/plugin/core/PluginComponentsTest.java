/*
 * Checks that the stub plug-in's manifest components work through the host's proxies. A broadcast
 * reaches the plug-in receiver, and provider calls are routed through the proxy provider's
 * authority. Activity starts are redirected to the proxy activity for the requested or inherited
 * orientation, with the plug-in class named in the "activity" extra. Each proxy then creates the
 * plug-in page once and holds it in pluginActivity.
 */
package com.sq.plugin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.PersistableBundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cocos.game.AppActivity;
import com.sq.plugin.core.component.ProxyBaseActivity;
import com.sq.plugin.core.component.ProxyLandscapeActivity;
import com.sq.plugin.core.component.ProxyPortraitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkplugin.stub.PluginReceiver;
import sdkplugin.stub.UserCenterActivity;
import sdkplugin.stub.WebActivity;

/** The plug-in's manifest components, routed by the host's proxies after the app's own start. */
@RunWith(RobolectricTestRunner.class)
public class PluginComponentsTest {
    /**
     * The plug-in provider's authority goes in the first path segment after this prefix.
     */
    static final String PROXY = "content://com.galrotor.wslys.proxy.provider/";

    @Test
    public void broadcastReachesPluginReceiver() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PluginReceiver.ACTION_PING));
        // Broadcasts are delivered when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PluginReceiver.getReceived().contains(PluginReceiver.ACTION_PING));
    }

    @Test
    public void queryThroughProxyIsAnsweredByPluginProvider() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Row written through the proxy, then read back by its key appended to the same URI.
        Uri values = Uri.parse(PROXY + "sdkplugin.stub.provider/values");
        ContentValues row = new ContentValues();
        row.put("key", "level");
        row.put("value", "7");
        resolver.insert(values, row);
        try (Cursor cursor = resolver.query(Uri.withAppendedPath(values, "level"), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("7", cursor.getString(cursor.getColumnIndex("value")));
        }
        // A provider authority the plug-in doesn't declare gives a null cursor.
        assertNull(resolver.query(Uri.parse(PROXY + "no.such.provider/values"), null, null, null, null));
    }

    @Test
    public void pluginActivityRunsInTheProxyForItsOrientation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Started from the Application, hence NEW_TASK; the landscape extra redirects the start to
        // ProxyLandscapeActivity.
        app.startActivity(new Intent(app, UserCenterActivity.class)
                .putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyLandscapeActivity.class.getName(), started.getComponent().getClassName());
        ProxyBaseActivity proxy = Robolectric.buildActivity(ProxyLandscapeActivity.class, started).setup().get();
        assertTrue(proxy.pluginActivity instanceof UserCenterActivity);
        // The proxy's own manifest entry is landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                app.getPackageManager().getActivityInfo(proxy.getComponentName(), 0).screenOrientation);
    }

    /** A plug-in page that counts the instances the proxy makes of it. */
    public static class CountedPage extends UserCenterActivity {
        static int made;

        public CountedPage() {
            made++;
        }
    }

    @Test
    public void persistableLaunchMakesOnePluginPage() {
        // made is static, so it is reset before counting.
        CountedPage.made = 0;
        Intent intent = new Intent().putExtra("activity", CountedPage.class.getName());
        ProxyBaseActivity proxy = Robolectric.buildActivity(ProxyPortraitActivity.class, intent).get();
        // Built without setup, so this create with a PersistableBundle is the only one. Exactly
        // one page must result, not one per onCreate overload.
        InstrumentationRegistry.getInstrumentation().callActivityOnCreate(proxy, null, new PersistableBundle());
        assertEquals(1, CountedPage.made);
    }

    @Test
    public void pluginActivityWithoutOrientationFollowsTheStartingActivity() {
        Intent intent = new Intent().putExtra("activity", UserCenterActivity.class.getName());
        ProxyBaseActivity portrait = Robolectric.buildActivity(ProxyPortraitActivity.class, intent).setup().get();
        portrait.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // as its manifest entry asks
        portrait.startActivity(new Intent(portrait, AppActivity.class));
        // WebActivity asks for no orientation, so it follows the portrait proxy that starts it.
        // AppActivity is the host's own and is started as itself.
        portrait.startActivity(new Intent(portrait, WebActivity.class));
        // The most recent start is read first, so the web page comes out before AppActivity.
        Intent web = shadowOf(portrait).getNextStartedActivity();
        assertEquals(ProxyPortraitActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WebActivity.class.getName(), web.getStringExtra("activity"));
        assertEquals(AppActivity.class.getName(), shadowOf(portrait).getNextStartedActivity().getComponent().getClassName());
    }
}
