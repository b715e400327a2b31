// Old JPush SDK (stand-in; push is a service): cn.jpush.android.api.BasicPushNotificationBuilder, the
// notification style settings.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
