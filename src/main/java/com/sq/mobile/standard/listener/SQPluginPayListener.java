/*
 * Reports payment: success without data, or a code and message.
 */
package com.sq.mobile.standard.listener;

public interface SQPluginPayListener {
    void paySuccess();

    void payFail(int code, String msg);
}
