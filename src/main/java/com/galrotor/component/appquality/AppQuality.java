package com.galrotor.component.appquality;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps and logs the app's quality events.
 */
public class AppQuality {
    private static final String TAG = "AppQuality";
    private static final List<Event> events = new ArrayList<>();

    public static synchronized void report(Event event) {
        events.add(event);
        Log.i(TAG, "event " + event);
    }
}
