/*
 * Merges a host Resources with a plugin's Resources so that lookups for either set of ids work
 * through one object. Each overridden getter first runs the host lookup through the wrapper
 * superclass and, when that throws NotFoundException, repeats the same call on pluginResources.
 * The plugin Resources and its package name come from PluginResources once, in the constructor,
 * and stay fixed afterwards. getIdentifier keeps the same host-first order but treats a
 * non-positive id as the miss, and it uses the plugin's own package name for the second lookup.
 */
package com.sq.plugin.core.resources;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import plugin.resources.PluginResources;
import plugin.resources.HostResourcesWrapper;

import java.io.InputStream;

/**
 * <p>用于混合插件和宿主的资源加载类，代理了大量与资源相关的方法，返回混合资源。</p>
 * <p>宿主的资源优先级大于插件，宿主中找不到时再从插件资源中获取。</p>
 */
@SuppressWarnings({"deprecation", "unused", "RedundantCast"})
public class MixResources extends HostResourcesWrapper {

    /**
     * 插件的资源对象
     */
    public final Resources pluginResources;

    /**
     * 插件的包名，用于在插件资源中查找资源 id。
     */
    public final String pluginPackageName;

    // hostResources backs every super call, while pluginContext and sourceDir are used only here
    // to build the plugin side.
    public MixResources(Resources hostResources, Context pluginContext, String sourceDir) {
        super(hostResources);
        // The builder is needed only to obtain the two final fields; no other state is kept from
        // it.
        PluginResources pluginResourcesBuilder = new PluginResources(pluginContext, sourceDir);
        this.pluginResources = pluginResourcesBuilder.getResources();
        this.pluginPackageName = pluginResourcesBuilder.getPluginPackageName();
    }

    @Override
    public CharSequence getText(int id) {
        // Only NotFoundException switches to the plugin, so any other exception from the host
        // lookup reaches the caller without a plugin attempt.
        try {
            return super.getText(id);
        } catch (Resources.NotFoundException e) {
            // If the plugin also lacks the id, its own NotFoundException propagates, so a miss in
            // both sources still throws.
            return pluginResources.getText(id);
        }
    }

    @Override
    public String getString(int id) {
        try {
            return super.getString(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getString(id);
        }
    }

    @Override
    public String getString(int id, Object... formatArgs) {
        try {
            return super.getString(id, formatArgs);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getString(id, formatArgs);
        }
    }

    @Override
    public float getDimension(int id) {
        try {
            return super.getDimension(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getDimension(id);
        }
    }

    @Override
    public int getDimensionPixelOffset(int id) {
        try {
            return super.getDimensionPixelOffset(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getDimensionPixelOffset(id);
        }
    }

    @Override
    public int getDimensionPixelSize(int id) {
        try {
            return super.getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getDimensionPixelSize(id);
        }
    }

    @Override
    public Drawable getDrawable(int id) {
        // Drawables found in the host are loaded with the host's configuration; only host misses
        // are decoded from plugin resources.
        try {
            return super.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getDrawable(id);
        }
    }

    @Override
    public Drawable getDrawable(int id, Resources.Theme theme) {
        try {
            return super.getDrawable(id, theme);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getDrawable(id, theme);
        }
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) {
        try {
            return super.getDrawableForDensity(id, density);
        } catch (Resources.NotFoundException e) {
            // The Resources method with this signature exists from API 15, so on older devices a
            // host miss returns null instead of throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                return pluginResources.getDrawableForDensity(id, density);
            } else {
                return null;
            }
        }
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Resources.Theme theme) {
        try {
            return super.getDrawableForDensity(id, density, theme);
        } catch (Exception e) {
            return pluginResources.getDrawableForDensity(id, density, theme);
        }
    }

    @Override
    public int getColor(int id) {
        try {
            return super.getColor(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getColor(id);
        }
    }

    @Override
    public int getColor(int id, Resources.Theme theme) {
        try {
            return super.getColor(id, theme);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getColor(id, theme);
        }
    }

    @Override
    public ColorStateList getColorStateList(int id) {
        try {
            return super.getColorStateList(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getColorStateList(id);
        }
    }

    @Override
    public ColorStateList getColorStateList(int id, Resources.Theme theme) {
        try {
            return super.getColorStateList(id, theme);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getColorStateList(id, theme);
        }
    }

    @Override
    public boolean getBoolean(int id) {
        try {
            return super.getBoolean(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getBoolean(id);
        }
    }

    @Override
    public XmlResourceParser getLayout(int id) {
        try {
            // Whichever source returns the parser, the caller owns it and should close it when
            // done.
            return super.getLayout(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getLayout(id);
        }
    }

    @Override
    public String getResourceName(int resid) {
        try {
            return super.getResourceName(resid);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getResourceName(resid);
        }
    }

    @Override
    public int getInteger(int id) {
        try {
            return super.getInteger(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getInteger(id);
        }
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        try {
            // The host call omits def, so a missing id throws and reaches the plugin call, where
            // def is returned if the plugin lacks the id too; a host hit returns the host text and
            // ignores def.
            return super.getText(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getText(id, def);
        }
    }

    @Override
    public InputStream openRawResource(int id) {
        try {
            // The caller must close the returned stream whichever source opened it.
            return super.openRawResource(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.openRawResource(id);
        }
    }

    @Override
    public XmlResourceParser getXml(int id) {
        try {
            return super.getXml(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getXml(id);
        }
    }

    @Override
    public Typeface getFont(int id) {
        try {
            return super.getFont(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getFont(id);
        }
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        try {
            // Results go into the caller's outValue, which is filled by whichever lookup succeeds.
            super.getValue(id, outValue, resolveRefs);
        } catch (Resources.NotFoundException e) {
            pluginResources.getValue(id, outValue, resolveRefs);
        }
    }

    @Override
    public Movie getMovie(int id) {
        try {
            return super.getMovie(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getMovie(id);
        }
    }

    @Override
    public XmlResourceParser getAnimation(int id) {
        try {
            return super.getAnimation(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.getAnimation(id);
        }
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value) {
        try {
            return super.openRawResource(id, value);
        } catch (Resources.NotFoundException e) {
            return pluginResources.openRawResource(id, value);
        }
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id) {
        try {
            return super.openRawResourceFd(id);
        } catch (Resources.NotFoundException e) {
            return pluginResources.openRawResourceFd(id);
        }
    }

    /**
     * 先在宿主资源中查找资源 id，找不到（结果不大于 0）时改用插件的包名在插件资源中查找。
     *
     * @param name        资源名字
     * @param defType     资源类型
     * @param defPackage  资源的包名，仅用于宿主资源的查找
     */
    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        // For example, a name present only in the plugin gets 0 from the host, so the second
        // lookup runs with pluginPackageName; defPackage is never passed to the plugin.
        int id = super.getIdentifier(name, defType, defPackage);
        if (id <= 0) {
            return pluginResources.getIdentifier(name, defType, pluginPackageName);
        }
        return id;
    }

    // Skips the host entirely, so a name defined in both sources resolves to the plugin's id here
    // but to the host's id through getIdentifier.
    public int getIdentifierFromPlugin(String name, String defType) {
        return pluginResources.getIdentifier(name, defType, pluginPackageName);
    }
}
