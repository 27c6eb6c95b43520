package com.sq.plugin.core.component;

/**
 * Proxy for plugin activities of portrait orientation; the orientation is set in the host manifest.
 */
public class ProxyPortraitActivity extends ProxyBaseActivity {
}
