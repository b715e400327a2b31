// Stand-in for the MagicWindow SDK's deep-link callback (com.lorvirex.mlink.MLinkCallback), which no
// registry serves. The app implements it; the stand-in MLink calls it for a link naming its key.
package com.lorvirex.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {

    void execute(Map<String, String> paramMap, Uri linkContent, Context context);
}
