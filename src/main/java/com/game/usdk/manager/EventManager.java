/*
 * postCustomEvent flattens an event into a string map stamped with a Unix time in seconds. Before
 * enableEvent the map is queued, and after it the map goes straight to
 * DataStatisticsManager.report. enableEvent flushes the queue in posting order.
 */
package com.game.usdk.manager;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件埋点: 用户同意协议 (enableEvent) 之前的事件先暂存, 之后依次发给 DataStatisticsManager
 */
public class EventManager {
    private static final List<Map<String, String>> pending = new ArrayList<>();
    private static boolean enabled = false;

    public static void postEvent(int eventId, HashMap<String, String> extra) {
        // A plain id becomes a CustomEvent of type "event" with an empty parent id: id 1001 is
        // sent as event_id "1001".
        postCustomEvent(new CustomEvent("event", "", "" + eventId, extra));
    }

    public static void postCustomEvent(CustomEvent event) {
        Map<String, String> params = new HashMap<>();
        params.put("type", event.type);
        params.put("parent_id", event.parentId);
        params.put("event_id", event.eventId);
        // extra is serialised to JSON with fastjson; a null extra is sent as the empty string.
        params.put("extra", event.extra == null ? "" : JSON.toJSONString(event.extra));
        // Seconds rather than milliseconds: 12345678 ms becomes "12345".
        params.put("time", "" + System.currentTimeMillis() / 1000);
        // The time is stamped when the event is posted, so a queued event keeps its own time when
        // it is sent later.
        synchronized (EventManager.class) {
            if (!enabled) {
                pending.add(params);
                return;
            }
        }
        // The report call sits outside the lock, so sending never holds up other threads that are
        // posting.
        DataStatisticsManager.report(params);
    }

    public static void enableEvent() {
        List<Map<String, String>> held;
        synchronized (EventManager.class) {
            enabled = true;
            // The queue is copied and cleared under the lock, then sent outside it; events posted
            // in the meantime already see enabled and go straight out, so they can be sent before
            // the held ones.
            held = new ArrayList<>(pending);
            pending.clear();
        }
        for (Map<String, String> params : held) {
            DataStatisticsManager.report(params);
        }
    }

    public static class CustomEvent {
        final String type;
        final String parentId;
        final String eventId;
        final HashMap<String, String> extra;

        public CustomEvent(String type, String parentId, String eventId, HashMap<String, String> extra) {
            this.type = type;
            this.parentId = parentId;
            this.eventId = eventId;
            this.extra = extra;
        }
    }
}
