/*
 * Account switch outcome, reported through the same logoutSuccess and logoutFail pair as
 * GameULogoutListener.
 */
package com.game.usdk.listener;

public interface GameUSwitchAccountListener {
    void logoutSuccess();

    void logoutFail(int code, String errMsg);
}
