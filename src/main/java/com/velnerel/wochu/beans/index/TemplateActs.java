/*
 * Holds an int template type and a list of TemplateItems behind plain getters and setters;
 * TemplateData groups several of these in its acts list.
 */
package com.velnerel.wochu.beans.index;

import java.util.List;

public class TemplateActs {

	private int templateType;

	private List<TemplateItems> items;

	public int getTemplateType() {
		return templateType;
	}

	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}

	public List<TemplateItems> getItems() {
		return items;
	}

	public void setItems(List<TemplateItems> items) {
		this.items = items;
	}

}
