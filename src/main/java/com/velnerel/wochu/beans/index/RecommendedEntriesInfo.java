package com.velnerel.wochu.beans.index;

/**
 * One recommended entry of the index page: title, picture and the action behind it.
 */
public class RecommendedEntriesInfo {

	private String title;

	private String picUrl;

	private RecommendedEntriesAction action;

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public RecommendedEntriesAction getAction() {
		return action;
	}

}
