/*
 * One callback, exitSuccess, with no way to report failure.
 */
package com.sq.mobile.standard.listener;

public interface SQPluginExitListener {
    void exitSuccess();
}
