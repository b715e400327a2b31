package com.pellevo.wochu.bean;

/**
 * One site notice of the home page's notice flipper ("ArticleList" entries: title, article_id).
 */
public class ArticleNotice {

	private String title;
	private int article_id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}
}
