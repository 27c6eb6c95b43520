/*
 * Builds a context whose text ignores the user's font size setting.
 */
package com.galrotor.base.common.util;

import android.content.Context;
import android.content.res.Configuration;

public class ResourceUtils {

    /**
     * A context like base whose configuration has fontScale 1, so the system font size does not scale the app's text.
     */
    public static Context createDefaultFontSizeConfigurationContext(Context base) {
        // The configuration is copied before fontScale is changed, so the base context's own
        // configuration is left untouched.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.fontScale = 1f;
        return base.createConfigurationContext(config);
    }
}
