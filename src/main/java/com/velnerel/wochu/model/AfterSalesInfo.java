/*
 * Serializable holder of an after-sales request: order number, rec_id, description, restore_number
 * and a list of image URLs.
 */
package com.velnerel.wochu.model;

import java.io.Serializable;
import java.util.List;

public class AfterSalesInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String order_sn;
	private int rec_id;
	private String description;
	private int restore_number;
	/**
	 * The field is named ImageUrl but its accessors are getImageUrls and setImageUrls. Mapping by
	 * field name sees ImageUrl, and mapping by accessor sees imageUrls. The setter stores the list
	 * reference it is given.
	 */
	private List<String> ImageUrl;
	
	
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public int getRec_id() {
		return rec_id;
	}
	public void setRec_id(int rec_id) {
		this.rec_id = rec_id;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getRestore_number() {
		return restore_number;
	}
	public void setRestore_number(int restore_number) {
		this.restore_number = restore_number;
	}
	public List<String> getImageUrls() {
		return ImageUrl;
	}
	public void setImageUrls(List<String> imageUrls) {
		this.ImageUrl = imageUrls;
	}
}
