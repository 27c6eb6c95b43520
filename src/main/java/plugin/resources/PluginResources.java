/*
 * Builds Resources for a plugin APK by borrowing the host's ApplicationInfo. Its source
 * directories are pointed at the plugin path, the PackageManager is asked for that application's
 * resources, and the originals are then put back. The plugin's package name is read from the
 * archive along the way. All of this runs once, from the constructor.
 */
package plugin.resources;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * Resources built from the plugin APK at construction; resources stays null if the host package
 * lookup throws NameNotFoundException or the plugin archive can't be read.
 */
public class PluginResources {
    public final Context hostContext;
    public final String pluginPath;
    public final Resources resources;
    /**
     * Set only after the archive parses. It stays null when getPackageArchiveInfo returns null.
     */
    public String pluginPackageName;

    public PluginResources(Context context, String path) {
        hostContext = context;
        pluginPath = path;
        resources = loadPluginResources();
    }

    public String getPluginPackageName() {
        return pluginPackageName;
    }

    public Resources getResources() {
        return resources;
    }

    public final Resources loadPluginResources() {
        try {
            // Of this lookup, only applicationInfo and packageName are used below.
            PackageInfo appPkgInfo = hostContext.getPackageManager().getPackageInfo(
                    hostContext.getPackageName(),
                    PackageManager.GET_ACTIVITIES
                            | PackageManager.GET_SERVICES
                            | PackageManager.GET_PROVIDERS
                            | PackageManager.GET_SIGNATURES
                            | PackageManager.GET_META_DATA);

            // The originals are saved so they can be restored once the plugin's Resources exist.
            String srcPublicSourceDir = appPkgInfo.applicationInfo.publicSourceDir;
            String srcSourceDir = appPkgInfo.applicationInfo.sourceDir;
            String srcPackageName = appPkgInfo.packageName;

            // Temporarily point the host's application info at the plugin APK to load its resources
            appPkgInfo.applicationInfo.publicSourceDir = pluginPath;
            appPkgInfo.applicationInfo.sourceDir = pluginPath;

            // A null result means the path could not be parsed as an APK, and resources ends up
            // null.
            PackageInfo pluginPkgInfo = hostContext.getPackageManager().getPackageArchiveInfo(pluginPath, PackageManager.GET_ACTIVITIES);
            if (pluginPkgInfo == null) {
                return null;
            }
            pluginPackageName = pluginPkgInfo.packageName;

            // The lookup resolves files through sourceDir and publicSourceDir, so the Resources
            // returned here read the plugin APK.
            Resources pluginRes = hostContext.getPackageManager().getResourcesForApplication(appPkgInfo.applicationInfo);
            appPkgInfo.applicationInfo.publicSourceDir = srcPublicSourceDir;
            appPkgInfo.applicationInfo.sourceDir = srcSourceDir;
            appPkgInfo.packageName = srcPackageName;

            // The font scale is pinned to 1, the same as in PluginAssets.
            pluginRes.getConfiguration().fontScale = 1f;
            pluginRes.updateConfiguration(null, null);
            return pluginRes;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after NameNotFoundException. Any other exception propagates out of the
        // constructor.
        return null;
    }


}
