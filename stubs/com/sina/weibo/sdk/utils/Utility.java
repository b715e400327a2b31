// Stand-in for the Sina Weibo SDK's helper (com.sina.weibo.sdk.utils.Utility), which no registry
// serves. generateGUID makes a random id, as the original does.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
