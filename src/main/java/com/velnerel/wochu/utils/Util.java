package com.velnerel.wochu.utils;

import android.content.Context;

import com.velnerel.wochu.base.application.WochuApplication;

/**
 * Reaches the application object from any Context.
 */
public class Util {

    /**
     * @return the running WochuApplication. Falls back to WochuApplication.getInstance() when the
     *         context's application is some other class (a test host, for instance).
     */
    public static WochuApplication getMyApplication(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            if (app instanceof WochuApplication) {
                return (WochuApplication) app;
            }
            if (context instanceof WochuApplication) {
                return (WochuApplication) context;
            }
        }
        return WochuApplication.getInstance();
    }
}
