// Stand-in for the Reyun TrackingIO SDK (com.reyun.tracking.sdk.Tracking), which no registry serves.
// Calls are accepted and dropped; nothing is sent.
package com.reyun.tracking.sdk;

public final class Tracking {

    private Tracking() {
    }

    public static void setLoginSuccessBusiness(String accountId) {
    }

    public static void setRegisterWithAccountID(String accountId) {
    }
}
