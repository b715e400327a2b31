// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), which no registry serves. The push
// service never registers, so there is no client id and aliases are not bound.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts nothing; the optional user push service class is ignored. */
    public void initialize(Context context, Class<?> userPushService) {
    }

    /** Null: the device has not registered with the push service. */
    public String getClientid(Context context) {
        return null;
    }

    /** Returns false: no alias is bound. */
    public boolean bindAlias(Context context, String alias) {
        return false;
    }
}
