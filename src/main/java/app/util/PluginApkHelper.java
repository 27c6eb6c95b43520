/*
 * Reads an APK's version through PackageManager.getPackageArchiveInfo and checks a file against an
 * expected MD5; a file that cannot be hashed is logged and gives null.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class PluginApkHelper {

    public static final String TAG = PluginApkHelper.class.getSimpleName();

    /**
     * Flags 0 asks only for the basic package fields; the result is null when the path is not a
     * parseable archive, which both version getters check.
     */
    private static PackageInfo getPackageInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }

    /**
     * Returns 0 when the file is missing or not an APK.
     */
    public static int getVersionCode(Context context, String apkPath) {
        PackageInfo info = getPackageInfo(context, apkPath);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context, String apkPath) {
        PackageInfo info = getPackageInfo(context, apkPath);
        // Null for a missing or unparseable file, matching getVersionCode's 0.
        return info == null ? null : info.versionName;
    }

    /**
     * The file's MD5 as lower-case hex, or null when it cannot be read.
     */
    public static String getHash(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is read in 10 KB chunks, so a large APK is hashed without loading it whole.
            byte[] buf = new byte[1024 * 10];
            int len;
            while ((len = in.read(buf)) > 0) {
                digest.update(buf, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0–255, so each byte prints as exactly two
                // hex digits: -1 gives ff and 10 gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.error(TAG, "getHash(), " + e);
            return null;
        }
    }

    public static boolean verifyMd5(String apkPath, String md5) {
        String hash = getHash(new File(apkPath));
        // The comparison ignores case, so an upper-case expected hash still matches; an unreadable
        // file or a null md5 gives false.
        return hash != null && hash.equalsIgnoreCase(md5);
    }
}
