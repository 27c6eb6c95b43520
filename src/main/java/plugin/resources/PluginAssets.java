/*
 * Adds a plugin APK path to the host's own AssetManager and wraps that manager in a new Resources
 * object built with the host's display metrics and configuration. The cookie from the path
 * addition is kept so the plugin's files can be read later. Any failure falls back to the host's
 * Resources.
 */
package plugin.resources;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.reflect.Method;

public class PluginAssets {
	public final Context hostContext;
	public final Resources resources;
	/**
	 * Stays null if reflection fails before addAssetPath returns.
	 */
	public Integer assetCookie;

	public PluginAssets(Context context, String path) {
		hostContext = context;
		resources = createResources(path);
	}

	public final Resources createResources(String path) {
		Resources res;
		try {
			AssetManager assetManager = hostContext.getResources().getAssets();
			// Adds the plugin APK to the host's asset manager via the hidden addAssetPath method
			Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
			addAssetPath.setAccessible(true);
			assetCookie = (Integer) addAssetPath.invoke(assetManager, path);

			res = new Resources(assetManager,
					hostContext.getResources().getDisplayMetrics(),
					hostContext.getResources().getConfiguration());
			// The font scale is forced to 1 on this object's configuration, and
			// updateConfiguration is then called so the change is applied.
			res.getConfiguration().fontScale = 1f;
			res.updateConfiguration(null, null);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, callers get the host's Resources rather than null.
			res = hostContext.getResources();
		}
		return res;
	}

	public Resources getResources() {
		return resources;
	}

	public Integer getAssetCookie() {
		return assetCookie;
	}
}
