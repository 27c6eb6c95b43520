/*
 * Exactly one of these methods is called per request, always on the main thread.
 */
package com.game.usdk.xutils.http.net;

/**
 * Answer of SDKNetworkApi.postRequest: code 0 -> onSuccess, another code -> onError (data is the envelope's
 * "data" as a JSON string), and I/O failure, non-200 or an unparsable body -> onNetError.
 */
public interface SDKNetworkCallback {
    void onSuccess(int code, String msg, String data);

    void onError(int code, String msg, String data);

    void onNetError(String errorMsg);
}
