// Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat.StatService), which no registry
// serves. Page start/end calls are accepted and dropped; nothing is sent.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public final class StatService {

    private StatService() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }
}
