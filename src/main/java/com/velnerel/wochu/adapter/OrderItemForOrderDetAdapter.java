/*
 * Shows the goods of one order in its detail screen: name with spec, quantity, icon and either the
 * price or a gift label. Tapping a row opens the goods detail screen by the item's goods guid.
 * When the adapter is built with tuikuan true, each row also shows an after-sale button whose text
 * is chosen from the item's restore status. That same text later decides the click: the refund
 * form gets the goods item plus the order sn and payment info held here, while any other text
 * opens the after-sale list.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.orders.OrderGoods;
import com.velnerel.wochu.ui.activity.aftershop.AftShopListAct;
import com.velnerel.wochu.ui.activity.aftershop.AftShopRefundAct;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情中商品信息的适配器
 */

public class OrderItemForOrderDetAdapter extends RecyclerView.Adapter<OrderItemForOrderDetAdapter.ViewHolder>{

    private Context context;
    private List<OrderGoods> goodsList;
    private String orderSn;
    private int payID;
    private String payName;
    private boolean tuikuan;

    /**
     * Payment name and id are only forwarded to the refund screen; tuikuan decides whether the
     * after-sale button shows at all.
     */
    public OrderItemForOrderDetAdapter(Context context, List<OrderGoods> goodsList, boolean tuikuan, String orderSn, String payName,int payID) {
        this.context = context;
        this.goodsList = goodsList;
        this.orderSn=orderSn;
        this.payName=payName;
        this.payID=payID;
        this.tuikuan=tuikuan;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_item;
        public TextView tv_goods;
        public TextView tv_goods_price;
        public TextView tv_goods_num;
        public ImageView iv_goods;
        public TextView tv_tuikuan;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            tv_goods = (TextView) itemView.findViewById(R.id.tv_goods);
            tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            tv_goods_num = (TextView) itemView.findViewById(R.id.tv_goods_num);
            iv_goods = (ImageView) itemView.findViewById(R.id.iv_goods);
            tv_tuikuan = (TextView) itemView.findViewById(R.id.tv_tuikuan);
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * 加载布局
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public OrderItemForOrderDetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_order_detail, parent, false);
        return new ViewHolder(view);
    }

    /**
     *  绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final OrderItemForOrderDetAdapter.ViewHolder holder, final int position) {
        // An isGift value of 1 replaces the price with the gift label; any other value shows the
        // real price through the goods_price format string.
        if(goodsList.get(position).getIsGift()==1){
            holder.tv_goods_price.setText("赠品");
        }
        else {
            holder.tv_goods_price.setText(context.getString(R.string.goods_price, goodsList.get(position).getRealPrice()));
        }
        if(tuikuan){
            holder.tv_tuikuan.setVisibility(View.VISIBLE);
            // Any nonzero restore status means an after-sale request already exists, so the button
            // offers progress instead of a new refund.
            if(goodsList.get(position).getRestoreStatus()!=0){
                holder.tv_tuikuan.setText("查询进度");
                holder.tv_tuikuan.setVisibility(View.VISIBLE);
            }else{
                holder.tv_tuikuan.setText("申请退款");
            }
        }else {
            // Hidden with GONE so the row takes no space for the button when after-sale is off.
            holder.tv_tuikuan.setVisibility(View.GONE);
        }
        // Name and spec are joined with two spaces; a null spec would appear as the text null.
        holder.tv_goods.setText(goodsList.get(position).getGoodsName() + "  " + goodsList.get(position).getSpecformat());
        holder.tv_goods_num.setText("x" + goodsList.get(position).getCnt());
        GlideUtil.setImgFromNet(context, goodsList.get(position).getIcon(), holder.iv_goods);

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context,GoodsDetActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("goodsGuid",goodsList.get(position).getGoodsGuid());
                // The extra tells the goods detail screen the user came from an order detail.
                bundle.putString("intent_from","orderDetail");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.tv_tuikuan.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The branch tests the label set at bind time, so the texts used there and here
                // must stay identical or every tap falls through to the after-sale list.
                if("申请退款".equals(holder.tv_tuikuan.getText().toString())){
                    Intent intent = new Intent(context,AftShopRefundAct.class);
                    Bundle bundle = new Bundle();
                    // The goods item travels as a Serializable extra, so OrderGoods must implement
                    // Serializable or the cast throws.
                    bundle.putSerializable("intent_AftShopRefundAct",(Serializable) goodsList.get(position));
                    bundle.putString("intent_order_sn",orderSn);
                    bundle.putString("intent_pay_name",payName);
                    bundle.putInt("intent_pay_id",payID);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else{
                    context.startActivity(new Intent(context,AftShopListAct.class));
                }
            }
        });
    }

    /**
     * 刷新商品列表信息
     * @param goodsList
     */
    public void refreshData(List<OrderGoods> goodsList){
        // Keeps the passed list object itself, and later changes to it appear on the next rebind.
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }
}
