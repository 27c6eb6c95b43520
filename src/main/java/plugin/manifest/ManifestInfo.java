/*
 * Plain holder with public mutable fields and no constructor; readers must null-check both lists.
 */
package plugin.manifest;

import app.provider.PluginProviderInfo;
import app.receiver.ReceiverInfo;

import java.util.List;

/**
 * Receivers and providers read from a plugin manifest; each list stays null when none is declared.
 */
public class ManifestInfo {
    public List<ReceiverInfo> receivers;
    public List<PluginProviderInfo> providers;
}
