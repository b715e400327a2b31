// Stand-in for Meituan's Walle channel record (com.meituan.android.walle.ChannelInfo), returned by
// WalleChannelReader.getChannelInfo. The stand-in reader never builds one; the type is kept so the
// callers compile.
package com.meituan.android.walle;

import java.util.Map;

public final class ChannelInfo {

    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
