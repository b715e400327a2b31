/*
 * Stores and reads one boolean preference under the key isMw. Once set it stays true, and reads
 * default to false until then.
 */
package com.velnerel.wochu.utils.mw;

import android.content.Context;

import com.velnerel.wochu.utils.PreferenceUtils;

public class WMUtils {

    final static String key="isMw";

    public static void setMwFlag(Context context){
        PreferenceUtils.setPrefBoolean(context,key,true);
    }
    public static boolean isMwFlag(Context context){
        return PreferenceUtils.getPrefBoolean(context,key,false);
    }
}
