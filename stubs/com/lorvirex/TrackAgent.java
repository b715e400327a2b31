// Stand-in for the MagicWindow SDK's event tracker (com.lorvirex.TrackAgent), which no registry
// serves. Page and custom events are accepted and dropped; nothing is sent.
package com.lorvirex;

import android.content.Context;

import java.util.Map;

public class TrackAgent {

    private static final TrackAgent INSTANCE = new TrackAgent();

    private TrackAgent() {
    }

    public static TrackAgent currentEvent() {
        return INSTANCE;
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void customEvent(String eventId, Map<String, String> properties) {
    }
}
