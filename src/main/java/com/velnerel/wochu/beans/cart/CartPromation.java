/*
 * Describes one cart promotion. PromationDetWrap carries its thresholds (minCount, minAmount),
 * limit, maxDiscount and gift products, and the remaining fields hold name, check state and
 * package display data.
 */
package com.velnerel.wochu.beans.cart;

import java.util.List;

public class CartPromation {
    
    public String name;
    public String type;
    public PromationDetWrap details;
    public int count;
    
    public int ischeck;
    public boolean ischeckTmp = false;
    //promotion values
    public static class PromationDetWrap {
    	public String promotionType;
    	public int minCount;
    	public double minAmount;
    	/**
    	 * values is a String, so any numeric discount it holds must be parsed by its reader.
    	 */
    	public String values;
    	public int limit;
	public double maxDiscount;
	public List<CartProduct> gifts;
    }
    //promotion vm display
    public String packageId;
    public String packageUrl;
    public int vmStatus;
    public String ADetail;
    public String APrice;
    public String BDetail;
    public String BPrice;
    public String CDetail;
    public String CPrice;
    public int packageIndex;
    public double packageOriginalPrice;
    public double packagePrice;
    public String vmType;
    public String vmName;
    
}
