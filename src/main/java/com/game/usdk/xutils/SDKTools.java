/*
 * Static helpers that read app configuration without throwing: meta-data from the package manager,
 * asset files as Properties, map or text, and the process name from the platform or /proc.
 * Failures come back as an empty Bundle, empty Properties or map, or null, so callers test for
 * those instead of catching. readAll is the shared stream reader and leaves closing to its
 * callers.
 */
package com.game.usdk.xutils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the app's meta-data, its assets and the process name.
 */
public class SDKTools {

    /**
     * The application's meta-data; an empty Bundle when it has none.
     */
    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data tags has a null metaData field, so the empty Bundle below
            // stands in for it.
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * An asset properties file as a map; empty when the file is missing.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String name) {
        Properties prop = readPropertites(context, name);
        Map<String, String> map = new HashMap<>();
        for (String key : prop.stringPropertyNames()) {
            map.put(key, prop.getProperty(key));
        }
        return map;
    }

    /**
     * An asset properties file (UTF-8); empty when the file is missing.
     */
    public static Properties readPropertites(Context context, String name) {
        Properties prop = new Properties();
        try (InputStream in = context.getAssets().open(name)) {
            // The explicit UTF-8 reader matters because Properties.load on a raw stream decodes as
            // ISO-8859-1, which would garble non-Latin values.
            prop.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop;
    }

    /**
     * An asset file as text, or null when it is missing.
     */
    public static String readConfig2Str(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return readAll(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The name of the process with this pid, or null when it cannot be read.
     */
    public static String getProcessName(int pid) {
        // On API 28 and later the own process name comes straight from the platform; other pids,
        // and older devices, fall back to /proc.
        if (pid == android.os.Process.myPid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try (InputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            String cmdline = readAll(in);
            // cmdline holds the arguments separated by NUL bytes, so the name is everything before
            // the first one: com.example:push followed by a NUL gives com.example:push; text with
            // no NUL is only trimmed.
            int end = cmdline.indexOf('\0');
            return end < 0 ? cmdline.trim() : cmdline.substring(0, end);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The whole stream as UTF-8 text.
     */
    public static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // read returns -1 only at end of stream, so the loop drains it completely; the stream is
        // not closed here.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }
}
