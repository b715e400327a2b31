/*
 * Binds goods items into singlehole_layout cards through MyBaseAdapter, which supplies mContext,
 * the item list and an optional headerView; when headerView is set, position 0 is a header.
 * bindItemData fills the image, subtitle, title, prices, up to two label images and the click
 * handlers. Each handler also posts an EventModel carrying the parent row and the item position,
 * both counted from 1. The add-cart icon's default drawable is stored as a tag at creation, so
 * binding can restore it after a presale item used the same holder.
 */
package com.velnerel.wochu.adapter.newmain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.MyBaseAdapter;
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

public class SingleHoleAdapter extends MyBaseAdapter<ActsamendEntity.ActsEntity.ItemsEntity, MyBaseViewHolder> {

    /**
     * View type values for the header and item cards; getItemViewType returns them and
     * onCreateViewHolder branches on them.
     */
    public static final int VIEWTYPE_HEADER = 4352;
    public static final int VIEWTYPE_ITEM = 4353;
    /**
     * Index of the enclosing row, reported as parentPosition + 1 in events. It stays 0 with the
     * two-argument constructor, so those events report "1".
     */
    private int parentPosition;
    /**
     * Three label-image slots; bindItemData hides all of them and then fills at most the first
     * two.
     */
    private int[] tag_images = {R.id.iv_tag1, R.id.iv_tag2, R.id.iv_tag3};

    public SingleHoleAdapter(Activity context, List<ActsamendEntity.ActsEntity.ItemsEntity> items) {
        super(context, items);
    }

    public SingleHoleAdapter(Context context, List<ActsamendEntity.ActsEntity.ItemsEntity> items, int parentPosition) {
        super(context, items);
        this.parentPosition = parentPosition;
    }

    @Override
    protected void bindItemData(MyBaseViewHolder holder, final ActsamendEntity.ActsEntity.ItemsEntity datum, final int position) {
        holder.setNetImage(mContext, R.id.iv_goods, datum.getImgUrl(), 2);
        // A null description clears the subtitle view.
        if (datum.getDescription() != null) {
            holder.set_text(R.id.subtitle, datum.getDescription());
        } else {
            holder.set_text(R.id.subtitle, "");
        }
        HighlightTextView itemTitle = (HighlightTextView) holder.itemView.findViewById(R.id.item_title);
        itemTitle.setText(datum.getGoodsName());
        HighlightTextView tvPrice = (HighlightTextView) holder.itemView.findViewById(R.id.tv_price);
        TextView tvMark = (TextView) holder.itemView.findViewById(R.id.tv_marketPrice);
        // The crossed-out market price is shown only when it is above the selling price. Otherwise
        // it is cleared, so a recycled card shows no stale value.
        if (datum.getMarketPrice() > datum.getPrice()) {
            tvMark.setText(tvMark.getResources().getString(R.string.goods_price, datum.getMarketPrice()));
            tvMark.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间加删除线
        } else {
            tvMark.setText("");
        }
        double real_price = datum.getPrice();
        // p is the integer digit count: 12.5 gives log10 ≈ 1.10, truncated to 1, so p = 2. Below 1
        // the log is negative (0 gives negative infinity), so p is pinned to 1 before formatPrice.
        int p = (int) Math.log10(real_price) + 1;
        if (real_price < 1) {
            p = 1;
        }
        tvPrice.setText(holder.itemView.getContext().getResources().getString(R.string.goods_price, real_price));
        tvPrice.formatPrice(14, p, 18);
        ImageView iv_add_cart = (ImageView) holder.itemView.findViewById(R.id.iv_add_cart);
        ImageView iv_goods = (ImageView) holder.itemView.findViewById(R.id.iv_goods);
        // Hide every tag image first, because a recycled holder may still show tags from the item
        // it held before.
        for (int tagId : tag_images) {
            holder.itemView.findViewById(tagId).setVisibility(View.GONE);
        }
        if (datum.getLabels() != null && datum.getLabels().size() > 0) {
            // count tracks how many type-1 label images have been placed. The count <= 1 check
            // fills only slots 0 and 1, so a third type-1 label and any after it are skipped.
            int count = 0;
            for (int index = 0; index < datum.getLabels().size(); index++) {
                if (datum.getLabels().get(index).getLabelType() == 0) {
                    // A type-0 label is prefixed to the title, and its length is passed as the
                    // highlight length.
                    itemTitle.beginSmallHighlightStart(datum.getLabels().get(index).getLabelName() + datum.getGoodsName(), datum.getLabels().get(index).getLabelName().length());
                }
                if (datum.getLabels().get(index).getLabelType() == 1) {

                    if (count <= 1) {
                        ImageView miniPic = (ImageView) holder.itemView.findViewById(tag_images[count]);
                        miniPic.setVisibility(View.VISIBLE);
                        GlideUtil.setImgFromNet(miniPic.getContext(), datum.getLabels().get(index).getLabelUrl(), miniPic);
                        count++;
                    }
                }
            }
        }
        // A tap anywhere on the card opens the detail page and posts an event. With parentPosition
        // 0 and position 2, the event reports "1" and "3".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                goToGoodsDetail(datum.getSource(), v.getContext());
                // The item's type string goes through StringUtils.toInt with 0 as its second
                // argument.
                EventModel model = new EventModel(mContext, StringUtils.toInt(datum.getType(), 0), datum.getSource(), String.valueOf(parentPosition + 1), String.valueOf(position + 1), "3");
                model.post();
            }
        });
        // Presale items show the presale icon, and its tap goes to the detail page, not the cart.
        if (datum.getPreSale() == 1) {
            iv_add_cart.setImageResource(R.drawable.yu);
            iv_add_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    goToGoodsDetail(datum.getSource(), v.getContext());
                    EventModel model = new EventModel(mContext, StringUtils.toInt(datum.getType(), 0), datum.getSource(), String.valueOf(parentPosition + 1), String.valueOf(position + 1), "3");
                    model.post();
                }
            });
        } else {
            // Non-presale items get back the default drawable saved in onCreateViewHolder.
            iv_add_cart.setImageDrawable((Drawable) iv_add_cart.getTag(R.id.iv_add_cart));
            iv_add_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    addGoodsToCart(datum.getSource(), v.getContext());
                    // The cart event takes a trailing 2 that the detail-page events don't pass.
                    EventModel model = new EventModel(mContext, StringUtils.toInt(datum.getType(), 0), datum.getSource(), String.valueOf(parentPosition + 1), String.valueOf(position + 1), "3", 2);
                    model.post();
                }
            });
        }
    }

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

    private void addGoodsToCart(String source, Context context) {
        // Ignores a null or empty source; the context has to be a BaseActivity for the cast to
        // succeed.
        if (source == null || TextUtils.isEmpty(source)) {
            return;
        }
        CartBO.getInstance().addCart(((BaseActivity) context), source, 1);

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is a header only when headerView is set; with no header, every position is an
        // item card.
        if (position == 0 && headerView != null) {
            return VIEWTYPE_HEADER;
        } else {
            return VIEWTYPE_ITEM;
        }
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_HEADER) {
            // The header holder wraps headerView itself rather than an inflated view.
            return new MyBaseViewHolder(headerView);
        }
        final View view = LayoutInflater.from(mContext).inflate(R.layout.singlehole_layout, parent, false);
        ImageView iv_add_cart = (ImageView) view.findViewById(R.id.iv_add_cart);
        // Keeps the layout's default add-cart drawable so bindItemData can restore it on
        // non-presale items.
        iv_add_cart.setTag(R.id.iv_add_cart, iv_add_cart.getDrawable());
        MyBaseViewHolder viewHoler = new MyBaseViewHolder(view);
        return viewHoler;
    }
}
