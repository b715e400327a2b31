/*
 * Holds one page of order evaluations: a list of Evaluate entries, PageInfos pagination data and a
 * CommentCounts summary. Evaluate and CommentCounts are inner, non-static classes, so constructing
 * either needs an enclosing EvaluateResult instance, and each keeps a reference to it. All three
 * parts are reached through plain getters and setters that store and return references without
 * checking, so any of them may be null until set.
 */
package com.velnerel.wochu.beans.orders;

import com.velnerel.wochu.beans.PageInfos;

import java.util.List;

/**
 * @Description 订单评价结果
 */
public class EvaluateResult {

	/**
	 * The setter keeps the caller's list itself, so later changes to that list show here.
	 */
	private List<Evaluate> items;
	private PageInfos pagination;
	/**
	 * Totals held beside the items list; nothing here checks that they agree with it.
	 */
	private CommentCounts commentCounts;
	
	public List<Evaluate> getItems() {
		return items;
	}

	public void setItems(List<Evaluate> items) {
		this.items = items;
	}

	public PageInfos getPagination() {
		return pagination;
	}

	public void setPagination(PageInfos pagination) {
		this.pagination = pagination;
	}

	public CommentCounts getCommentCounts() {
		return commentCounts;
	}

	public void setCommentCounts(CommentCounts commentCounts) {
		this.commentCounts = commentCounts;
	}
	
	/**
	 * One comment entry with its author, times, text, pictures and satisfaction level, plus a
	 * service reply with its own user id, name and text. Because it is inner, outside code creates
	 * one through an EvaluateResult, as in result.new Evaluate().
	 */
	public class Evaluate {
		// 用户头像
		private String icon;
		// 用户名称
		private String name;
		// 用户昵称
		private String alias;
		// 评价创建日期
		private String createTime;
		// 评价ID
		private int goodsCommentId;
		// 评价内容
		private String goodsComment;
		// 是否公开
		private boolean isPublicShow;
		// 评价关联父ID
		private String parentId;
		// 服务人员用户ID
		private String srvUserId;
		// 服务人员名称
		private String srvName;
		// 服务人员评论
		private String srvComment;
		// 商品评论图片地址数组
		private List<String> goodsCommentPics;
		// 订单创建时间
		private String orderCreateTime;
		// 商品满意程度
		private int goodsSatisfyLevel;
		
		/**
		 * Accessors are not in field order; the satisfaction level pair sits between getName and
		 * setName.
		 */
		public String getOrderCreateTime() {
			return orderCreateTime;
		}
		public void setOrderCreateTime(String orderCreateTime) {
			this.orderCreateTime = orderCreateTime;
		}
		/**
		 * Returns the stored list itself, so changes the caller makes affect this entry.
		 */
		public List<String> getGoodsCommentPics() {
			return goodsCommentPics;
		}
		public void setGoodsCommentPics(List<String> goodsCommentPics) {
			this.goodsCommentPics = goodsCommentPics;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getName() {
			return name;
		}
		public int getGoodsSatisfyLevel() {
			return goodsSatisfyLevel;
		}
		public void setGoodsSatisfyLevel(int goodsSatisfyLevel) {
			this.goodsSatisfyLevel = goodsSatisfyLevel;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getAlias() {
			return alias;
		}
		public void setAlias(String alias) {
			this.alias = alias;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public int getGoodsCommentId() {
			return goodsCommentId;
		}
		public void setGoodsCommentId(int goodsCommentId) {
			this.goodsCommentId = goodsCommentId;
		}
		public String getGoodsComment() {
			return goodsComment;
		}
		public void setGoodsComment(String goodsComment) {
			this.goodsComment = goodsComment;
		}
		/**
		 * The boolean field isPublicShow keeps its full name in the getter but drops the is prefix
		 * in setPublicShow.
		 */
		public boolean isPublicShow() {
			return isPublicShow;
		}
		public void setPublicShow(boolean isPublicShow) {
			this.isPublicShow = isPublicShow;
		}
		/**
		 * parentId is a String while goodsCommentId is an int, so matching a parent to a comment
		 * needs a conversion.
		 */
		public String getParentId() {
			return parentId;
		}
		public void setParentId(String parentId) {
			this.parentId = parentId;
		}
		public String getSrvUserId() {
			return srvUserId;
		}
		public void setSrvUserId(String srvUserId) {
			this.srvUserId = srvUserId;
		}
		public String getSrvName() {
			return srvName;
		}
		public void setSrvName(String srvName) {
			this.srvName = srvName;
		}
		public String getSrvComment() {
			return srvComment;
		}
		public void setSrvComment(String srvComment) {
			this.srvComment = srvComment;
		}
	}
	
	/**
	 * Comment totals by category; nothing links them, so commentsCount need not equal the sum of
	 * the positive, moderate and negative counts, and picCount is a separate tally.
	 */
	public class CommentCounts {
		// 全部评论数量
		private int commentsCount;
		// 好评数
		private int positiveCount;
		// 中评数
		private int moderateCount;
		// 差评数
		private int negativeCount;
		// 有图评论数
		private int picCount;
		
		public int getCommentsCount() {
			return commentsCount;
		}
		public void setCommentsCount(int commentsCount) {
			this.commentsCount = commentsCount;
		}
		public int getPositiveCount() {
			return positiveCount;
		}
		public void setPositiveCount(int positiveCount) {
			this.positiveCount = positiveCount;
		}
		public int getModerateCount() {
			return moderateCount;
		}
		public void setModerateCount(int moderateCount) {
			this.moderateCount = moderateCount;
		}
		public int getNegativeCount() {
			return negativeCount;
		}
		public void setNegativeCount(int negativeCount) {
			this.negativeCount = negativeCount;
		}
		public int getPicCount() {
			return picCount;
		}
		public void setPicCount(int picCount) {
			this.picCount = picCount;
		}
	}
}
