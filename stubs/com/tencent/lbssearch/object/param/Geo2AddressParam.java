// Tencent location search SDK (stand-in; search is a web service): com.tencent.lbssearch.object.param.Geo2AddressParam.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {

    private Location location;
    private boolean getPoi;

    public Geo2AddressParam location(Location location) {
        this.location = location;
        return this;
    }

    public Location getLocation() {
        return location;
    }

    public Geo2AddressParam get_poi(boolean getPoi) {
        this.getPoi = getPoi;
        return this;
    }
}
