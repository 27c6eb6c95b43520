/*
 * Runs Robolectric with the plug-in core's ProxyApplication as the app's Application and checks
 * how it routes plug-in parts through host proxies. At start it must load the version 3 plug-in,
 * create a PluginApplication tied to the host and switch the host to the plug-in class loader. A
 * plug-in service started by the app must be redirected to ProxyService, which creates the plug-in
 * service and passes it the start command. A plug-in activity must be redirected to
 * ProxyUnspecifiedActivity, with the plug-in class name in an extra.
 */
package com.sq.plugin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sq.plugin.core.component.ProxyApplication;
import com.sq.plugin.core.component.ProxyService;
import com.sq.plugin.core.component.ProxyUnspecifiedActivity;
import com.sq.plugin.core.plugin.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sdkplugin.stub.PluginApplication;
import sdkplugin.stub.PluginService;
import sdkplugin.stub.WebActivity;

/** An app whose manifest names the plug-in core's own ProxyApplication. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProxyApplication.class)
public class ProxyApplicationTest {

    @Test
    public void startLoadsPluginAndItsApplication() {
        ProxyApplication app = (ProxyApplication) RuntimeEnvironment.getApplication();
        assertEquals(3, PluginManager.getInstance().getPlugin().getVersionCode());
        assertTrue(app.pluginApplication instanceof PluginApplication);
        assertSame(app, PluginApplication.getApplication());
        assertSame(PluginManager.getInstance().getPlugin().getClassLoader(), app.getClassLoader());
    }

    @Test
    public void pluginServiceRunsInProxyService() {
        Application app = RuntimeEnvironment.getApplication();
        // The sync action set here is what must later reach the plug-in service through the proxy.
        app.startService(new Intent(app, PluginService.class).setAction("sync"));
        // Robolectric records started services instead of running them, so the test reads the
        // redirected intent back from the shadow.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ProxyService.class.getName(), started.getComponent().getClassName());
        // Drives the proxy by hand: create(), then startCommand with flags 0 and startId 1, which
        // is when the plug-in service receives the intent.
        ProxyService service = Robolectric.buildService(ProxyService.class, started).create().startCommand(0, 1).get();
        assertTrue(service.pluginServices.get(PluginService.class.getName()) instanceof PluginService);
        // The first recorded command must carry the sync action, so the intent passed through the
        // proxy with its action intact.
        assertEquals("sync", PluginService.getCommands().get(0).getAction());
    }

    @Test
    public void pluginActivityStartedFromTheApplicationGetsTheUnspecifiedProxy() {
        Application app = RuntimeEnvironment.getApplication();
        // FLAG_ACTIVITY_NEW_TASK is added because the start comes from an Application, not an
        // Activity, as Android requires.
        app.startActivity(new Intent(app, WebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyUnspecifiedActivity.class.getName(), started.getComponent().getClassName());
        // The component now names the proxy, so the plug-in class name travels in the "activity"
        // string extra.
        assertEquals(WebActivity.class.getName(), started.getStringExtra("activity"));
    }
}
