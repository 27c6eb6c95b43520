/*
 * Extracts the native libraries that match the device's CPU architecture from a plugin APK into a
 * target directory, writing each one through FileCopier. The directory is emptied first. Each zip
 * entry is then filtered by name and copied flat into it.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LibExtractor {

    public static final String TAG = LibExtractor.class.getSimpleName();

    public static boolean extractLibs(Context context, File pluginApkFile, String nativeLibDir) {
        File libDir = new File(nativeLibDir);
        if (!libDir.exists()) {
            libDir.mkdirs();
        } else {

            String[] soNames = libDir.list();
            for (String so : soNames) {
                new File(libDir, so).delete();
            }

        }

        String cpu_architect = CpuArchitecture.getArchitecture(context);
        Logger.debug(TAG, "cpu_architect " + cpu_architect);
        boolean result = false;

        try (ZipFile zipFile = new ZipFile(pluginApkFile)) {
            // result becomes true once the APK opens, and each copy overwrites it. The return
            // value therefore reflects the last matching library copied, and is true when none
            // matched.
            result = true;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (zipEntry.isDirectory()) {
                    continue;

                }
                String entryName = zipEntry.getName();
                if (entryName.endsWith(".so")) {

                    // The architecture is the second path segment: "lib/arm64-v8a/libfoo.so"
                    // splits to ["lib", "arm64-v8a", "libfoo.so"], so paths[1] is "arm64-v8a".
                    // Entries with two or fewer segments are ignored.
                    String paths[] = entryName.split("/");
                    if (paths.length > 2) {
                        String lib_cpu_architect = paths[1];
                        Logger.debug(TAG, Arrays.toString(paths));
                        if (TextUtils.equals(lib_cpu_architect, cpu_architect)) {
                            Logger.debug(TAG, entryName);
                            Logger.debug(TAG, "cpu_architect= " + cpu_architect);

                            boolean wrote = copyEntry(nativeLibDir, zipFile, zipEntry);
                            result = wrote;
                            Logger.debug(TAG, "copy so " + wrote);

                        }
                    }

                }

            }

        } catch (IOException e) {
            e.printStackTrace();
            // An APK that cannot be opened or read returns false before the directory listing is
            // logged.
            return false;
        }
        File newFile = new File(nativeLibDir);
        String soNames[] = newFile.list();
        for (String so : soNames) {

            Logger.debug(TAG, "so " + so);
        }
        return result;
    }

    public static boolean copyEntry(String libDir, ZipFile zipFile, ZipEntry zipEntry) throws IOException {

        String entryName = zipEntry.getName();
        InputStream inputStream = zipFile.getInputStream(zipEntry);
        // Only the last path segment is kept, so libraries from different subfolders land side by
        // side in libDir.
        File soFile = new File(libDir, getEntryFileName(entryName));
        Logger.debug(TAG, String.format("newSoFile:%s", soFile.getAbsolutePath()));

        return FileCopier.copyStream(inputStream, soFile);

    }

    public static String getEntryFileName(String entryName) {
        // For "lib/x86/libfoo.so" this gives "libfoo.so". With no slash, lastIndexOf gives -1 and
        // the substring starts at 0, returning the whole name.
        return entryName.substring(entryName.lastIndexOf("/") + 1);
    }

}
