/*
 * Plain voucher record with a long id, name, description and an int type code.
 */
package com.velnerel.wochu.beans.cart;

public class Voucher {

	public long id;
	
	public String name;
	
	public String description;
	
	public int type;
}
