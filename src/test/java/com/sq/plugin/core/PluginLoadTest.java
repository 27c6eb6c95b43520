/*
 * Checks, under Robolectric, what the app's own start has already set up by the time a test runs,
 * so no test triggers loading itself. The plug-in must be loaded from plugin_loaded.apk with
 * version 3, "3.0" and a hash matching that file. Its SDK object and its Application must be tied
 * to the host, and the host must resolve classes through the plug-in's loader. The start must also
 * have queued the loading event ids, and the app's resources must be a MixResources over host and
 * plug-in.
 */
package com.sq.plugin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.game.usdk.manager.EventManager;
import com.galrotor.wslys.R;
import com.sq.plugin.core.plugin.Plugin;
import com.sq.plugin.core.plugin.PluginManager;
import com.sq.plugin.core.resources.MixResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.util.PluginApkHelper;
import sdkplugin.stub.PluginApplication;
import sdkplugin.stub.PluginSdk;

/** The app's own start (Application from the manifest) loads the assets plug-in. */
@RunWith(RobolectricTestRunner.class)
public class PluginLoadTest {

    @Test
    public void startLoadsTheAssetsPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Plugin plugin = PluginManager.getInstance().getPlugin();
        File loaded = new File(app.getDir("plugin", 0), "plugin_loaded.apk");
        // getDir with mode 0 is the app's private "plugin" directory, and the plug-in must run
        // from this fixed file there, not from the assets.
        assertEquals(loaded.getAbsolutePath(), plugin.getPath());
        assertEquals(3, plugin.getVersionCode());
        assertEquals("3.0", plugin.getVersionName());
        // The recorded hash must equal one computed from the file on disk with the same helper, so
        // a plug-in whose file changed shows as a mismatch.
        assertEquals(PluginApkHelper.getHash(loaded), plugin.getHash());
        assertTrue(PluginManager.getInstance().getSdkFunctionInstance() instanceof PluginSdk);
        assertSame(app, PluginApplication.getApplication());
        // assertSame requires the very same loader object, not a parent or a copy, so the host
        // Application now resolves classes through the plug-in.
        assertSame(plugin.getClassLoader(), app.getClassLoader());
    }

    @Test
    public void startReportsEachLoadingStage() throws Exception {
        // EventManager's queued events sit in a private static list named pending, read through
        // reflection with get(null); renaming that field makes getDeclaredField throw
        // NoSuchFieldException.
        Field pending = EventManager.class.getDeclaredField("pending");
        pending.setAccessible(true);
        List<String> ids = new ArrayList<>();
        for (Map<String, String> event : (List<Map<String, String>>) pending.get(null)) {
            ids.add(event.get("event_id"));
        }
        // containsAll ignores order and any extra events, so only the presence of these four ids
        // is checked.
        assertTrue(ids.containsAll(Arrays.asList("6200", "6205", "6206", "6207")));
    }

    @Test
    public void appResourcesMixHostAndPlugin() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app.getResources() instanceof MixResources);
        // app_name is a host id, so host resources must still resolve after the plug-in's are
        // mixed in.
        assertEquals("wslys", app.getResources().getString(R.string.app_name));
        assertEquals("sdkplugin.stub", ((MixResources) app.getResources()).pluginPackageName);
        File missing = new File(app.getCacheDir(), "missing.apk");
        // A plug-in path with no file behind it must leave pluginResources null instead of making
        // the constructor fail.
        assertNull(new MixResources(app.getResources(), app, missing.getPath()).pluginResources);
    }
}
