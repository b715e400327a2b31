// Stand-in for the Baidu Map SDK's district search (com.baidu.mapapi.search.district.DistrictSearch),
// which no registry serves. There is no server: every search answers on the main thread with a
// "not found" DistrictResult.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

public class DistrictSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetDistricSearchResultListener listener;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetDistricSearchResultListener l = listener;
                if (l != null) {
                    l.onGetDistrictResult(new DistrictResult());
                }
            }
        });
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
