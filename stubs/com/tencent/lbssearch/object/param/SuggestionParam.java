// Tencent location search SDK (stand-in; search is a web service): com.tencent.lbssearch.object.param.SuggestionParam.
package com.tencent.lbssearch.object.param;

public class SuggestionParam {

    private String region;
    private String keyword;

    public SuggestionParam region(String region) {
        this.region = region;
        return this;
    }

    public SuggestionParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public String getRegion() {
        return region;
    }

    public String getKeyword() {
        return keyword;
    }
}
