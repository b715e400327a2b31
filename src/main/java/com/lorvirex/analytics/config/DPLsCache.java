/*
 * Lazily loads a DPLsResponse: the first successful call parses the JSON string from
 * PreferenceStore and keeps the result in a static field, which later calls return without reading
 * storage again.
 */
package com.lorvirex.analytics.config;

import com.lorvirex.common.util.JsonHelper;
import com.velnerel.wochu.utils.StringUtils;
import com.lorvirex.common.util.PreferenceStore;
import com.lorvirex.mlink.domain.DPLsResponse;

import org.json.JSONObject;

/**
 * Helper class to hold cached DPLs
 */
public final class DPLsCache {

    /**
     * Set only after a parse succeeds, so an empty or unparseable stored string is read again on
     * every call and null is returned each time.
     */
    private static DPLsResponse cachedResponse;

    /**
     * 获取深度链接配置
     *
     * @return DPLsResponse
     */
    public static DPLsResponse getDPLsResponse() {
        if (null != cachedResponse) {
            return cachedResponse;
        }
        String result = PreferenceStore.getInstance().getDPLsData();
        if (StringUtils.isNotEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                cachedResponse = JsonHelper.fromJson(object, DPLsResponse.class);
                return cachedResponse;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
