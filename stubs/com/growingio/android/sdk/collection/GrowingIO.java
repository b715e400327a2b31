// Stand-in for the GrowingIO analytics SDK (com.growingio.android.sdk.collection.GrowingIO), which
// no registry serves. Events, page groups and custom variables are accepted and dropped; nothing is
// sent anywhere.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import org.json.JSONObject;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    protected GrowingIO() {
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    /** Tags a view with a content string for click tracking; dropped. */
    public static void setViewContent(View view, String content) {
    }

    public void track(String eventId, JSONObject properties) {
    }

    public GrowingIO setPageGroup(Activity activity, String pageGroup) {
        return this;
    }

    public GrowingIO setPageGroup(Fragment fragment, String pageGroup) {
        return this;
    }

    public GrowingIO setCS1(String key, String value) {
        return this;
    }

    public GrowingIO setCS2(String key, String value) {
        return this;
    }

    public GrowingIO setCS3(String key, String value) {
        return this;
    }

    public GrowingIO setCS4(String key, String value) {
        return this;
    }
}
