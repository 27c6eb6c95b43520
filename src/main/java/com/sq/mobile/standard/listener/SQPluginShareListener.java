/*
 * Receives a share request as a Context plus a config string.
 */
package com.sq.mobile.standard.listener;

import android.content.Context;

public interface SQPluginShareListener {
    void onShare(Context context, String config);
}
