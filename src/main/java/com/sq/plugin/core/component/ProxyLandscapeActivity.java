package com.sq.plugin.core.component;

/**
 * Proxy for plugin activities of landscape orientation; the orientation is set in the host manifest.
 */
public class ProxyLandscapeActivity extends ProxyBaseActivity {
}
