/*
 * Returns the first ABI the device lists for the bitness of the running process.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Process;

public class CpuArchitecture {

    /**
     * The preferred ABI of the device for the bitness this process runs with, e.g. arm64-v8a.
     */
    public static String getArchitecture(Context context) {
        String[] abis = Process.is64Bit() ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
        // An empty list falls back to Build.CPU_ABI.
        return abis.length > 0 ? abis[0] : Build.CPU_ABI;
    }
}
