/*
 * Shows the products of an order in RecyclerView rows: the effective price, the original price,
 * the name, the count, an icon and an optional gift flag. Each row's root view stores its Product
 * as a tag. The click handler reads the product back from that tag and opens GoodsDetActivity with
 * the product's goodsGuid and an "orderConfirm" source marker. The product list and context come
 * from the constructor and are used directly by position during binding.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.orders.checkout.Product;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

public class OrderGoodsAdapter extends RecyclerView.Adapter<OrderGoodsAdapter.ViewHolder> {

    private List<Product> mItems = null;
    private Context mContext = null;

    /**
     * The items list is indexed by adapter position and sized by getItemCount, so it must be
     * non-null. The context formats prices and starts the detail screen.
     */
    public OrderGoodsAdapter(Context context, List<Product> items) {
        mContext = context;
        mItems = items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPrice;
        public TextView tvPriceOriginal;
        public ImageView imgGoods;
        public View rootView;
        public TextView nameTv;
        public TextView cntTv;
        public TextView flagTv;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvPriceOriginal = (TextView) itemView.findViewById(R.id.tv_price_original);
            imgGoods = (ImageView) itemView.findViewById(R.id.img_goods);
            rootView = itemView.findViewById(R.id.root_view);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            cntTv = (TextView) itemView.findViewById(R.id.tv_cnt);
            flagTv = (TextView) itemView.findViewById(R.id.tv_flag);
        }
    }

    @Override
    public OrderGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_goods_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final Product product = mItems.get(position);
        double realPrice = mItems.get(position).realPrice;
        // A negative realPrice falls back to the original price. For example, realPrice -1 with
        // originalPrice 12.5 shows 12.5, while a realPrice of 0 is shown as 0.
        if (realPrice >= 0) {
            viewHolder.tvPrice.setText(mContext.getString(R.string.goods_price, mItems.get(position).realPrice));
        } else {
            viewHolder.tvPrice.setText(mContext.getString(R.string.goods_price, mItems.get(position).originalPrice));
        }

        // The second price view always shows the original price, whichever value the first view
        // chose.
        viewHolder.tvPriceOriginal.setText(mContext.getString(R.string.goods_price, mItems.get(position).originalPrice));
        viewHolder.rootView.setTag(mItems.get(position));
        viewHolder.nameTv.setText(mItems.get(position).goodsName);
        // The count is prefixed with a multiplication sign, so a count of 3 shows as "×3".
        viewHolder.cntTv.setText("×" + mItems.get(position).count);
        GlideUtil.setMiddleImgFromNet(mContext, mItems.get(position).icon,
                viewHolder.imgGoods);
        // The tag is the object the click handler reads, so it must hold this row's product before
        // any click.
        viewHolder.rootView.setTag(product);
        // Only gifts show the flag. A gift with a count below 1 reads "all given away" and any
        // other gift reads "gift". Non-gifts use GONE, which both hides the flag and frees its
        // space, and this undoes a flag left visible by a recycled holder.
        if (product.isGift) {
            viewHolder.flagTv.setVisibility(View.VISIBLE);
            if (product.count < 1) {
                viewHolder.flagTv.setText("已赠完");
            } else {
                viewHolder.flagTv.setText("赠品");
            }
        } else {
            viewHolder.flagTv.setVisibility(View.GONE);
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                viewHolder.getLayoutPosition();
                // The product comes from the clicked view's tag rather than the bound position, so
                // the detail screen opens for whatever product the row was last bound to.
                Product product = (Product) v.getTag();
                Intent intent = new Intent(mContext, GoodsDetActivity.class);
                intent.putExtra("goodsGuid", product.goodsGuid);
                intent.putExtra("intent_from", "orderConfirm");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mContext is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position, Object object);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }
}
