// Stand-in for the Baidu Map SDK initializer (com.baidu.mapapi.SDKInitializer), which no registry
// serves (the real SDK loads native libraries). Nothing needs setting up here.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
