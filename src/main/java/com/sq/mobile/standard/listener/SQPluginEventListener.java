/*
 * Receives an int event code with a map of string results.
 */
package com.sq.mobile.standard.listener;

import java.util.HashMap;

public interface SQPluginEventListener {
    void onEventCall(int eventCode, HashMap<String, String> resultInfo);
}
