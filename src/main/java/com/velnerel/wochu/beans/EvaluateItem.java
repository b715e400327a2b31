/*
 * Mutable record for one product review with id, text, product sn, local and uploaded image lists,
 * and star rating, all read and written through getters and setters.
 */
package com.velnerel.wochu.beans;

import java.util.List;

/**
 * 评价项
 */
public class EvaluateItem {

	/**
	 * 评论的ID
	 */
	private long _id;
	/**
	 * Defaults to an empty string, so getIntro gives non-null text before any setIntro.
	 */
	private String intro = "";    //评论的内容
	private String goodsSn;    //评论的商品sn
	private List<String> imgNetUrl;    //评论上传的图片地址
	private List<String> imgLocalUrl;    //评论上转的图片的地址
	/**
	 * 评论的星级 默认的5星
	 */
	private int star = 5;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getGoodsSn() {
		return goodsSn;
	}

	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn;
	}

	public List<String> getImgLocalUrl() {
		return imgLocalUrl;
	}

	public void setImgLocalUrl(List<String> imgLocalUrl) {
		this.imgLocalUrl = imgLocalUrl;
	}

	public List<String> getImgNetUrl() {
		return imgNetUrl;
	}

	public void setImgNetUrl(List<String> imgNetUrl) {
		this.imgNetUrl = imgNetUrl;
	}

	public int getStar() {
		return star;
	}

	/**
	 * No range is enforced; any int given is stored.
	 */
	public void setStar(int star) {
		this.star = star;
	}
}
