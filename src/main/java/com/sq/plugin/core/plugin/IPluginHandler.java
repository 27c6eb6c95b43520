/*
 * A single no-argument method whose String return is its only result.
 */
package com.sq.plugin.core.plugin;

/**
 * Handles the plugin on behalf of PluginManager.networkPlugin and returns its result.
 */
public interface IPluginHandler {
    String handlePlugin();
}
