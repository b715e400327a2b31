// Stand-in for the Baidu Map SDK's place record (com.baidu.mapapi.search.core.PoiInfo), which no
// registry serves. Plain data holder, Parcelable like the original (the app passes it in intents).
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo implements Parcelable {

    /**
     * The SDK's PoiInfo also has fields such as type and isPano; this stub keeps only these nine,
     * so code reading the others will not compile against it.
     */
    public String name;
    public String uid;
    public String address;
    public String province;
    public String city;
    /** District, e.g. "黄浦区". */
    public String area;
    public String phoneNum;
    public String postCode;
    public LatLng location;

    public PoiInfo() {
    }

    protected PoiInfo(Parcel in) {
        name = in.readString();
        uid = in.readString();
        address = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        phoneNum = in.readString();
        postCode = in.readString();
        location = in.readParcelable(LatLng.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(uid);
        dest.writeString(address);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(phoneNum);
        dest.writeString(postCode);
        dest.writeParcelable(location, flags);
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel in) {
            return new PoiInfo(in);
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };
}
