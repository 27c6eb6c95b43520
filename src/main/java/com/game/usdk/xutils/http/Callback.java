/*
 * Single-method callback that hands over one String result.
 */
package com.game.usdk.xutils.http;

public interface Callback {
    void callback(String result);
}
