/*
 * Stand-in for the adx SDK's event tracker, the report server: records each event, its name and
 * fields, in memory, so a run can read them.
 */
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EventTracker {
    private static final List<Event> events = new ArrayList<>();

    private EventTracker() {
    }

    public static void send(String name, Map<String, Object> fields) {
        BLogger.d("ADX_TRACK", name + " " + fields);
        events.add(new Event(name, fields));
    }

    /**
     * The events sent so far, oldest first.
     */
    public static List<Event> getEvents() {
        return events;
    }

    public static final class Event {
        public final String name;
        public final Map<String, Object> fields;

        Event(String name, Map<String, Object> fields) {
            this.name = name;
            this.fields = fields;
        }
    }
}
