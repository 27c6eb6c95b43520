/*
 * Holds the SDK version string and code plus the debug-log and sandbox flags.
 */
package com.game.usdk;

public class GameUSDKCheckList {

    public static final String SDK_VERSION = "4.0.1";
    public static final int SDK_VERSION_CODE = 40001;

    /**
     * Mutable static, so any code can switch logging at runtime.
     */
    public static boolean isDebug = true;     //是否打印日志调试
    public static boolean isSandbox = false;

}
