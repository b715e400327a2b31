/*
 * Shows the goods of one order as a row of small icons in a RecyclerView. The goods list is read
 * from the OrderInfo once, in the constructor, and both binding and getItemCount use that list.
 * During binding, the order's restore and status fields are combined into returnability flags, and
 * each row's icon is loaded through GlideUtil. Row clicks go to an optional callback, which
 * receives the layout position at click time.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.orders.OrderGoods;
import com.velnerel.wochu.beans.orders.OrderInfo;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ViewHolder> {
    private OnMyItemClickLitener mOnMyItemClickLitener;

    public void setmOnMyItemClickLitener(OnMyItemClickLitener mOnMyItemClickLitener) {
        this.mOnMyItemClickLitener = mOnMyItemClickLitener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_item;
        public ImageView iv_goods;

        public ViewHolder(View view) {
            super(view);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
        }
    }

    private List<OrderGoods> goodsList;

    private Context context;

    private OrderInfo orderInfo;

    /**
     * The OrderInfo must be non-null, since its order detail list is read immediately.
     */
    public OrderItemAdapter(Context context, OrderInfo orderInfo) {
        this.context = context;
        this.orderInfo = orderInfo;
        // getItemCount sizes the list from this list, so a null order detail would make the
        // adapter fail.
        this.goodsList = orderInfo.getOrderDetail();
    }

    @Override
    public OrderItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_after_shop, parent, false);
        OrderItemAdapter.ViewHolder viewHolder = new OrderItemAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final OrderItemAdapter.ViewHolder viewHolder, final int position) {
        // Because && binds tighter than ||, this is true when getCanRestoreOrder is 0, or when it
        // is positive and getRestoreOrderStatus is 0. For example, values 2 and 1 give false,
        // while 2 and 0 give true.
        boolean canReturnOrder = orderInfo.getCanRestoreOrder() == 0 || orderInfo.getCanRestoreOrder() > 0 && orderInfo.getRestoreOrderStatus() == 0;
        // This additionally requires an order status of exactly 3 or 9, so a status of 4 gives
        // false even when canReturnOrder is true.
        boolean canReturn = canReturnOrder && (orderInfo.getStatus() == 3 || orderInfo.getStatus() == 9);

        GlideUtil.setSmallImgFromNet(context,goodsList.get(position).getIcon(),viewHolder.iv_goods);

        //如果设置了回调，则设置点击事件
        if (mOnMyItemClickLitener != null) {
            // A listener is attached only when the callback is already set, and each bind replaces
            // the previous one.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // getLayoutPosition is read at click time, so the index reflects the current
                    // layout rather than the bind-time position.
                    int pos = viewHolder.getLayoutPosition();
                    mOnMyItemClickLitener.onMyItemClick(v, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    //define interface
    public static interface OnMyItemClickLitener {
        void onMyItemClick(View view, int position);
    }

}
