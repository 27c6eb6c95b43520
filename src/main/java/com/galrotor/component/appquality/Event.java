/*
 * Record of one quality event with final fields; data may be null.
 */
package com.galrotor.component.appquality;

import java.util.HashMap;

/**
 * A quality event: a category, an id and optional data.
 */
public class Event {
    public final String category;
    public final String id;
    public final HashMap<String, String> data;

    public Event(String category, String id) {
        this(category, id, null);
    }

    public Event(String category, String id, HashMap<String, String> data) {
        this.category = category;
        this.id = id;
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints category/id, followed by the data map when there is one: category "net" and id
        // "timeout" with no data print net/timeout.
        return category + "/" + id + (data == null ? "" : " " + data);
    }
}
