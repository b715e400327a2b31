/*
 * Serializable holder for six strings, a URL, name, overtime, title, description and icon, each
 * with a getter and a setter that does no checking.
 */
package com.velnerel.wochu.beans.main;

import java.io.Serializable;

public class GetShareIndexInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Field names are capitalised while the accessors use camel case, so anything that matches by
	 * field name must use the capitalised form, such as Url rather than url.
	 */
	private String Url;
	private String Name;
	private String Overtime;
	private String Title;
	private String Description;
	private String Icon;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getOvertime() {
		return Overtime;
	}

	public void setOvertime(String overtime) {
		Overtime = overtime;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

}
