/*
 * Lists user comments in rows inflated from good_evaluate_list, reusing views through a ViewHolder
 * kept in each row's tag. Each row shows the user name with its middle masked, plus the comment
 * text and time. When the comment has a child entry, the row also shows a reply line prefixed 我厨回复
 * in the service_r block, which is hidden otherwise.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.pellevo.wochu.bean.Comments;

import java.util.List;

public class CommentAdaper extends BaseAdapter{

	private Context context;
	private List<Comments.UserAppCommentListEntity> listComment;
	private ViewHolder holder;
	/**
	 * Set to the current item's child reply on each getView call, so it only ever holds the value
	 * for the last row bound.
	 */
	private Comments.UserAppCommentListEntity.ChildrenEntity Child;
	public CommentAdaper(Context context, List<Comments.UserAppCommentListEntity> listComment) {
		this.context = context;
		this.listComment = listComment;
		
	}
	@Override
	public int getCount() {
		return listComment==null?0:listComment.size();
	}

	@Override
	public Object getItem(int position) {
		return listComment.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder =new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.good_evaluate_list, null);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.service_r);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.user_comment = (TextView) convertView.findViewById(R.id.user_comment);
			holder.user_comment_time = (TextView) convertView.findViewById(R.id.user_comment_time);	
			holder.service_reply = (TextView) convertView.findViewById(R.id.service_reply);	
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Comments.UserAppCommentListEntity item=listComment.get(position);
		// 用户名中间部分以星号遮盖
		String str=item.getUser_name().length()>=7?item.getUser_name().substring(4,7):"";
		// Names shorter than 7 characters are shown unmasked. Only characters five to seven
		// are masked, e.g. 13812345678 becomes 1381****5678.
		String str2=str.isEmpty()?item.getUser_name():item.getUser_name().substring(0,4)+"****"+item.getUser_name().substring(7);
		// Three characters are replaced by four asterisks, so a masked name is one character
		// longer than the original.
		holder.user_name.setText(str2);
		
		holder.user_comment.setText(item.getContent());
		
		holder.user_comment_time.setText(item.getAdd_time());
		
		Child = item.getChildren();
		
		// Visibility is set in both branches because a recycled row may still show the previous
		// item's reply.
		if(item.getChildren()!=null){
			holder.ll.setVisibility(View.VISIBLE);
			holder.service_reply.setText(String.format("[我厨回复]:%s", Child.getContent()));
		} else {
			holder.ll.setVisibility(View.GONE);
		}
		
		return convertView;
	}	
		
	static class ViewHolder {
		public ImageView user_img;
		public TextView user_name,user_comment,user_comment_time,service_reply_time,service_reply;
		public LinearLayout ll;
	}
		
	}
