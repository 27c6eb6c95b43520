/*
 * Outcome of logout: success, or an error code and message.
 */
package com.game.usdk.listener;

public interface GameULogoutListener {
    void logoutSuccess();

    void logoutFail(int code, String errMsg);
}
