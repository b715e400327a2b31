/*
 * Binds a list of goods items into a RecyclerView with a fixed header view at position 0 and one
 * singlehole_layout card per item after it, so adapter position n shows datas[n - 1].
 * onCreateViewHolder inflates each card and stores the add-cart icon's default drawable as a view
 * tag. onBindViewHolder fills the name, prices, labels and click handlers, and restores that
 * drawable for items that aren't presale. Taps either open GoodsDetActivity with the item's source
 * as "goodsGuid" or add one unit of it to the cart through CartBO.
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
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.view.HighlightTextView;

import java.util.List;

public class SHAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {

    /**
     * Items shown after the header, kept by reference to the list passed to the constructor.
     */
    List<ActsamendEntity.ActsEntity.ItemsEntity> datas;
    private View headView;

    /**
     * The header and item view types are 16 and 17; getItemViewType returns them and
     * onCreateViewHolder branches on them.
     */
    public static final int VIEWTYPE_HEADER = 1 << 4;
    public static final int VIEWTYPE_ITEM = 1 << 4 | 1;

    /**
     * RecyclerView.ViewHolder rejects a null item view, so headView must be non-null by the time
     * the header holder is created.
     */
    public SHAdapter(List<ActsamendEntity.ActsEntity.ItemsEntity> item, View headView) {
        datas = item;
        this.headView = headView;
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every header holder wraps the single headView given to the constructor.
        if (viewType == VIEWTYPE_HEADER) {
            return new MyBaseViewHolder(headView);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.singlehole_layout, viewGroup, false);
        ImageView iv_add_cart = (ImageView) view.findViewById(R.id.iv_add_cart);
        // Saves the layout's own add-cart drawable under the icon's id. A recycled holder that
        // last showed the presale icon can then get it back in onBindViewHolder.
        iv_add_cart.setTag(R.id.iv_add_cart, iv_add_cart.getDrawable());
        return new MyBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, int position) {
        if (holder.getItemViewType() != VIEWTYPE_HEADER) {
            // Position 0 is the header, so items are shifted by one: position 1 binds datas[0].
            final ActsamendEntity.ActsEntity.ItemsEntity datum = datas.get(position - 1);
            holder.setNetImage(holder.itemView.getContext(), R.id.iv_goods, datum.getImgUrl(), 2);
            HighlightTextView itemTitle = (HighlightTextView) holder.itemView.findViewById(R.id.item_title);
            itemTitle.setText(datum.getGoodsName());
            HighlightTextView tvPrice = (HighlightTextView) holder.itemView.findViewById(R.id.tv_real_price);
            TextView tvMark = (TextView) holder.itemView.findViewById(R.id.tv_marketPrice);
            tvMark.setText(tvMark.getResources().getString(R.string.goods_price, datum.getMarketPrice()));
            tvMark.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间加删除线
            double real_price = datum.getPrice();
            // For prices of 1 or more, p is the count of integer digits: 12.5 gives log10 ≈ 1.10,
            // truncated to 1, so p = 2 and beginBigStart receives 3.
            int p = (int) Math.log10(real_price) + 1;
            tvPrice.setText(holder.itemView.getContext().getResources().getString(R.string.goods_price, real_price));
            tvPrice.beginBigStart(p + 1, 18);


            // Each type-0 label rewrites the title as label name plus goods name and passes the
            // label name's length. With label "Hot" and name "Kiwi" the text is "HotKiwi" and the
            // length is 3. When there are several type-0 labels, the last one's call comes last.
            if (datum.getLabels() != null && datum.getLabels().size() > 0) {
                for (int index = 0; index < datum.getLabels().size(); index++) {
                    if (datum.getLabels().get(index).getLabelType() == 0) {
                        itemTitle.beginSmallHighlightStart(datum.getLabels().get(index).getLabelName() + datum.getGoodsName(), datum.getLabels().get(index).getLabelName().length());
                    }
                }
            }
            holder.setOnclick(R.id.iv_goods, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    goToGoodsDetail(datum.getSource(), v.getContext());
                }
            });
            ImageView iv_add_cart = (ImageView) holder.itemView.findViewById(R.id.iv_add_cart);
            // Presale items (getPreSale() == 1) swap in the presale icon, and a tap on it opens
            // the detail page instead of adding to the cart.
            if (datum.getPreSale() == 1) {
                iv_add_cart.setImageResource(R.drawable.yu);
                iv_add_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        goToGoodsDetail(datum.getSource(), v.getContext());
                    }
                });
            } else {
                // Every other item gets the saved default icon back, because this holder may last
                // have shown a presale item.
                iv_add_cart.setImageDrawable((Drawable) iv_add_cart.getTag(R.id.iv_add_cart));
                iv_add_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        addGoodsToCart(datum.getSource(), v.getContext());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still gives a count of 1.
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEWTYPE_HEADER;
        } else {
            return VIEWTYPE_ITEM;
        }
    }


    /**
     * Does nothing for a null or empty source, since TextUtils.isEmpty is true for both. Otherwise
     * it starts GoodsDetActivity from the given context with the source under "goodsGuid".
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
     * Adds quantity 1 of source to the cart and ignores a null or empty source. The context must
     * be a BaseActivity, or the cast throws ClassCastException.
     */
    private void addGoodsToCart(String source, Context context) {
        if (source == null || TextUtils.isEmpty(source)) {
            return;
        }
        CartBO.getInstance().addCart(((BaseActivity) context), source, 1);

    }
}
