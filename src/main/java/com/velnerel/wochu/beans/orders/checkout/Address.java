/*
 * Plain mutable record of one address: consignee, mobile and tel numbers, latitude and longitude,
 * address text, region, an int default flag and a member id.
 */
package com.velnerel.wochu.beans.orders.checkout;

public class Address {
    public String siteSN;

    public String consignee;

    public String mobile;

    public int isDefault;

    public double latitude;

    public double longitude;

    public String addressName;

    public String address;

    public String region;

    public String tel;

    public String memberId;
}
