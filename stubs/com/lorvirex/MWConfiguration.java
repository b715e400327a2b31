// Stand-in for the MagicWindow SDK's configuration (com.lorvirex.MWConfiguration), which no registry
// serves. It keeps the settings the app makes; MagicWindowSDK.initSDK starts nothing with them.
package com.lorvirex;

import android.content.Context;

public class MWConfiguration {

    private final Context context;
    private boolean debugModel;
    private boolean pageTrackWithFragment;
    private int sharePlatform;
    private boolean mLinkOpen;

    public MWConfiguration(Context context) {
        this.context = context;
    }

    public MWConfiguration setDebugModel(boolean debugModel) {
        this.debugModel = debugModel;
        return this;
    }

    public MWConfiguration setPageTrackWithFragment(boolean pageTrackWithFragment) {
        this.pageTrackWithFragment = pageTrackWithFragment;
        return this;
    }

    public MWConfiguration setSharePlatform(int sharePlatform) {
        this.sharePlatform = sharePlatform;
        return this;
    }

    public MWConfiguration setMLinkOpen() {
        this.mLinkOpen = true;
        return this;
    }
}
