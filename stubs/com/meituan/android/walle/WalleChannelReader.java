// Stand-in for Meituan's Walle channel reader (com.meituan.android.walle.WalleChannelReader), which
// the registries this build uses do not serve. It reads nothing from the APK: like the real reader on
// an APK without a channel block, it answers null.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /** Null: no channel is written into this APK. */
    public static String getChannel(Context context) {
        return null;
    }

    /** Null: no channel block is written into this APK. */
    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
