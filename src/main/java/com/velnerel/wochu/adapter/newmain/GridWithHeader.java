/*
 * Feeds a grid of goods cards to a RecyclerView, optionally preceded by one header view supplied
 * by the caller. When a header is present it takes position 0, and each goods position is shifted
 * down by one when indexing the data. Each card shows an image, a name with an optional
 * highlighted label prefix, prices, up to two image tags and an add-to-cart button. The card opens
 * the goods detail screen. The button either opens that screen for pre-sale goods or adds one unit
 * to the cart, and every tap posts a tracking event with one-based parent and item positions.
 */
package com.velnerel.wochu.adapter.newmain;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.velnerel.wochu.adapter.MyBaseViewHolder;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.newmain.ActsamendEntity;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.model.event.EventModel;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.view.HighlightTextView;

import java.util.List;

public class GridWithHeader extends RecyclerView.Adapter<MyBaseViewHolder> {

    /**
     * The adapter produces exactly two view types: 0x10 for the header and 0x11 for goods cards.
     */
    public static final int VIEWTYPE_HEADER = 0x10;
    public static final int VIEWTYPE_ITEM = VIEWTYPE_HEADER + 1;

    List<ActsamendEntity.ActsEntity.ItemsEntity> datas = null;
    /**
     * Null means no header; getItemCount and getItemViewType then map positions straight onto the
     * data.
     */
    private View headView;
    private int parentPosition;
    /**
     * Three tag slots exist, but the label loop fills at most the first two.
     */
    private int[] tag_images = {R.id.iv_tag1, R.id.iv_tag2, R.id.iv_tag3};

    public GridWithHeader(List<ActsamendEntity.ActsEntity.ItemsEntity> data, View header, int position) {
        this.datas = data;
        headView = header;
        parentPosition = position;
    }


    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_HEADER) {
            // The same header view instance is wrapped each time this view type is created.
            return new MyBaseViewHolder(headView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doublehole_layout, parent, false);
            ImageView addCart = (ImageView) view.findViewById(R.id.iv_add_cart);
            // Stores the layout's default cart icon on the view itself, so binding can restore it
            // after a recycled card showed the pre-sale icon.
            addCart.setTag(R.id.iv_add_cart, addCart.getDrawable());
            return new MyBaseViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, int position) {

        int pos = position;
        if (holder.getItemViewType() != VIEWTYPE_HEADER) {
            ActsamendEntity.ActsEntity.ItemsEntity enty = null;

            // Example: with a header, adapter position 3 reads datas.get(2), and currentPostion
            // becomes 2, so the event reports 3.
            if (headView != null) {
                // 去掉头部后的数据下标
                pos--;
                enty = datas.get(pos);
            } else {
                enty = datas.get(pos);
            }
            final ActsamendEntity.ActsEntity.ItemsEntity itemsEntity = enty;
            final int currentPostion = pos;
            holder.setNetImage(holder.itemView.getContext(), R.id.iv_goods, itemsEntity.getImgUrl(), 2);

            HighlightTextView productName = (HighlightTextView) holder.itemView.findViewById(R.id.item_title);
            productName.setText(itemsEntity.getGoodsName());
            //售价
            HighlightTextView itemprice = (HighlightTextView) holder.itemView.findViewById(R.id.tv_real_price);
            TextView oldPrice = (TextView) holder.itemView.findViewById(R.id.tv_marketPrice);
            if (itemsEntity.getMarketPrice() > itemsEntity.getPrice()) {
                oldPrice.setText(holder.itemView.getResources().getString(R.string.goods_price, itemsEntity.getMarketPrice()));
                // ORs strike-through into the existing flags rather than replacing them.
                oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                oldPrice.setText("");
            }
            double price = itemsEntity.getPrice();
            // Counts the digits before the decimal point: 128.0 gives a log10 of about 2.11,
            // truncated to 2, plus 1 is 3.
            int len = (int) Math.log10(price) + 1;
            // Prices below 1 use a length of 1; this includes 0, whose log10 is negative infinity.
            if (price < 1) {
                len = 1;
            }
            itemprice.setText(holder.itemView.getContext().getResources().getString(R.string.goods_price, price));
            itemprice.formatPrice(14, len, 18);

            // All tags are hidden first, because a recycled card may still show tags from a
            // previous item.
            for (int tagId : tag_images) {
                holder.itemView.findViewById(tagId).setVisibility(View.GONE);
            }
            if (itemsEntity.getLabels() != null && itemsEntity.getLabels().size() > 0) {
                int count = 0;
                for (int i = 0; i < itemsEntity.getLabels().size(); i++) {
                    // Each type-0 label rewrites the name as the label text followed by the goods
                    // name, passing the label's length as the highlight span; when there are
                    // several, the last one wins.
                    if (itemsEntity.getLabels().get(i).getLabelType() == 0) {
                        productName.beginSmallHighlightStart(itemsEntity.getLabels().get(i).getLabelName() + itemsEntity.getGoodsName(), itemsEntity.getLabels().get(i).getLabelName().length());
                    }
                    // count starts at 0 and grows only here, so type-1 labels after the second are
                    // skipped.
                    if (itemsEntity.getLabels().get(i).getLabelType() == 1 && count <= 1) {
                        ImageView imageView = (ImageView) holder.itemView.findViewById(tag_images[count]);
                        imageView.setVisibility(View.VISIBLE);
                        GlideUtil.setImgFromNet(imageView.getContext(), itemsEntity.getLabels().get(i).getLabelUrl(), imageView);
                        count++;
                    }
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    goToGoodsDetail(itemsEntity.getSource(), view.getContext());
                    // 统计宽推广商品
                    new EventModel(view.getContext(), StringUtils.toInt(itemsEntity.getType(), 0), itemsEntity.getSource(), String.valueOf(parentPosition + 1), String.valueOf(currentPostion + 1), "3").post();
                }
            });
            ImageView addCart = (ImageView) holder.itemView.findViewById(R.id.iv_add_cart);
            // Pre-sale goods get their own icon, and the button only opens the detail screen;
            // otherwise the stored default icon is restored and the button adds the goods to the
            // cart.
            if (itemsEntity.getPreSale() == 1) {
                addCart.setImageResource(R.drawable.yu);
                addCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        goToGoodsDetail(itemsEntity.getSource(), view.getContext());
                        // 统计宽推广商品预售点击加入购物车
                        new EventModel(view.getContext(), StringUtils.toInt(itemsEntity.getType(), 0), itemsEntity.getSource(), String.valueOf(parentPosition + 1), String.valueOf(currentPostion + 1), "3").post();
                    }
                });
            } else {
                addCart.setImageDrawable((Drawable) addCart.getTag(R.id.iv_add_cart));
                addCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        addGoodsToCart(itemsEntity.getSource(), view.getContext());
                        // 统计宽推广商品点击加入购物车
                        new EventModel(view.getContext(), StringUtils.toInt(itemsEntity.getType(), 0), itemsEntity.getSource(), String.valueOf(parentPosition + 1), String.valueOf(currentPostion + 1), "3",2).post();
                    }
                });
            }
        }
    }

    /**
     * Returns without doing anything for a null or empty id.
     */
    private void goToGoodsDetail(String source, Context context) {

        if (TextUtils.isEmpty(source)) {
            return;
        }
        Intent intent = new Intent(context, GoodsDetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("goodsGuid", source);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Casts the context to BaseActivity, so the cart button works only where the card's context is
     * a BaseActivity; any other context makes the cast throw.
     */
    private void addGoodsToCart(String goodsGuid, Context context) {

        if (null == goodsGuid || TextUtils.isEmpty(goodsGuid)) {
            return;
        }

        CartBO.getInstance().addCart((BaseActivity) context, goodsGuid, 1);
    }

    @Override
    public int getItemCount() {
        // One extra position for the header.
        if (headView != null) {
            return datas.size() + 1;
        } else {
            return datas.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) {
            return VIEWTYPE_HEADER;
        }
        return VIEWTYPE_ITEM;
    }
}
