package com.sq.plugin.core.component;

/**
 * Proxy for plugin activities of unspecified orientation; the orientation is set in the host manifest.
 */
public class ProxyUnspecifiedActivity extends ProxyBaseActivity {
}
