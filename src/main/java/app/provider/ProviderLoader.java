/*
 * Turns a manifest provider element into a PluginProviderInfo, then into a live ContentProvider
 * kept in the shared ProviderRegistry. parseProvider reads attributes from the parser's current
 * element. installProvider needs a class loader that can load the named class. It checks the
 * registry first, so the first provider installed for an authority is the one kept.
 */
package app.provider;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;

import app.util.Logger;

public final class ProviderLoader {

    public static final String TAG = ProviderLoader.class.getSimpleName();

    public String getElementName() {
        return "provider";
    }

    public PluginProviderInfo parseProvider(XmlResourceParser parser) {

        PluginProviderInfo providerInfo = new PluginProviderInfo();

        String androidSchemas = "http://schemas.android.com/apk/res/android";

        // Attributes are looked up in the Android namespace; grantUriPermissions and exported fall
        // back to false when absent.
        providerInfo.name = parser.getAttributeValue(androidSchemas, "name");
        providerInfo.authority = parser.getAttributeValue(androidSchemas, "authorities");
        providerInfo.grantUriPermissions = parser.getAttributeBooleanValue(androidSchemas, "grantUriPermissions", false);
        providerInfo.exported = parser.getAttributeBooleanValue(androidSchemas, "exported", false);
        Logger.info(TAG, "parseProvider(), providerInfo=" + providerInfo);
        return providerInfo;
    }

    public void installProvider(Context context, ClassLoader classLoader, PluginProviderInfo providerInfo) {

        try {

            // A second install for the same authority is logged and dropped, leaving the earlier
            // instance in place.
            if (ProviderRegistry.getInstance().hasProvider(providerInfo.authority)) {
                Logger.error("重复添加 ContentProvider:" + ProviderRegistry.getInstance().getProvider(providerInfo.authority) + ", authority:" + providerInfo.authority);
                return;
            }

            ProviderInfo info = new ProviderInfo();

            // The package name comes from the host context, not from the parsed element.
            info.packageName = context.getPackageName();
            info.name = providerInfo.name;
            info.authority = providerInfo.authority;
            info.grantUriPermissions = providerInfo.grantUriPermissions;
            info.exported = providerInfo.exported;

            // The class needs a public no-argument constructor. Any load, cast or instantiation
            // failure lands in the catch, where it is printed and not rethrown, so the registry
            // stays unchanged.
            Class<?> providerClazz = classLoader.loadClass(providerInfo.name);
            ContentProvider contentProvider = (ContentProvider) providerClazz.newInstance();
            contentProvider.attachInfo(context, info);

            ProviderRegistry.getInstance().addProvider(providerInfo.authority, contentProvider);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
