/*
 * Reports logout: success without data, or a code and message.
 */
package com.sq.mobile.standard.listener;

public interface SQPluginLogoutListener {
    void logoutSuccess();

    void logoutFail(int code, String errMsg);
}
