// Stand-in for the Baidu Map SDK's district search request
// (com.baidu.mapapi.search.district.DistrictSearchOption), which no registry serves.
package com.baidu.mapapi.search.district;

public final class DistrictSearchOption {

    String cityName;
    String districtName;

    public DistrictSearchOption cityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public DistrictSearchOption districtName(String districtName) {
        this.districtName = districtName;
        return this;
    }
}
