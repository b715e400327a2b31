/*
 * Binds a list of broadcast-strip ad items into RecyclerView rows, each showing a title and an
 * optional subtitle. When auto-scroll is on and there are at least two items, one extra row is
 * reported that repeats the first item. Tapping a row jumps through NewPageJumpLogicUtil using the
 * item's type and source. It then posts a click event that carries the strip's parent position and
 * the item's position, both one-based.
 */
package com.velnerel.wochu.adapter.newmain;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.MyBaseAdapter;
import com.velnerel.wochu.adapter.MyBaseViewHolder;
import com.velnerel.wochu.beans.newmain.ActsamendEntity;
import com.velnerel.wochu.model.event.EventModel;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.newpage.NewPageJumpLogicUtil;

import java.util.List;

//广播条广告
public class BroadCastAdapter extends MyBaseAdapter<ActsamendEntity.ActsEntity.ItemsEntity, MyBaseViewHolder> {

    /**
     * Position of this strip within its parent list; used only as the first one-based index in
     * click events.
     */
    private int parentPosition;
    private boolean needScroll;

    public BroadCastAdapter(Activity context, List<ActsamendEntity.ActsEntity.ItemsEntity> data, int position) {
        super(context, data);
        parentPosition = position;
    }

    public BroadCastAdapter(Context context, List<ActsamendEntity.ActsEntity.ItemsEntity> data, int position) {
        super(context, data);
        parentPosition = position;
    }

    /**
     * Read by getItemCount on every call, so it decides whether the trailing duplicate row exists.
     */
    public void setAutoScroll(boolean autoScroll){
        needScroll = autoScroll;
    }

    @Override
    public int getItemCount() {
        // Example: three items with auto-scroll on give four rows; a single item, or auto-scroll
        // off, gives the base count.
        if(mData.size() > 1 && needScroll){
            return mData.size() + 1;
        }
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, final int position) {
        // The extra trailing row binds item 0 with position 0, so its click event reports the same
        // position as the first row.
        if (position < mData.size()) {
            bindItemData(holder, getItem(position), position);
            setupOnItemClick(holder, position);
        } else {
            bindItemData(holder, getItem(0), 0);
            setupOnItemClick(holder, 0);
        }
    }

    @Override
    protected void bindItemData(MyBaseViewHolder holder, final ActsamendEntity.ActsEntity.ItemsEntity data, final int position) {

        holder.set_text(R.id.tv_mainTitle,data.getTitle());
        // With a subtitle the spacer is hidden; without one the subtitle is cleared and the spacer
        // shown, since a recycled holder may still hold a previous item's text.
        if(data.getSubtitle()!=null && !TextUtils.isEmpty(data.getSubtitle())){
            holder.set_text(R.id.tv_subTitle,data.getSubtitle());
            holder.setVisibility(R.id.space_title, View.GONE);
        }else {
            holder.set_text(R.id.tv_subTitle,"");
            holder.setVisibility(R.id.space_title,View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this,view);
                // The type string is converted with 0 as its default value before the jump and
                // before the event.
                NewPageJumpLogicUtil util = new NewPageJumpLogicUtil(mContext, StringUtils.toInt(data.getType(), 0), data.getSource());
                util.jumpLogic();
                // 统计广播条广告点击活动
                new EventModel(mContext, StringUtils.toInt(data.getType(), 0), data.getSource(), String.valueOf(parentPosition + 1), String.valueOf(position + 1), "3").post();
            }
        });
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_brodcasts, parent, false);
        return new MyBaseViewHolder(view);
    }
}
