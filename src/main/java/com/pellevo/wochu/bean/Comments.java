/*
 * Holds one page of user comments: a page index, a page count, a rating summary and the comment
 * entries, each of which may carry one child reply. The nested types are non-static inner classes,
 * so each instance is bound to an enclosing instance and is created through it, as in outer.new
 * LeveListEntity(). toString prints down through the comment list and child entries, but not into
 * the rating summary, which has no override.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;
import java.util.List;

public class Comments implements Serializable {

	/**
	 * Wraps a GoodsLevelEntity holding three double ratings; it is null until setLeveList is
	 * called.
	 */
	private LeveListEntity leveList;
	private int pageCount;
	private List<UserAppCommentListEntity> userAppCommentList;
	private int pageIndex;

	/**
	 * The list prints through List.toString, which calls each entry's toString; leveList prints as
	 * its class name and hash code because LeveListEntity does not override toString.
	 */
	@Override
	public String toString() {
		return "Comments [leveList=" + leveList + ", pageCount=" + pageCount
				+ ", userAppCommentList=" + userAppCommentList + ", pageIndex="
				+ pageIndex + "]";
	}

	public void setLeveList(LeveListEntity leveList) {
		this.leveList = leveList;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setUserAppCommentList(
			List<UserAppCommentListEntity> userAppCommentList) {
		this.userAppCommentList = userAppCommentList;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public LeveListEntity getLeveList() {
		return leveList;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<UserAppCommentListEntity> getUserAppCommentList() {
		return userAppCommentList;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * Its only state is one GoodsLevelEntity, which is null until set.
	 */
	public class LeveListEntity {
		private GoodsLevelEntity goodsLevel;

		public void setGoodsLevel(GoodsLevelEntity goodsLevel) {
			this.goodsLevel = goodsLevel;
		}

		public GoodsLevelEntity getGoodsLevel() {
			return goodsLevel;
		}

		/**
		 * Three independent doubles named One, Two and Three levels, each starting at 0.0; nothing
		 * ties them to a total or a range.
		 */
		public class GoodsLevelEntity {
			private double TwoLeve;
			private double OneLeve;
			private double ThreeLeve;

			public void setTwoLeve(double TwoLeve) {
				this.TwoLeve = TwoLeve;
			}

			public void setOneLeve(double OneLeve) {
				this.OneLeve = OneLeve;
			}

			public void setThreeLeve(double ThreeLeve) {
				this.ThreeLeve = ThreeLeve;
			}

			public double getTwoLeve() {
				return TwoLeve;
			}

			public double getOneLeve() {
				return OneLeve;
			}

			public double getThreeLeve() {
				return ThreeLeve;
			}
		}
	}

	/**
	 * One comment with author, rank, add time and parent ID; children is a single ChildrenEntity
	 * rather than a list, so each entry holds at most one nested reply.
	 */
	public class UserAppCommentListEntity {
		private String content;
		private int comment_id;
		private String user_name;
		private int comment_rank;
		/**
		 * Null until setChildren is called, in which case toString shows "children=null".
		 */
		private ChildrenEntity children;
		private int user_id;
		/**
		 * add_time stays a raw string; nothing here parses it or handles time zones.
		 */
		private String add_time;
		private int parent_id;

		/**
		 * Embeds children through its own toString, so a child that is set shows its fields
		 * inline.
		 */
		@Override
		public String toString() {
			return "UserAppCommentListEntity [content=" + content
					+ ", comment_id=" + comment_id + ", user_name=" + user_name
					+ ", comment_rank=" + comment_rank + ", children="
					+ children + ", user_id=" + user_id + ", add_time="
					+ add_time + ", parent_id=" + parent_id + "]";
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setComment_id(int comment_id) {
			this.comment_id = comment_id;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public void setComment_rank(int comment_rank) {
			this.comment_rank = comment_rank;
		}

		public void setChildren(ChildrenEntity children) {
			this.children = children;
		}

		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public void setParent_id(int parent_id) {
			this.parent_id = parent_id;
		}

		public String getContent() {
			return content;
		}

		public int getComment_id() {
			return comment_id;
		}

		public String getUser_name() {
			return user_name;
		}

		public int getComment_rank() {
			return comment_rank;
		}

		public ChildrenEntity getChildren() {
			return children;
		}

		public int getUser_id() {
			return user_id;
		}

		public String getAdd_time() {
			return add_time;
		}

		public int getParent_id() {
			return parent_id;
		}

		/**
		 * Same fields as the enclosing entry but without children, so nesting stops at one level;
		 * as an inner class it can only be created through a UserAppCommentListEntity instance.
		 */
		public class ChildrenEntity {
			private String content;
			private int comment_id;
			private String user_name;
			private int comment_rank;
			private int user_id;
			private String add_time;
			private int parent_id;

			@Override
			public String toString() {
				return "ChildrenEntity [content=" + content + ", comment_id="
						+ comment_id + ", user_name=" + user_name
						+ ", comment_rank=" + comment_rank + ", user_id="
						+ user_id + ", add_time=" + add_time + ", parent_id="
						+ parent_id + "]";
			}

			public void setContent(String content) {
				this.content = content;
			}

			public void setComment_id(int comment_id) {
				this.comment_id = comment_id;
			}

			public void setUser_name(String user_name) {
				this.user_name = user_name;
			}

			public void setComment_rank(int comment_rank) {
				this.comment_rank = comment_rank;
			}

			public void setUser_id(int user_id) {
				this.user_id = user_id;
			}

			public void setAdd_time(String add_time) {
				this.add_time = add_time;
			}

			public void setParent_id(int parent_id) {
				this.parent_id = parent_id;
			}

			public String getContent() {
				return content;
			}

			public int getComment_id() {
				return comment_id;
			}

			public String getUser_name() {
				return user_name;
			}

			public int getComment_rank() {
				return comment_rank;
			}

			public int getUser_id() {
				return user_id;
			}

			public String getAdd_time() {
				return add_time;
			}

			public int getParent_id() {
				return parent_id;
			}

		}

	}

}
