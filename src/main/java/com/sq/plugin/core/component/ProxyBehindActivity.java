package com.sq.plugin.core.component;

/**
 * Proxy for plugin activities of behind orientation; the orientation is set in the host manifest.
 */
public class ProxyBehindActivity extends ProxyBaseActivity {
}
