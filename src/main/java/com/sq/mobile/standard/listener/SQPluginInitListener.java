/*
 * Reports init: success without data, or failure with code and message.
 */
package com.sq.mobile.standard.listener;

public interface SQPluginInitListener {
    void initSuccess();

    void initFail(int code, String msg);
}
