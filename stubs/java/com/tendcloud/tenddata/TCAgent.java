// Stand-in for the TalkingData analytics SDK: records events only, sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TCAgent {
    /** Every event recorded so far, oldest first. */
    public static final List<Event> events = new ArrayList<>();

    public static class Event {
        public final String eventId;
        public final String label;
        public final Map<String, ?> params;

        Event(String eventId, String label, Map<String, ?> params) {
            this.eventId = eventId;
            this.label = label;
            this.params = params;
        }
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, null);
    }

    public static synchronized void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
        events.add(new Event(eventId, label, params));
    }
}
