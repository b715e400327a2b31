package com.velnerel.wochu.beans.address;

/**
 * One region of the delivery region list: a flat list where depth 1 is a province and each deeper
 * region names its parent by parentCode.
 */
public class AddressNewListInfo {

	private String code;

	private String parentCode;

	private String name;

	private int depth;

	public String getCode() {
		return code;
	}

	public String getParentCode() {
		return parentCode;
	}

	public String getName() {
		return name;
	}

	public int getDepth() {
		return depth;
	}

}
