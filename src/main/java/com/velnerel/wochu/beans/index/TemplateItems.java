package com.velnerel.wochu.beans.index;

/**
 * One item of an act (TemplateActs): its image, the jump type and the jump's source.
 */
public class TemplateItems {

	private int pos;

	private int type;

	private String imgUrl;

	private String source;

	public int getPos() {
		return pos;
	}

	public int getType() {
		return type;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getSource() {
		return source;
	}

}
