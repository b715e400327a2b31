/*
 * Binds recommended goods into cards that show picture, name, price and, when it is higher, a
 * struck-through market price. Tapping the plus icon sends a one-unit add-to-cart request through
 * the shared CartBO for that goods id. On success it passes the result on to the callback
 * registered with addAddCartSuccess. Tapping the picture opens a new page through
 * NewPageJumpLogicUtil with type 2 and the goods id. The context is cast to Activity for image
 * loading and to BaseActivity for the cart request, so it must be both.
 */
package com.velnerel.wochu.ui.activity.cart.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.ui.activity.cart.entity.RecommendItemBean;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.utils.newpage.NewPageJumpLogicUtil;
import com.velnerel.wochu.view.HighlightTextView;

import java.util.List;

/**
 * 继续选购
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    private int[] tag_images = new int[]{R.id.iv_tag1, R.id.iv_tag2, R.id.iv_tag3};
    private List<RecommendItemBean> data;
    private Context mContext;

    /**
     * Receives the add-to-cart success; it must be set through addAddCartSuccess before any plus
     * icon is tapped, because the success handler calls it directly.
     */
    CartBO.AddCartSuccess callback;

    public RecommendAdapter(List<RecommendItemBean> data, Context mContext) {
        this.mContext = mContext;
        this.data = data;
    }


    @Override
    public RecommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_need_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RecommendItemBean recommendItemBean = data.get(position);
        // The cast requires mContext to be an Activity, or binding throws ClassCastException.
        GlideUtil.setMiddleImgFromNet((Activity) mContext, recommendItemBean.getPicUrl(), holder.mIv_my_need_item);
        holder.mTv_my_need_item.setText(recommendItemBean.getGoodsName());
        // Price arrives as a string: Float.valueOf throws NumberFormatException for non-numeric
        // text and NullPointerException for null.
        float price = Float.valueOf(recommendItemBean.getPrice());
        // 整数部分的位数，小于1时按1位算
        int integerIndex = (int) Math.log10(price) + 1;
        // Example: for 12.5, log10 gives about 1.1, which truncates to 1, plus 1 makes 2 digits;
        // for 0.5 or 0, log10 is negative or negative infinity, so the count is forced to 1 here.
        if (price < 1) {
            integerIndex = 1;
        }
        holder.mTv_my_need_item_price.setText(mContext.getString(R.string.goods_price, price));
        holder.mTv_my_need_item_price.formatPrice(12, integerIndex, 14);
        float marketPriceValue = Float.valueOf(recommendItemBean.getMarketPrice());

        // The market price shows only when it is strictly greater than the selling price;
        // otherwise the text is cleared so a recycled holder doesn't keep an earlier item's value.
        if (marketPriceValue > price) {
            holder.mTv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mTv_market_price.setText("" + mContext.getString(R.string.goods_price, marketPriceValue));
        } else {
            holder.mTv_market_price.setText("");
        }
        holder.mIv_add_cart.setImageResource(R.drawable.ic_plus);
        // Listeners are set again on every bind so that each click captures the bean for the
        // holder's current position.
        holder.mIv_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                addGoodsToCart(recommendItemBean.getGoodsGuid());
            }
        });
        holder.mIv_my_need_item.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //到商品详情页
                NewPageJumpLogicUtil util = new NewPageJumpLogicUtil(mContext, 2, recommendItemBean.getGoodsGuid());
                util.jumpLogic();
            }
        });
    }

    /**
     * Null or empty goods ids are ignored; otherwise one unit is requested, and the request needs
     * mContext to be a BaseActivity.
     */
    private void addGoodsToCart(String goodsGuid) {
        if (goodsGuid != null && !TextUtils.isEmpty(goodsGuid)) {
            //加购物车的请求
            CartBO.getInstance().addCart(((BaseActivity) mContext), goodsGuid, 1, new CartBO.AddCartSuccess() {
                @Override
                public void onAddSuccess() {
                    callback.onAddSuccess();

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so a caller that changes it must notify the adapter.
        return data.size();
    }

    /**
     * Looks up the item views once per holder so that binding doesn't repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIv_my_need_item;
        private HighlightTextView mTv_my_need_item;
        private HighlightTextView mTv_my_need_item_price;
        private TextView mTv_market_price;
        private ImageView mIv_add_cart;

        public ViewHolder(View itemView) {
            super(itemView);
            mIv_my_need_item = (ImageView) itemView.findViewById(R.id.iv_my_need_item);
            mTv_my_need_item = (HighlightTextView) itemView.findViewById(R.id.tv_my_need_item);
            mTv_my_need_item_price = (HighlightTextView) itemView.findViewById(R.id.tv_my_need_item_price);
            mTv_market_price = (TextView) itemView.findViewById(R.id.tv_my_need_item_market_price);
            mIv_add_cart = (ImageView) itemView.findViewById(R.id.iv_my_need_add_cart);
        }
    }

    public void addAddCartSuccess(CartBO.AddCartSuccess callback) {
        this.callback = callback;
    }
}
