package com.velnerel.wochu.beans.index;

/**
 * One banner of the index carousel. index is the page the banner adapter shows it on, set when
 * the page is built; it is not part of the JSON.
 */
public class CarouselInfo {

	private String title;

	private String picUrl;

	private transient int index;

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
