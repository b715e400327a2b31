/*
 * Feeds a ListView with product evaluation rows: user avatar and alias, comment time and optional
 * order time, star rating, comment text, service reply, and a four-column grid of comment
 * pictures. Rows come either from a ready list of evaluations or from a Comments bean that the
 * second constructor converts into evaluations. getView recycles rows through a tag-held
 * ViewHolder and gives each row's picture grid a fresh inner OnePicAdapter. Each picture cell
 * carries a WrapData tag with its index and the whole picture list. The shared listener reads that
 * tag to open ImageActivity at the tapped image, passing the cell's screen position and size.
 */
package com.velnerel.wochu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.orders.EvaluateResult;
import com.velnerel.wochu.ui.activity.ImageActivity;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.view.GlideCircleTransform;
import com.velnerel.wochu.view.widget.FullyGridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommentAdaper extends BaseAdapter {


    private Context context;
    private List<EvaluateResult.Evaluate> listComment;

    public CommentAdaper(Context context, List<EvaluateResult.Evaluate> list) {

        this.context = context;
        // The given list is used as is; it may be null, which getCount treats as empty.
        listComment = list;

    }

    /**
     * The goods detail's comments (UserAppGoods/GetComments), shown as evaluation rows: the user
     * name with its 5th to 7th characters masked, the text, the rank as stars, the time (Unix
     * seconds) and the service reply.
     */
    public CommentAdaper(Context context, com.pellevo.wochu.bean.Comments comments) {
        this.context = context;
        // Starts empty, so a null bean or a null comment list leaves an adapter with zero rows
        // instead of a null list.
        listComment = new ArrayList<EvaluateResult.Evaluate>();
        if (comments == null || comments.getUserAppCommentList() == null) {
            return;
        }
        // One outer EvaluateResult instance is needed only to create the inner Evaluate objects.
        EvaluateResult result = new EvaluateResult();
        for (com.pellevo.wochu.bean.Comments.UserAppCommentListEntity item : comments.getUserAppCommentList()) {
            EvaluateResult.Evaluate evaluate = result.new Evaluate();
            String name = item.getUser_name();
            // Worked example: "13812345678" gives "1381" + "****" + "5678" = "1381****5678". Names
            // shorter than 7 characters, and null, are kept as they are.
            evaluate.setAlias(name != null && name.length() >= 7 ? name.substring(0, 4) + "****" + name.substring(7) : name);
            evaluate.setGoodsComment(item.getContent());
            evaluate.setCreateTime(item.getAdd_time());
            evaluate.setGoodsSatisfyLevel(item.getComment_rank());
            // The service reply is taken from the item's children content. Without children, the
            // reply stays unset and its row section is hidden.
            if (item.getChildren() != null) {
                evaluate.setSrvComment(item.getChildren().getContent());
            }
            listComment.add(evaluate);
        }
    }

    @Override
    public int getCount() {
        // Null-safe count; the other methods assume the list is present once rows exist.
        return listComment == null ? 0 : listComment.size();
    }

    @Override
    public Object getItem(int position) {
        return listComment.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they are not stable across data changes.
        return position;
    }

    /**
     * Holder of the row most recently bound; it is reassigned on every getView call.
     */
    private ViewHolder holder;
    int padding;
    int size;

    /**
     * Formatter shared by all rows for the comment and order timestamps.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//格式化时间

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_evaluate_item, null);
            holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.user_comment = (TextView) convertView.findViewById(R.id.user_comment);
            holder.user_comment_time = (TextView) convertView.findViewById(R.id.user_comment_time);
            holder.service_reply = (TextView) convertView.findViewById(R.id.service_reply);
            holder.ll_photo = (LinearLayout) convertView.findViewById(R.id.ll_photo);
            holder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            holder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.post_scrollview);
            holder.picContainer = (RecyclerView) convertView.findViewById(R.id.post_pic_container);
            // Pictures are laid out in 4 columns in a vertical grid on the nested RecyclerView.
            FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(context, 4);
            fullyGridLayoutManager.setSmoothScrollbarEnabled(false);
            fullyGridLayoutManager.setOrientation(FullyGridLayoutManager.VERTICAL);
            holder.picContainer.setLayoutManager(fullyGridLayoutManager);
            holder.order_time = (TextView) convertView.findViewById(R.id.tv_orderTime);
            holder.title_answer = (TextView) convertView.findViewById(R.id.title_answer);
            // The rating bar's height is fixed to the small star drawable's minimum height, so the
            // bar is as tall as one star.
            Drawable drawable = context.getResources().getDrawable(R.drawable.star_small_selected);
            int height = drawable.getMinimumHeight();
            ViewGroup.LayoutParams params = holder.ratingbar
                    .getLayoutParams();
            params.height = height;
            holder.ratingbar.setLayoutParams(params);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EvaluateResult.Evaluate evaluate = listComment.get(position);
        holder.user_name.setText(evaluate.getAlias());
        holder.user_comment_time.setText("评论时间:" + CommonUtil.getStrTime1(evaluate.getCreateTime(), sdf));
        // The order-time line is shown only when the evaluation carries an order creation time;
        // otherwise it is hidden so a recycled row does not keep a stale value.
        if (evaluate.getOrderCreateTime() != null) {
            holder.order_time.setVisibility(View.VISIBLE);
            holder.order_time.setText("下单时间:" + CommonUtil.getStrTime1(evaluate.getOrderCreateTime(), sdf));
        }
        else {
            holder.order_time.setVisibility(View.GONE);
        }

        holder.ratingbar.setRating((int) (Math.random() * 4.0) + 1);
        Glide.with(context).load(evaluate.getIcon())
                .bitmapTransform(new GlideCircleTransform(context))
                .crossFade(1000).into(holder.user_img);
        // The star count comes from the evaluation's satisfaction level.
        holder.ratingbar.setRating(evaluate.getGoodsSatisfyLevel());

        // A reply counts only if it is non-null and not empty; the title and the reply text are
        // shown or hidden together.
        if (evaluate.getSrvComment() != null && !"".equals(evaluate.getSrvComment())) {
            holder.title_answer.setVisibility(View.VISIBLE);
            holder.service_reply.setText(evaluate.getSrvComment());
            holder.service_reply.setVisibility(View.VISIBLE);
        }
        else {
            holder.service_reply.setVisibility(View.GONE);
            holder.title_answer.setVisibility(View.GONE);
        }

        // Comments that are empty after trimming, such as only spaces, hide the comment text view.
        if (evaluate.getGoodsComment() != null && !"".equals(evaluate.getGoodsComment().trim())) {
            holder.user_comment.setText(evaluate.getGoodsComment());
            holder.user_comment.setVisibility(View.VISIBLE);
        }
        else {
            holder.user_comment.setVisibility(View.GONE);
        }

        if (evaluate.getGoodsCommentPics() != null && evaluate.getGoodsCommentPics().size() > 0) {
            holder.ll_photo.setVisibility(View.VISIBLE);
            // A new picture adapter is created on every bind with this row's picture list. When
            // there are no pictures, only the photo section is hidden.
            holder.picContainer.setAdapter(new OnePicAdapter(context, evaluate.getGoodsCommentPics()));
        }
        else {
            holder.ll_photo.setVisibility(View.GONE);
        }

        holder.picContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        return convertView;
    }

    /**
     * Single listener shared by every picture cell. Cells without a WrapData tag, or with a null
     * list, are ignored.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            WrapData data = (WrapData) v.getTag();
            if (data == null || data.datas == null) {
                return;
            }
            Intent intent = new Intent(context, ImageActivity.class);
            // The cast requires the picture list to be an ArrayList; another List type would throw
            // a ClassCastException here.
            intent.putExtra("images", (ArrayList<String>) data.datas);
            intent.putExtra("position", data.pos);

            // The tapped cell's on-screen position and size are passed so ImageActivity can open
            // from where the image sits.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            intent.putExtra("locationX", location[0]);
            intent.putExtra("locationY", location[1]);

            intent.putExtra("width", v.getWidth());
            intent.putExtra("height", v.getHeight());

            context.startActivity(intent);

            // When the context is an Activity, the default window transition is turned off.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    };

    /**
     * Tag payload for a picture cell: the index of this picture and the full list it belongs to.
     */
    class WrapData {
        public int pos;
        public List<String> datas;

        public WrapData(int pos, List<String> datas) {
            this.pos = pos;
            this.datas = datas;
        }
    }

    static class ViewHolder {
        public ImageView user_img;
        public TextView user_name;
        public TextView user_comment;
        public RecyclerView picContainer;
        public RatingBar ratingbar;
        public HorizontalScrollView scrollView;
        public TextView user_comment_time;
        public TextView service_reply;
        public TextView service_reply_time;
        public LinearLayout ll_photo;
        TextView order_time;
        TextView title_answer;
    }

    /**
     * Non-static so it can reach the adapter's shared listener; ivEvaluate is injected by the
     * generated binding.
     */
    class OnePicViewHolder extends MyBaseViewHolder {
        @BindView(R.id.iv_evaluate) ImageView ivEvaluate;

        public OnePicViewHolder(View view) {
            super(view);
            // Relies on the super constructor having already filled ivEvaluate; otherwise this
            // line throws a NullPointerException.
            ivEvaluate.setOnClickListener(listener);
        }
    }

    private class OnePicAdapter extends MyBaseAdapter<String, CommentAdaper.OnePicViewHolder> {
        public List<String> datas;

        public OnePicAdapter(Context context, List<String> mDatas) {
            super(context, mDatas);

            this.datas = mDatas;
        }

        @Override
        protected void bindItemData(OnePicViewHolder holder, final String item, final int position) {
            // Each cell is tagged with its index and the adapter's whole list, so the viewer can
            // page through every picture of this comment.
            holder.ivEvaluate.setTag(new WrapData(position, datas));
            GlideUtil.setMiddleImgFromNet(mContext, item, holder.ivEvaluate);
        }

        @Override
        public OnePicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_evaluatepic, parent, false);
            return new OnePicViewHolder(view);
        }
    }
}
