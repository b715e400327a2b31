/*
 * Serializable holder for a single group list URL string, with one getter and one setter and no
 * checks.
 */
package com.velnerel.wochu.beans.group;

import java.io.Serializable;

public class MemberIdInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String groupListUrl;

	public String getGroupListUrl() {
		return groupListUrl;
	}

	public void setGroupListUrl(String groupListUrl) {
		this.groupListUrl = groupListUrl;
	}

}
