/*
 * Fills a RecyclerView of goods cells from a list of GoodsGrid items. onCreateViewHolder inflates
 * a cell whose views the ViewHolder binds with Butter Knife, and onBindViewHolder writes the label
 * tags, name, picture, prices and corner button for one position. Tapping the picture opens the
 * goods detail screen. The corner button adds one unit to the cart, or opens the detail screen too
 * for pre-sale items. Binding and the click handlers share mDatas and mContext.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.view.HighlightTextView;

import java.util.List;

public class GoodsCellNewAdapter extends RecyclerView.Adapter<GoodsCellNewAdapter.ViewHolder> {
    private List<GoodsGrid> mDatas;

    private Context mContext;

    private int[] tag_images = {R.id.iv_tag1, R.id.iv_tag2, R.id.iv_tag3};

    public GoodsCellNewAdapter(List<GoodsGrid> mGoodsList, Context mContext) {
        this.mDatas = mGoodsList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_need_item_layout, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        //设置宽度
        if (mDatas.size() > 3) {
            int width = ((WindowManager) (mContext.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getWidth();
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams((int) (width / 3.45), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // 获取数据
        GoodsGrid item = mDatas.get(position);
        List<GoodsGrid.Label> labels = item.getGoodsLabels();

        // Stays empty unless a text label is found, in which case it becomes the prefix shown
        // before the goods name.
        String TAG_FONT = "";

        //一开始的时候先将标签图片都设置为不可见，不然因为复用的原因，可能会显示之前的copy
        for (int id : tag_images) {
            ImageView image = (ImageView) holder.itemView.findViewById(id);
            image.setVisibility(View.GONE);
        }

        if (labels != null && labels.size() > 0) {

            int tag_cnt = 0;
            int tag_font = 0;

            for (int i = 0; i < labels.size(); i++) { //循环标签

                // 0文字标签 1图片标签
                if (labels.get(i).getLabelType() == 0 && tag_font == 0) {
                    //标签文字
                    holder.tvMyNeedItem.setHighlightColor(Color.parseColor("#6eb042"));
                    // Only the first text label is taken; setting tag_font below makes later
                    // type-0 labels fail the check above.
                    TAG_FONT = labels.get(i).getLabelName();

                    tag_font = 1;
                }

                if (labels.get(i).getLabelType() == 1) {

                    // tag_cnt counts the images already placed, so image labels after the second
                    // are skipped and only iv_tag1 and iv_tag2 can become visible.
                    if (tag_cnt > 1) continue;

                    ImageView tag = (ImageView) holder.itemView.findViewById(tag_images[tag_cnt]);

                    tag.setVisibility(View.VISIBLE);
                    GlideUtil.setImgFromNet(mContext, labels.get(i).getLabelUrl(), tag);

                    tag_cnt++;
                }
            }
        }
        // A two-character label, say, becomes the prefix of the name, and 2 is passed to the
        // highlight view as its length; without a label the plain name is set.
        if (TAG_FONT != null && !TextUtils.isEmpty(TAG_FONT)) {
            holder.tvMyNeedItem.beginSmallHighlightStart(TAG_FONT + item.getGoodsName(), TAG_FONT.length(), 11);
        } else {
            holder.tvMyNeedItem.setText(item.getGoodsName());
        }
        // 设置图片

        GlideUtil.setMiddleImgFromNet(mContext, item.getPicUrl(), holder.ivMyNeedItem);


        // 设置现价
        holder.tvMyNeedItemPrice.setText("" + mContext.getString(R.string.goods_price, item.getPrice()));

        // 设置原价

        if (item.getMarketPrice() > item.getPrice()) {
            // Strike-through is ORed into the current paint flags, and the market price is shown
            // only when it exceeds the current price; otherwise the text is blanked so a recycled
            // cell shows no stale price.
            holder.tvMyNeedItemMarketPrice.getPaint().setFlags(holder.tvMyNeedItemMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置 中划线
            String market_price = mContext.getString(R.string.goods_price, item.getMarketPrice());
            holder.tvMyNeedItemMarketPrice.setText("" + market_price);
        } else {
            holder.tvMyNeedItemMarketPrice.setText("");
        }

        //设置点击事件
        holder.ivMyNeedItem.setTag(item);

        // The item is read from the tag at click time, so a recycled holder opens whatever item it
        // was bound to last.
        holder.ivMyNeedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                GoodsGrid item = (GoodsGrid) holder.ivMyNeedItem.getTag();
                goToGoodsDetail(item.getGoodsGuid());
            }
        });

        holder.ivMyNeedAddCart.setTag(item);

        // preSale 0 shows the plus icon and adds to the cart; 1 shows the pre-sale icon and opens
        // the detail screen; both listeners read the item from the tag set just above.
        if (item.getPreSale() == 0) {
            holder.ivMyNeedAddCart.setImageResource(R.drawable.ic_plus);
            holder.ivMyNeedAddCart.setOnClickListener(listener);
        } else if (item.getPreSale() == 1) {
            holder.ivMyNeedAddCart.setImageResource(R.drawable.main_page_presale);
            holder.ivMyNeedAddCart.setOnClickListener(goodsDetailListener);
        }
    }

    private void goToGoodsDetail(String goodsGuid) {
        // A null or empty guid starts nothing; otherwise the guid goes to GoodsDetActivity under
        // the "goodsGuid" extra.
        if (TextUtils.isEmpty(goodsGuid)) return;

        Intent intent = new Intent(mContext, GoodsDetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("goodsGuid", goodsGuid);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            GoodsGrid item = (GoodsGrid) v.getTag();
            String goodsGuid = item.getGoodsGuid();
            addGoodsToCart(goodsGuid);
        }
    };

    /** 预售商品 */
    View.OnClickListener goodsDetailListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            GoodsGrid item = (GoodsGrid) v.getTag();
            String goodsGuid = item.getGoodsGuid();
            goToGoodsDetail(goodsGuid);
        }
    };
    /**
     * Adds quantity 1 for the guid; mContext is cast to BaseActivity, so an adapter built with any
     * other kind of context throws ClassCastException here.
     */
    private void addGoodsToCart(String goodsGuid) {
        if (goodsGuid == null || TextUtils.isEmpty(goodsGuid)) return;

        CartBO.getInstance().addCart((BaseActivity) mContext, goodsGuid, 1);
    }

    @Override
    public int getItemCount() {

        return mDatas.size();

    }

    /**
     * Caches the cell's child views; ButterKnife.bind in the constructor fills every annotated
     * field from itemView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_my_need_item)
        ImageView ivMyNeedItem;

        @BindView(R.id.iv_tag1)
        ImageView ivTag1;

        @BindView(R.id.iv_tag2)
        ImageView ivTag2;
        @BindView(R.id.iv_tag3)
        ImageView ivTag3;

        @BindView(R.id.tv_my_need_item)
        HighlightTextView tvMyNeedItem;

        @BindView(R.id.tv_my_need_item_market_price)
        TextView tvMyNeedItemMarketPrice;

        @BindView(R.id.tv_my_need_item_price)
        TextView tvMyNeedItemPrice;

        @BindView(R.id.iv_my_need_add_cart)
        ImageView ivMyNeedAddCart; //添加到购物车小图标


        public ViewHolder(View itemView) {

            super(itemView);

            ButterKnife.bind(this, itemView);

        }

    }

}
