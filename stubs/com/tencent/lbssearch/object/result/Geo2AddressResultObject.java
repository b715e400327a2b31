// Tencent location search SDK (stand-in; search is a web service): com.tencent.lbssearch.object.result.Geo2AddressResultObject.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class Geo2AddressResultObject extends BaseObject {

    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public String address;
        public AdInfo ad_info;
        public List<Poi> pois;
    }

    public static class AdInfo {
        public String province;
        public String city;
        public String district;
    }

    public static class Poi {
        public String title;
        public String address;
        public Location location;
    }
}
