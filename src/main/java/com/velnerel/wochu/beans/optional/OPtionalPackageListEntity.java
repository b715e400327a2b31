package com.velnerel.wochu.beans.optional;

/**
 * One entry of the optional package list.
 */
public class OPtionalPackageListEntity {

    private int pId;
    private String pName;
    private double price;
    /**
     * Short text listing what the package holds.
     */
    private String materialName;
    /**
     * Picture of the package.
     */
    private String url;

    public int getpId() {
        return pId;
    }

    public String getpName() {
        return pName;
    }

    public double getPrice() {
        return price;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getUrl() {
        return url;
    }
}
