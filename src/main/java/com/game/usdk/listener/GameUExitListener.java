/*
 * Single callback saying exit has finished; there is no failure path.
 */
package com.game.usdk.listener;

public interface GameUExitListener {
    void exitSuccess();
}
