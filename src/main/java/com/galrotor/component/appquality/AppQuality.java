/*
 * Collects quality events in a static list and logs each one with the current context map; both
 * methods lock the class, so setContext and report never interleave.
 */
package com.galrotor.component.appquality;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps and logs the app's quality events with the context (app, device and channel fields) they happen in.
 */
public class AppQuality {
    private static final String TAG = "AppQuality";
    /**
     * Events are only ever added, so the list grows for the life of the process.
     */
    private static final List<Event> events = new ArrayList<>();
    /**
     * setContext stores the caller's map itself, not a copy, so later changes to that map show up
     * in later logs.
     */
    private static Map<String, String> context = new HashMap<>();

    public static synchronized void setContext(Map<String, String> qualityContext) {
        context = qualityContext;
    }

    public static synchronized void report(Event event) {
        events.add(event);
        Log.i(TAG, "event " + event + " context " + context);
    }
}
