// Stand-in for the MagicWindow SDK's campaign helper (com.lorvirex.MarketingHelper), which no
// registry serves. Campaigns come from the MagicWindow server, so with no server no campaign is
// active.
package com.lorvirex;

import android.content.Context;

public class MarketingHelper {

    private static final MarketingHelper INSTANCE = new MarketingHelper();

    private MarketingHelper() {
    }

    public static MarketingHelper currentMarketing(Context context) {
        return INSTANCE;
    }

    /** Always false: no campaign is active. */
    public boolean isActive(String key) {
        return false;
    }
}
