// Stand-in for the MagicWindow SDK's intent helper (com.lorvirex.mlink.MLinkIntentBuilder), which no
// registry serves. It does the plain job of the original: opens the target activity with the link
// parameters as string extras.
package com.lorvirex.mlink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public final class MLinkIntentBuilder {

    private MLinkIntentBuilder() {
    }

    public static void buildIntent(Map<String, String> paramMap, Context context, Class<?> targetClass) {
        Intent intent = new Intent(context, targetClass);
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
