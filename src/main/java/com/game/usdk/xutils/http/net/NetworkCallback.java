/*
 * Download outcome: the saved file path, or a failure message.
 */
package com.game.usdk.xutils.http.net;

/**
 * Answer of NetworkUtils.downloadFileRequest.
 */
public interface NetworkCallback {
    void onSuccess(String savedPath);

    void onFailure(String msg);
}
