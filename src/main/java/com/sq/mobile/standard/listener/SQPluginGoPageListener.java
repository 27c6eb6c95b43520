/*
 * Reports a page or feature action: success code, or code plus message.
 */
package com.sq.mobile.standard.listener;

public interface SQPluginGoPageListener {
    void performSuccess(int code);

    void performFail(int code, String errMsg);
}
