/*
 * Holds a list of TemplateActs entries, each pairing a template type with its items.
 */
package com.velnerel.wochu.beans.index;

import java.util.List;

public class TemplateData {

	private List<TemplateActs> acts;

	public List<TemplateActs> getActs() {
		return acts;
	}

	public void setActs(List<TemplateActs> acts) {
		this.acts = acts;
	}

}
