// Old JPush SDK (stand-in; push is a service): cn.jpush.android.api.JPushInterface. There is no push
// service here: the builder is kept, and alias/tag requests answer the callback with timeout code 6002.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public final class JPushInterface {

    /** The JPush result code for a request that timed out. */
    private static final int ERROR_TIMEOUT = 6002;

    private static BasicPushNotificationBuilder defaultBuilder;

    private JPushInterface() {
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
            TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(ERROR_TIMEOUT, alias, tags);
        }
    }
}
