package com.velnerel.wochu.model;

/**
 * One row of the site notice list ("ArticleList" entries: article_id, title).
 */
public class OnSiteNoticeInfo {

    private int article_id;
    private String title;

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
