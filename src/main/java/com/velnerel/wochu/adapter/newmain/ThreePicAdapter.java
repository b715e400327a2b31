/*
 * Shows goods in rows of three: each adapter position is one three_pic_items row fed by items
 * position*3 to position*3+2 of mData. onBindViewHolder is overridden, so all binding happens
 * there and bindItemData stays empty. VH3Pic keeps parallel arrays of image, title, subtitle,
 * price and market-price views for slots 0 to 2. Tapping an image runs NewPageJumpLogicUtil for
 * that item's type and source, then posts an EventModel with the row's parentPosition and the slot
 * number, both counted from 1.
 */
package com.velnerel.wochu.adapter.newmain;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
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
import com.velnerel.wochu.beans.newmain.ActsamendEntity;
import com.velnerel.wochu.model.event.EventModel;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.utils.newpage.NewPageJumpLogicUtil;
import com.velnerel.wochu.view.HighlightTextView;

import java.util.List;

public class ThreePicAdapter extends MyBaseAdapter<ActsamendEntity.ActsEntity.ItemsEntity, ThreePicAdapter.VH3Pic> {

    /**
     * Index of the enclosing row in the parent list, sent as parentPosition + 1; the two-argument
     * constructor leaves it at 0.
     */
    private int parentPosition;

    public ThreePicAdapter(Activity context, List<ActsamendEntity.ActsEntity.ItemsEntity> items) {
        super(context, items);
    }

    public ThreePicAdapter(Context context, List<ActsamendEntity.ActsEntity.ItemsEntity> items, int parentPosition) {
        super(context, items);
        this.parentPosition = parentPosition;
    }

    /**
     * Left empty, since onBindViewHolder below does all the binding.
     */
    @Override
    protected void bindItemData(VH3Pic holder, ActsamendEntity.ActsEntity.ItemsEntity datum, final int position) {
    }

    @Override
    public ThreePicAdapter.VH3Pic onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.three_pic_items, parent, false);
        VH3Pic holder = new VH3Pic(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH3Pic holder, final int position) {
        // each row shows three consecutive items
        final List<ActsamendEntity.ActsEntity.ItemsEntity> subList = mData.subList(position * 3, position * 3 + 3);
        // The loop stops at the first slot whose image view is missing from the layout.
        for (int i = 0; i < 3 && holder.imgs[i] != null; i++) {
            if (i == 0) {
                // The first slot loads with setImgFromNet and the other two with
                // setMiddleImgFromNet. Both cast mContext to MainAct, which throws
                // ClassCastException for any other context.
                GlideUtil.setImgFromNet(((MainAct) mContext), subList.get(i).getImgUrl(), holder.imgs[i]);
            } else {
                GlideUtil.setMiddleImgFromNet(((MainAct) mContext), subList.get(i).getImgUrl(), holder.imgs[i]);
            }

            // index is a final copy of i, so each listener reads its own slot.
            final int index = i;
            holder.imgs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    new NewPageJumpLogicUtil(mContext, StringUtils.toInt(subList.get(index).getType(), 0), subList.get(index).getSource()).jumpLogic();
                    // The reported item position is the slot within the row (1 to 3), not the
                    // row's adapter position.
                    EventModel model = new EventModel(mContext, StringUtils.toInt(subList.get(index).getType(), 0), subList.get(index).getSource(), String.valueOf(parentPosition + 1), String.valueOf(index + 1), "3");
                    model.post();
                }
            });
            holder.titles[i].setText(subList.get(i).getTitle());
            // A null or empty title clears both title and subtitle; otherwise the subtitle is
            // shown.
            if (subList.get(i).getTitle() != null && !TextUtils.isEmpty(subList.get(i).getTitle())) {
                holder.subs[i].setText(subList.get(i).getSubtitle());
            } else {
                holder.titles[i].setText("");
                holder.subs[i].setText("");
            }
            // Prices appear only when getIsShowPrice() is positive. Otherwise both price views are
            // blanked, so a reused row doesn't keep old prices.
            if (subList.get(i).getIsShowPrice() > 0) {
                double real_price = subList.get(i).getPrice();
                // p counts integer digits, so 12.5 gives 2. Prices below 1, where log10 is
                // negative, are pinned to 1 before formatPrice.
                int p = (int) Math.log10(real_price) + 1;
                holder.realPrices[i].setText(mContext.getResources().getString(R.string.goods_price, subList.get(i).getPrice()));
                if (subList.get(i).getPrice() < 1) {
                    p = 1;
                }
                holder.realPrices[i].formatPrice(15, p, 18);
                // The market price is shown, struck through, only when it exceeds the selling
                // price.
                if (real_price < subList.get(i).getMarketPrice()) {
                    holder.marketPrices[i].setText(mContext.getResources().getString(R.string.goods_price, subList.get(i).getMarketPrice()));
                    holder.marketPrices[i].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间加删除线
                } else {

                    holder.marketPrices[i].setText("");
                }
            } else {
                holder.realPrices[i].setText("");
                holder.marketPrices[i].setText("");
            }

        }
    }

    @Override
    public int getItemCount() {
        // Integer division: 7 items give 2 rows and the seventh item is never shown, while fewer
        // than 3 items give no rows.
        return mData.size() / 3;
    }

    /**
     * Holds one row's views as parallel arrays, with index i being slot i. The constructor looks
     * them up once, so binding doesn't call findViewById.
     */
    static class VH3Pic extends MyBaseViewHolder {
        private ImageView[] imgs;
        private TextView[] titles;
        private TextView[] subs;
        private HighlightTextView[] realPrices;
        private TextView[] marketPrices;

        public VH3Pic(View itemView) {
            super(itemView);
            imgs = new ImageView[3];
            titles = new TextView[3];
            subs = new TextView[3];
            realPrices = new HighlightTextView[3];
            marketPrices = new TextView[3];
            imgs[0] = (ImageView) itemView.findViewById(R.id.iv_pic1);
            imgs[1] = (ImageView) itemView.findViewById(R.id.iv_pic2);
            imgs[2] = (ImageView) itemView.findViewById(R.id.iv_pic3);
            titles[0] = (TextView) itemView.findViewById(R.id.tv_goods1Name);
            titles[1] = (TextView) itemView.findViewById(R.id.tv_goods2Name);
            titles[2] = (TextView) itemView.findViewById(R.id.tv_goods3Name);
            subs[0] = (TextView) itemView.findViewById(R.id.tv_goods1Des);
            subs[1] = (TextView) itemView.findViewById(R.id.tv_goods2Des);
            subs[2] = (TextView) itemView.findViewById(R.id.tv_goods3Des);
            realPrices[0] = (HighlightTextView) itemView.findViewById(R.id.tv_real_price);
            realPrices[1] = (HighlightTextView) itemView.findViewById(R.id.tv_real_price1);
            realPrices[2] = (HighlightTextView) itemView.findViewById(R.id.tv_real_price2);
            marketPrices[0] = (TextView) itemView.findViewById(R.id.tv_marketPrice);
            marketPrices[1] = (TextView) itemView.findViewById(R.id.tv_marketPrice1);
            marketPrices[2] = (TextView) itemView.findViewById(R.id.tv_marketPrice2);
        }
    }
}
