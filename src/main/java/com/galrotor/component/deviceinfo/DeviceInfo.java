/*
 * Device identifiers: init must run first to keep a context, and getOAID then answers its listener
 * on the caller's thread before it returns.
 */
package com.galrotor.component.deviceinfo;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identifiers. There is no OAID supplier here: the OAID stands in as the device's
 * Settings.Secure.ANDROID_ID ("" when the device has none).
 */
public class DeviceInfo {
    private static Context appContext;

    /**
     * @param certificate the OAID supplier's certificate; unused, as no supplier is present
     */
    public static void init(Context context, String certificate) {
        // The application context is kept rather than the one passed in, so no Activity is held on
        // to.
        appContext = context.getApplicationContext();
    }

    public static void getOAID(OnOaidListener listener) {
        // Before init, appContext is null and the listener gets the empty string instead of an
        // exception.
        String oaid = appContext == null ? null
                : Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.onSuccess(oaid == null ? "" : oaid);
    }
}
