/*
 * Outcome of login: the GameUser on success, an error code and message on failure.
 */
package com.game.usdk.listener;

import com.game.usdk.model.GameUser;

public interface GameULoginListener {
    void loginSuccess(GameUser user);

    void loginFail(int code, String errMsg);
}
