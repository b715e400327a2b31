// Stand-in for the MagicWindow SDK's deep-link router (com.lorvirex.MLink), which no registry
// serves. Callbacks are kept by key, but no link is ever resolved: the real router asks the
// MagicWindow server which key a link maps to, and this stand-in has no server, so router and
// deferredRouter call no callback.
package com.lorvirex;

import android.content.Context;
import android.net.Uri;

import com.lorvirex.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.Map;

public class MLink {

    private static MLink instance;

    private final Map<String, MLinkCallback> callbacks = new HashMap<>();
    private MLinkCallback defaultCallback;

    private MLink() {
    }

    public static synchronized MLink getInstance(Context context) {
        if (instance == null) {
            instance = new MLink();
        }
        return instance;
    }

    public void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }

    /** Resolves nothing; no callback runs. */
    public void router(Uri uri) {
    }

    /** No deferred link is ever pending; no callback runs. */
    public void deferredRouter() {
    }
}
