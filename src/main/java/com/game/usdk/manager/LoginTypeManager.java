/*
 * Holds the current login type in one static field, the empty string until setLoginType is called.
 */
package com.game.usdk.manager;

/**
 * 当前账号的登录方式 (由插件的登录事件告知)
 */
public class LoginTypeManager {
    private static String loginType = "";

    public static String getLoginType() {
        return loginType;
    }

    public static void setLoginType(String type) {
        loginType = type;
    }
}
