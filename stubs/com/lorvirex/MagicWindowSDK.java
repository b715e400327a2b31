// Stand-in for the MagicWindow SDK entry point (com.lorvirex.MagicWindowSDK), which no registry
// serves. initSDK starts no service and contacts no server.
package com.lorvirex;

public final class MagicWindowSDK {

    private MagicWindowSDK() {
    }

    public static void initSDK(MWConfiguration configuration) {
    }
}
