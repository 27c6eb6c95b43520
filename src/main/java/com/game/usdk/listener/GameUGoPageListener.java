/*
 * Outcome of a page or feature request: a code on success, a code and message on failure.
 */
package com.game.usdk.listener;

public interface GameUGoPageListener {
    void performSuccess(int code);

    void performFail(int code, String errMsg);
}
