/*
 * Receives plug-in events and logs every one. It acts only on login success with a non-null map,
 * passing that map's login_type to LoginTypeManager; a missing key passes null.
 */
package com.game.usdk.platform;

import com.game.usdk.manager.LoginTypeManager;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.HashMap;

/**
 * 插件事件处理: 10 为登录成功, 带登录方式 login_type
 */
public class SQEventHandler {
    public static final int EVENT_LOGIN_SUCCESS = 10;

    public static void listenEventCallback(int eventCode, HashMap<String, String> resultInfo) {
        LoggerU.i("plugin event: " + eventCode + ", info: " + resultInfo);
        if (eventCode == EVENT_LOGIN_SUCCESS && resultInfo != null) {
            LoginTypeManager.setLoginType(resultInfo.get("login_type"));
        }
    }
}
