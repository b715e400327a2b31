/*
 * Binds each ad item of a two-picture block: a network image, a name and description shown only
 * when a title exists, and prices when the item asks for them. Tapping the picture jumps through
 * NewPageJumpLogicUtil using the item's type and source. It then posts a click event with
 * one-based parent and item positions. A private helper can also open the goods detail screen from
 * a goods id.
 */
package com.velnerel.wochu.adapter.newmain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.MyBaseAdapter;
import com.velnerel.wochu.adapter.MyBaseViewHolder;
import com.velnerel.wochu.beans.newmain.ActsamendEntity;
import com.velnerel.wochu.model.event.EventModel;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.newpage.NewPageJumpLogicUtil;
import com.velnerel.wochu.view.HighlightTextView;

import java.util.List;

//两张图片广告
public class DoublePicAdapter extends MyBaseAdapter<ActsamendEntity.ActsEntity.ItemsEntity, MyBaseViewHolder> {
    /**
     * Left at 0 by the Activity constructor, so events from adapters built that way report parent
     * position 1.
     */
    private int parentPosition;
    public DoublePicAdapter(Activity context, List<ActsamendEntity.ActsEntity.ItemsEntity> data) {
        super(context, data);
    }

    public DoublePicAdapter(Context context, List<ActsamendEntity.ActsEntity.ItemsEntity> data, int position) {
        super(context, data);
        parentPosition = position;
    }

    @Override
    protected void bindItemData(MyBaseViewHolder holder, final ActsamendEntity.ActsEntity.ItemsEntity data, final int position) {
        holder.setNetImage(mContext, R.id.iv_pic, data.getImgUrl());
        // Only the picture is clickable here, not the whole row.
        holder.setOnclick(R.id.iv_pic,new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this,view);
                NewPageJumpLogicUtil util = new NewPageJumpLogicUtil(mContext, StringUtils.toInt(data.getType(), 0), data.getSource());
                util.jumpLogic();
                // 统计点击活动
                new EventModel(mContext, StringUtils.toInt(data.getType(), 0), data.getSource(), String.valueOf(parentPosition + 1), String.valueOf(position + 1),"3").post();
            }
        });
        // Name and description are set only when a title exists. Otherwise both are cleared.
        if(data.getTitle()!=null && !TextUtils.isEmpty(data.getTitle())){
            holder.set_text(R.id.tv_goodsName,data.getTitle());
            holder.set_text(R.id.tv_goodsDes,data.getSubtitle());
        } else {
            holder.set_text(R.id.tv_goodsName,"");
            holder.set_text(R.id.tv_goodsDes,"");
        }

        //售价
        if(data.getIsShowPrice() == 1) {
            HighlightTextView itemprice = (HighlightTextView) holder.itemView.findViewById(R.id.tv_real_price);
            TextView oldPrice = (TextView) holder.itemView.findViewById(R.id.tv_marketPrice);
            // The market price is shown struck through only when it is greater than the selling
            // price; an equal or lower one is cleared.
            if (data.getMarketPrice() > data.getPrice()) {
                oldPrice.setText(holder.itemView.getResources().getString(R.string.goods_price, data.getMarketPrice()));
                // setFlags replaces all of the paint's flags with strike-through alone.
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                oldPrice.setText("");
            }
            double price = data.getPrice();
            // Counts the digits before the decimal point: 25.5 gives a log10 of about 1.41,
            // truncated to 1, plus 1 is 2; 0.5 gives -0.30, truncated to 0, so 1.
            int len = (int) Math.log10(price) + 1;
            // log10(0) is negative infinity, whose int cast is Integer.MIN_VALUE, so zero is
            // forced to a length of 1.
            if (price == 0) {
                len = 1;
            }
            itemprice.setText(holder.itemView.getContext().getResources().getString(R.string.goods_price, price));
            // The computed digit count is passed between the fixed values 14 and 18.
            itemprice.formatPrice(14,len,18);
        } else {
            holder.set_text(R.id.tv_real_price,"");
            holder.set_text(R.id.tv_marketPrice,"");
        }
    }

    /**
     * Does nothing for a null or empty id; otherwise it starts GoodsDetActivity with the id under
     * the goodsGuid extra.
     */
    private void goToGoodsDetail(String source,Context context){

        if(TextUtils.isEmpty(source)){
            return;
        }
        Intent intent = new Intent(context, GoodsDetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("goodsGuid",source);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.double_pic_item, parent, false);
        return new MyBaseViewHolder(view);
    }
}
