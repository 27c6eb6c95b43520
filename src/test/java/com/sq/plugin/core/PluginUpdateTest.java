/*
 * Plays successive process starts to check which plug-in APK each start picks. A test first stages
 * files: the update APK copied to files/plugin_d with an MD5 saved in PluginPrefs, or junk bytes
 * in plugin_loaded.apk. restart() then clears the static singletons of PluginManager,
 * ConfigManager and ProviderRegistry and runs SQProxyApplication's attach step again, so the next
 * getInstance() shows what that start chose. Version 4 marks the update APK named by the
 * stub.pluginApk property, and version 3 the one from assets.
 */
package com.sq.plugin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.game.usdk.platform.SQProxyApplication;
import com.sq.plugin.core.config.ConfigManager;
import com.sq.plugin.core.plugin.PluginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.provider.ProviderRegistry;
import app.util.PluginApkHelper;
import app.util.PluginPrefs;

/** Which APK the next start loads: a verified download, plugin_loaded.apk, or the assets one. */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdateTest {
    /**
     * Taken from the stub.pluginApk system property; when it is unset, new File(null) throws
     * NullPointerException and the class fails to initialise.
     */
    static final File UPDATE = new File(System.getProperty("stub.pluginApk"));
    Application app;
    File download;
    File loaded;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        download = new File(app.getFilesDir(), "plugin_d/sdkplugin_update.apk");
        // The same file PluginLoadTest expects as the loaded plug-in's path.
        loaded = new File(app.getDir("plugin", 0), "plugin_loaded.apk");
    }

    /** The next start of the app's process: fresh plug-in singletons, then the start's plug-in listener. */
    void restart() {
        // All three must be cleared before the attach call, or getInstance() would hand back
        // objects built by the earlier start.
        PluginManager.sInstance = null;
        ConfigManager.instance = null;
        ProviderRegistry.instance = null;
        // A new SQProxyApplication attached to the existing base context stands for the start; the
        // Robolectric Application itself is not recreated.
        new SQProxyApplication().onProxyAttachBaseContext(app.getBaseContext());
    }

    void downloaded(String md5) throws Exception {
        download.getParentFile().mkdirs();
        // REPLACE_EXISTING lets a test stage the download over a file already there.
        Files.copy(UPDATE.toPath(), download.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The start checks the download against this saved MD5; downloaded("") is how the tests
        // model a missing value.
        PluginPrefs.save(app, "KEY_PLUGIN_APK_MD5", md5);
    }

    @Test
    public void verifiedDownloadIsLoadedOnTheNextStartAndKeptAfter() throws Exception {
        downloaded(PluginApkHelper.getHash(UPDATE));
        restart();
        assertEquals(4, PluginManager.getInstance().getPlugin().getVersionCode());
        // After a verified update, the download's bytes must be in plugin_loaded.apk, the download
        // file gone and the saved MD5 reset to "", so a later start finds nothing to install.
        assertEquals(PluginApkHelper.getHash(UPDATE), PluginApkHelper.getHash(loaded));
        assertFalse(download.exists());
        assertEquals("", PluginPrefs.getString(app, "KEY_PLUGIN_APK_MD5", ""));

        // This start has no download left, so version 4 must now come from plugin_loaded.apk
        // itself.
        restart();
        assertEquals(4, PluginManager.getInstance().getPlugin().getVersionCode());
        assertEquals("4.0", PluginManager.getInstance().getPlugin().getVersionName());
    }

    @Test
    public void downloadWithWrongMd5IsRefused() throws Exception {
        // A well-formed 32-hex-digit value that is not the update's hash, so only the comparison
        // can reject it.
        downloaded("0123456789abcdef0123456789abcdef");
        restart();
        assertEquals(3, PluginManager.getInstance().getPlugin().getVersionCode());
        // The refused download must not have reached plugin_loaded.apk.
        assertFalse(PluginApkHelper.getHash(UPDATE).equals(PluginApkHelper.getHash(loaded)));
    }

    @Test
    public void downloadWithoutSavedMd5IsRefused() throws Exception {
        downloaded("");
        restart();
        assertEquals(3, PluginManager.getInstance().getPlugin().getVersionCode());
    }

    @Test
    public void olderPluginLoadedApkIsReplacedByTheAssetsOne() throws Exception {
        // Bytes that are not an APK; the start must fall back to the assets plug-in and rewrite
        // the file so its hash matches the plug-in it loaded.
        try (FileOutputStream out = new FileOutputStream(loaded)) {
            out.write("not an apk".getBytes());
        }
        restart();
        assertEquals(3, PluginManager.getInstance().getPlugin().getVersionCode());
        assertEquals(PluginApkHelper.getHash(loaded), PluginManager.getInstance().getPlugin().getHash());
    }
}
