/*
 * Holds a list of IndexTemplate entries in one field, read and replaced by reference.
 */
package com.velnerel.wochu.beans.index;

import java.util.List;

public class IndexLayoutTemplate {

	private List<IndexTemplate> acts;

	public List<IndexTemplate> getActs() {
		return acts;
	}

	public void setActs(List<IndexTemplate> acts) {
		this.acts = acts;
	}

}
