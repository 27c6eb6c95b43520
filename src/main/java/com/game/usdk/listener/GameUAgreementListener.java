/*
 * Called with no arguments once the user agreement is accepted, or straight away when it already
 * was.
 */
package com.game.usdk.listener;

public interface GameUAgreementListener {
    void onSuccess();
}
