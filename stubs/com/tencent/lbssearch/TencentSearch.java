// Tencent location search SDK (stand-in; search is a web service): com.tencent.lbssearch.TencentSearch.
// The service can't be reached here: every request answers onFailure, with no data.
package com.tencent.lbssearch;

import android.content.Context;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;

public class TencentSearch {

    private static final String NO_SERVICE = "Tencent location search service is not available";

    public TencentSearch(Context context) {
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        listener.onFailure(0, null, NO_SERVICE, null);
    }

    public void suggestion(SuggestionParam param, HttpResponseListener listener) {
        listener.onFailure(0, null, NO_SERVICE, null);
    }
}
