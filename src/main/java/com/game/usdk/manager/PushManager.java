/*
 * init loads the named class by reflection, creates it with its no-argument constructor and calls
 * its init(Application). Later, notifyUserLoginSuccess calls that object's no-argument method of
 * the same name, but only if init succeeded.
 */
package com.game.usdk.manager;

import android.app.Application;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.lang.reflect.Method;

/**
 * 推送: 只有包里接入了给定的推送类时才启动它
 */
public class PushManager {
    private static PushManager instance;
    private Object push;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void init(Application application, String className) {
        try {
            Class<?> clazz = Class.forName(className);
            push = clazz.newInstance();
            clazz.getMethod("init", Application.class).invoke(push, application);
        } catch (ClassNotFoundException e) {
            // A missing class only draws a warning; push stays null, so later notifications do
            // nothing.
            LoggerU.w("push not integrated: " + className);
        } catch (Exception e) {
            // Any other failure, including an exception thrown inside the class's own init, clears
            // push so that a half set-up object is never notified.
            push = null;
            LoggerU.e("push init failed: " + e);
        }
    }

    public void notifyUserLoginSuccess() {
        if (push == null) {
            return;
        }
        try {
            Method method = push.getClass().getMethod("notifyUserLoginSuccess");
            method.invoke(push);
        } catch (Exception e) {
            // Errors are logged and not rethrown, so the caller's login handling carries on.
            LoggerU.e("push notify failed: " + e);
        }
    }
}
