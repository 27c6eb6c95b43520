/*
 * Wraps the host's Resources so lookups by id answer from the host: each overridden getter
 * forwards unchanged to hostResources, and the rest run on the superclass. An id the host cannot
 * find raises the platform's Resources.NotFoundException from the host.
 */
package plugin.resources;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

/**
 * A Resources that hands its calls to the host Resources it wraps. It is built on the host's
 * AssetManager, display metrics and configuration, so the calls it does not override resolve
 * the same way.
 */
@SuppressWarnings("deprecation")
public class HostResourcesWrapper extends Resources {

    /**
     * Public and final, so code holding the wrapper can reach the original host object directly.
     */
    public final Resources hostResources;

    public HostResourcesWrapper(Resources hostResources) {
        // getStringArray, for example, is not overridden but still finds host arrays through this
        // shared AssetManager.
        super(hostResources.getAssets(), hostResources.getDisplayMetrics(), hostResources.getConfiguration());
        this.hostResources = hostResources;
    }

    @Override
    public CharSequence getText(int id) {
        return hostResources.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        return hostResources.getText(id, def);
    }

    @Override
    public String getString(int id) {
        return hostResources.getString(id);
    }

    @Override
    public String getString(int id, Object... formatArgs) {
        return hostResources.getString(id, formatArgs);
    }

    @Override
    public float getDimension(int id) {
        return hostResources.getDimension(id);
    }

    @Override
    public int getDimensionPixelOffset(int id) {
        return hostResources.getDimensionPixelOffset(id);
    }

    @Override
    public int getDimensionPixelSize(int id) {
        return hostResources.getDimensionPixelSize(id);
    }

    @Override
    public Drawable getDrawable(int id) {
        // The one-argument drawable and color getters are deprecated on newer platforms, which the
        // class-level SuppressWarnings covers.
        return hostResources.getDrawable(id);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) {
        // theme may be null, in which case the drawable loads without theme attributes.
        return hostResources.getDrawable(id, theme);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) {
        return hostResources.getDrawableForDensity(id, density);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        return hostResources.getDrawableForDensity(id, density, theme);
    }

    @Override
    public int getColor(int id) {
        return hostResources.getColor(id);
    }

    @Override
    public int getColor(int id, Theme theme) {
        return hostResources.getColor(id, theme);
    }

    @Override
    public ColorStateList getColorStateList(int id) {
        return hostResources.getColorStateList(id);
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) {
        return hostResources.getColorStateList(id, theme);
    }

    @Override
    public boolean getBoolean(int id) {
        return hostResources.getBoolean(id);
    }

    @Override
    public int getInteger(int id) {
        return hostResources.getInteger(id);
    }

    @Override
    public XmlResourceParser getLayout(int id) {
        return hostResources.getLayout(id);
    }

    @Override
    public XmlResourceParser getXml(int id) {
        return hostResources.getXml(id);
    }

    @Override
    public XmlResourceParser getAnimation(int id) {
        return hostResources.getAnimation(id);
    }

    @Override
    public String getResourceName(int resid) {
        // Gives package:type/entry, e.g. com.example.host:string/app_name; an unknown id throws
        // rather than returning null.
        return hostResources.getResourceName(resid);
    }

    @Override
    public Typeface getFont(int id) {
        return hostResources.getFont(id);
    }

    @Override
    public Movie getMovie(int id) {
        return hostResources.getMovie(id);
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        // Fills outValue in place; with resolveRefs true a reference is followed to its final
        // value.
        hostResources.getValue(id, outValue, resolveRefs);
    }

    @Override
    public InputStream openRawResource(int id) {
        // The returned stream belongs to the caller, who must close it.
        return hostResources.openRawResource(id);
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value) {
        return hostResources.openRawResource(id, value);
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id) {
        return hostResources.openRawResourceFd(id);
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        // Returns 0 when nothing matches, so check the id before passing it to other getters.
        return hostResources.getIdentifier(name, defType, defPackage);
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        // Read from the host on every call, so these reflect the host's current metrics and
        // configuration, whatever this instance was built with.
        return hostResources.getDisplayMetrics();
    }

    @Override
    public Configuration getConfiguration() {
        return hostResources.getConfiguration();
    }
}
