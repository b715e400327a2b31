package com.velnerel.wochu.bo;

/**
 * Ads shown by the app. Ad is one entry of the ad list (the start screen shows the first one).
 */
public class AdBO {

    /**
     * One ad: the picture, and what a tap opens (type and source, the same pair MainAct takes as
     * ad_type and ad_source). The fields are public because the start screen reads them directly.
     * source starts as "" so an ad sent without one reads as "no target".
     */
    public static class Ad {
        public String picUrl;
        public int type;
        public String source = "";
    }
}
