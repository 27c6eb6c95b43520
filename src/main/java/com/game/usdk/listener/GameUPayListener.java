/*
 * Outcome of pay: success, or an error code and message.
 */
package com.game.usdk.listener;

public interface GameUPayListener {
    void paySuccess();

    void payFail(int code, String msg);
}
