/*
 * Holds one provider entry's name, its authority and its two flags, and toString prints all four
 * fields.
 */
package app.provider;

/**
 * A provider entry read from the plugin manifest.
 */
public class PluginProviderInfo {
    public String name;
    public String authority;
    public boolean grantUriPermissions;
    public boolean exported;

    @Override
    public String toString() {
        return "PluginProviderInfo{name=" + name + ", authority=" + authority
                + ", grantUriPermissions=" + grantUriPermissions + ", exported=" + exported + "}";
    }
}
