package com.pellevo.wochu.bean;

import java.util.List;

/**
 * The comments of one order as CommentOrder posts them (UserAppGoods/InsertComments): one entry
 * per goods with its text and rank. Gson writes the fields under these names.
 */
public class CommentConmit {

	private int Order_Id;
	private List<UserAppCommentDatainfo> UserAppCommentData;

	public void setOrder_Id(int order_Id) {
		Order_Id = order_Id;
	}

	public List<UserAppCommentDatainfo> getUserAppCommentData() {
		return UserAppCommentData;
	}

	public void setUserAppCommentData(List<UserAppCommentDatainfo> userAppCommentData) {
		UserAppCommentData = userAppCommentData;
	}

	/** The comment on one goods (id_value is the goods id). */
	public class UserAppCommentDatainfo {

		private int id_value;
		private String content;
		private String email;
		private int user_id;
		private String user_name;
		private UserAppLeveList UserAppLeveList;

		public void setId_value(int id_value) {
			this.id_value = id_value;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public void setUserAppLeveList(UserAppLeveList userAppLeveList) {
			UserAppLeveList = userAppLeveList;
		}

		/** The rank given: 1 good, 2 middling, 3 bad. */
		public class UserAppLeveList {

			private int comment_rank;

			public void setComment_rank(int comment_rank) {
				this.comment_rank = comment_rank;
			}
		}
	}
}
