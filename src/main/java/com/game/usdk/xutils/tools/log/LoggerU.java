/*
 * Gates logcat output under one fixed tag with two static switches, a master on/off flag and a
 * minimum priority; each level method writes only when both allow it, and the setters affect every
 * later call.
 */
package com.game.usdk.xutils.tools.log;

import android.util.Log;

/**
 * 类描述：日志工具类
 *
 */
public class LoggerU
{
    public static final String TAG = "GameUSDK";

    private static boolean DEBUG = true;

    /**
     * Lowest priority that still prints, compared with Android's ordered Log constants (VERBOSE
     * lowest, ERROR highest); with the default DEBUG, v() stays silent while d() through e()
     * print.
     */
    private static int LOG_LEVEL = Log.DEBUG;

    /**
     * 是否显示Debug
     *
     * @param debug 是否输出日志
     */
    public static void setDebug(boolean debug)
    {
        DEBUG = debug;
    }

    /**
     * 设置调试等级
     *
     * @param level 最低输出的日志等级
     */
    public static void setDebugLevel(int level)
    {
        LOG_LEVEL = level;
    }

    public static void v(String msg)
    {
        if (DEBUG)
        {
            if (LOG_LEVEL <= Log.VERBOSE)
            {
                Log.v(TAG, msg);
            }
        }
    }

    public static void d(String msg)
    {
        if (DEBUG)
        {
            if (LOG_LEVEL <= Log.DEBUG)
            {
                Log.d(TAG, msg);
            }
        }
    }

    public static void i(String msg)
    {
        if (DEBUG)
        {
            if (LOG_LEVEL <= Log.INFO)
            {
                Log.i(TAG, msg);
            }
        }
    }

    public static void w(String msg)
    {
        if (DEBUG)
        {
            if (LOG_LEVEL <= Log.WARN)
            {
                Log.w(TAG, msg);
            }
        }
    }

    public static void e(String msg)
    {
        // A false DEBUG flag silences even errors, whatever LOG_LEVEL holds.
        if (DEBUG)
        {
            if (LOG_LEVEL <= Log.ERROR)
            {
                Log.e(TAG, msg);
            }
        }
    }
}
