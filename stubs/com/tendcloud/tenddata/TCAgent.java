// Stand-in for the TalkingData App Analytics SDK (com.tendcloud.tenddata.TCAgent), which no registry
// serves. Events are accepted and dropped; nothing is sent.
package com.tendcloud.tenddata;

import android.content.Context;

public final class TCAgent {

    private TCAgent() {
    }

    public static void init(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
    }
}
