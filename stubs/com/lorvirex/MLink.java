// Stand-in for the MagicWindow SDK's deep-link router (com.lorvirex.MLink), which no registry
// serves. Callbacks are kept by key. The real router asks the MagicWindow server which key a link
// maps to; this stand-in has no server, so it reads the key from the link itself: its "mw_mk"
// query parameter (a link without one is no mLink and is left alone). The link's other query
// parameters are the callback's paramMap; a key with no callback goes to the default callback.
// deferredRouter has no server to ask for a pending link, so it calls no callback.
package com.lorvirex;

import android.content.Context;
import android.net.Uri;

import com.lorvirex.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.Map;

public class MLink {

    /** The query parameter that names a link's mLink key (this stand-in's convention). */
    public static final String KEY_PARAMETER = "mw_mk";

    private static MLink instance;

    private final Map<String, MLinkCallback> callbacks = new HashMap<>();
    private MLinkCallback defaultCallback;
    private Context context;

    private MLink() {
    }

    public static synchronized MLink getInstance(Context context) {
        if (instance == null) {
            instance = new MLink();
        }
        instance.context = context;
        return instance;
    }

    public void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }

    /** Calls the callback of the link's key (else the default one) with the link's parameters. */
    public void router(Uri uri) {
        if (uri == null || !uri.isHierarchical()) {
            return;
        }
        String key = uri.getQueryParameter(KEY_PARAMETER);
        if (key == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            if (!KEY_PARAMETER.equals(name)) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        MLinkCallback callback = callbacks.containsKey(key) ? callbacks.get(key) : defaultCallback;
        if (callback != null) {
            callback.execute(params, uri, context);
        }
    }

    /** No deferred link is ever pending; no callback runs. */
    public void deferredRouter() {
    }
}
