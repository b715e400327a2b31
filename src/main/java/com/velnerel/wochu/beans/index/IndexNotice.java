/*
 * Serializable wrapper around a list of NoticeInfo items, whose public fields carry an id, title,
 * content, publishing time, type and an int richText.
 */
package com.velnerel.wochu.beans.index;

import java.io.Serializable;
import java.util.List;

public class IndexNotice implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<NoticeInfo> items;

	/**
	 * Declared static, so it serializes without an outer IndexNotice instance.
	 */
	public static class NoticeInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public int id;
		public String title;
		public String content;
		public String publishedTime;
		public int type;// 1为公告，2为新闻，3为活动
		public int richText;
	}

}
