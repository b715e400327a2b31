/*
 * Binds a list of GoodsGrid items into product cards for a RecyclerView: name, description, price,
 * a struck-through market price, a picture loaded through GlideUtil, and rows of small tag images.
 * Each bind reloads the tag drawables through init. It also stores the item as the tag of the card
 * and of the cart button, so the shared click listeners can read that tag back to know which item
 * was tapped. Taps go to the OnMyItemClickLitener set by the host, either to add to the cart or to
 * open details. The cart listener also reports the item to GrowingIO under the page group set in
 * the constructor, and to TalkingData.
 */
package com.velnerel.wochu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @File com.velnerel.wochu.adapter.GoodsGridAdapter
 * @Description: 商品的Adapter
 */
public class GoodsGridAdapter extends RecyclerView.Adapter<GoodsGridAdapter.ViewHolder> {

    private Context mContext;
    private List<GoodsGrid> goodsList;
    private Drawable[] tagImagesL;
    private Drawable[] tagImagesR;
    /**
     * View ids of the five left tag slots and three right tag slots in the item layout; ViewHolder
     * fills goodsTagsL and goodsTagsR in this order, so the index here is the slot index.
     */
    private static final int[] tagLefttIds = {R.id.tag_tip_0,R.id.tag_tip_1,R.id.tag_tip_2,R.id.tag_tip_3,R.id.tag_tip_4};
    private static final int[] tagRightIds = {R.id.tag_0,R.id.tag_1,R.id.tag_2};
    //商品标签，热，新，特，团，面吸，面切，推荐
    private static final int[] tagLeft = {3,5,6,7,8};
    /**
     * Codes for the right slots, paired by index with tagImagesR. Likewise the code at index i of
     * tagLeft uses tagImagesL[i], so both orders must match the drawable order in init.
     */
    private static final int[] tagRight = {1,2,4};
    /**
     * Holds the tag codes of the item bound last; it is replaced on every bind.
     */
    private List<Integer> tagList = new ArrayList<>();
    private OnMyItemClickLitener mOnMyItemClickLitener;
    private GrowingIO growingIO = GrowingIO.getInstance();
    /**
     * Shared add-to-cart handler for all rows; it finds the item through the tag set on
     * iv_add_cart during bind. The host callback and the TalkingData event fire only when a
     * listener is set, while the GrowingIO searchResult event is sent on every tap, with a count
     * of 1 and the price as a string.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            GoodsGrid goods = (GoodsGrid) v.getTag();
            if (mOnMyItemClickLitener != null) {
                mOnMyItemClickLitener.onMyItemClick(v, goods);
                TCAgent.onEvent(mContext,"加入购物车","商品列表");
            }
            try {
                JSONObject json = new JSONObject();
                json.put("goodID", goods.getGoodsGuid());
                json.put("goodName", goods.getGoodsName());
                json.put("goodPrice", goods.getPrice() + "");
                json.put("OS", "Android");
                json.put("Version", Utils.getVersion(mContext));
                json.put("cnt", 1);
                growingIO.track("searchResult", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Used in place of the cart handler for pre-sale items, so that button opens the item's
     * details through toGoodsDet.
     */
    View.OnClickListener goodsDetailListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            GoodsGrid good = (GoodsGrid) v.getTag();
            mOnMyItemClickLitener.toGoodsDet(v, good);
        }
    };

    public void setmOnMyItemClickLitener(OnMyItemClickLitener
                                                 mOnMyItemClickLitener) {
        this.mOnMyItemClickLitener = mOnMyItemClickLitener;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * The context is cast to Activity to set the GrowingIO page group, so it must be an Activity.
     */
    public GoodsGridAdapter(Context context, List<GoodsGrid> goodsList) {
        this.mContext = context;
        this.goodsList = goodsList;
        growingIO.setPageGroup((Activity) mContext,"searchResult");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from
                (parent.getContext()).inflate(R.layout.item_goods_grid_old, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rebuilds the tag drawable arrays before the tag loops below read them.
        init(mContext);
        holder.tv_category.setVisibility(View.GONE);
        holder.rl_goods_info.setVisibility(View.VISIBLE);
        holder.tv_det.setText(goodsList.get(position).getDescription());
        holder.tv_goods_name.setText(goodsList.get(position).getGoodsName());
        holder.tv_goods_price.setText(mContext.getString(R.string.goods_price, goodsList.get(position).getPrice()));
        // When the sale price differs from the market price, the market price and tv_line are
        // shown; otherwise both turn INVISIBLE, which keeps their space so the card layout does
        // not shift.
        if (goodsList.get(position).getPrice() != goodsList.get(position).getMarketPrice()){
            holder.tv_goods_original_price.setText(mContext.getString(R
                            .string.goods_price,
                    goodsList.get(position).getMarketPrice()));
            holder.tv_line.setVisibility(View.VISIBLE);
            holder.tv_goods_original_price.setVisibility(View.VISIBLE);
        } else {
            holder.tv_goods_original_price.setVisibility(View.INVISIBLE);
            holder.tv_line.setVisibility(View.INVISIBLE);
        }
        holder.img_goods.setTag(R.id.img_goods, goodsList.get(position).getIcon());
        GlideUtil.setMiddleImgFromNet(mContext, goodsList.get(position).getIcon(), holder.img_goods);
        // setFlags replaces the paint flags with strike-through alone, so anti-aliasing is
        // switched back on right after.
        holder.tv_goods_original_price.getPaint().setFlags(Paint
                .STRIKE_THRU_TEXT_FLAG);
        holder.tv_goods_original_price.getPaint().setAntiAlias(true);
        // Both tags carry the item so the shared listeners can recover it from the clicked view.
        holder.ll_goods_grid.setTag(goodsList.get(position));
        holder.iv_add_cart.setTag(goodsList.get(position));
        //加入购物车
        if(goodsList.get(position).getPreSale() == 0) {
            holder.iv_add_cart.setImageResource(R.drawable.ic_goods_det_add_cart);
            holder.iv_add_cart.setOnClickListener(listener);
        } else  if(goodsList.get(position).getPreSale() == 1) {
            holder.iv_add_cart.setImageResource(R.drawable.main_page_presale);
            holder.iv_add_cart.setOnClickListener(goodsDetailListener);
        }

        // Tapping the card opens details, but only when a callback is set.
        holder.ll_goods_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(
                    View v) {
                VdsAgent.onClick(this, v);
                GoodsGrid goods = (GoodsGrid) v.getTag();
                if (mOnMyItemClickLitener != null) {
                    mOnMyItemClickLitener.toGoodsDet(v, goods);
                }
            }
        });

        tagList = goodsList.get(position).getGoodsAttributeImg();
        goodsList.get(position).getGoodsAttributeImg();
        // count is the next free left slot; matches are packed from slot 0 in the order of
        // tagLeft. Example: codes [3, 7] put tagImagesL[0] in slot 0 and tagImagesL[3] in slot 1,
        // leaving count at 2.
        int count = 0;
        //判断标签在数组的第几位,然后显示对应的图片
        //左边
        for(int i = 0; i <= 4; ++i) {
            if(tagList.contains(tagLeft[i])) {
                holder.goodsTagsL[count].setImageDrawable(tagImagesL[i]);
                ++count;
                if(count > 4) {
                    break;
                }
            }
        }
        // count2 is the next free right slot, filled from slot 2 downward so right tags pack
        // against the right end. Example: codes [1, 4] put tagImagesR[2] in slot 2 and
        // tagImagesR[0] in slot 1, leaving count2 at 0.
        int count2 = 2;
        //右边
        goodsList.get(position).getGoodsAttributeImg();
        for(int i = 2; i >= 0; --i) {
            if(tagList.contains(tagRight[i])) {
                holder.goodsTagsR[count2].setImageDrawable(tagImagesR[i]);
                --count2;
                if(count2 < 0) {
                    break;
                }
            }
        }

        // Clears the slots a recycled row may still show: left slots count to 4 and right slots 0
        // to count2. With all three right tags set, count2 is -1 and nothing on the right is
        // cleared; with none set it stays 2 and all three are cleared.
        int start= 4;
        int end = 0;
        //把多余的图片隐藏掉
        for(int i = start; i >= count; --i) {
            holder.goodsTagsL[i].setImageDrawable(null);
        }

        for(int i = end; i <= count2; ++i) {
            holder.goodsTagsR[i].setImageDrawable(null);
        }
    }

    /**
     * Loads the tag drawables. The index order must match tagRight and tagLeft, since bind picks
     * image i for code i of those arrays.
     */
    public void init(Context context) {
        tagImagesR = new Drawable[3];
        tagImagesR[0] = context.getResources().getDrawable(R.drawable.ic_tips_mianxi);
        tagImagesR[1] = context.getResources().getDrawable(R.drawable.ic_tips_mianqie);
        tagImagesR[2] = context.getResources().getDrawable(R.drawable.ic_tips_tuijian);

        tagImagesL = new Drawable[5];
        tagImagesL[0] = context.getResources().getDrawable(R.drawable.ic_tip_hot);
        tagImagesL[1] = context.getResources().getDrawable(R.drawable.ic_tip_new);
        tagImagesL[2] = context.getResources().getDrawable(R.drawable.ic_tip_sale);
        tagImagesL[3] = context.getResources().getDrawable(R.drawable.ic_tip_presale);
        tagImagesL[4] = context.getResources().getDrawable(R.drawable.ic_tip_group);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * onMyItemClick handles add-to-cart taps; toGoodsDet opens an item's details from the card or
     * from the pre-sale button.
     */
    public interface OnMyItemClickLitener {
        public void onMyItemClick(View view, GoodsGrid goods);
        public void toGoodsDet(View view, GoodsGrid goodsGrid);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_goods;
        public LinearLayout ll_goods_grid;
        public TextView tv_category;
        public RelativeLayout rl_goods_info;
        public TextView tv_goods_name;
        public TextView tv_goods_price;
        public TextView tv_goods_original_price;
        public TextView tv_line;
        public ImageView iv_add_cart;
        public TextView tv_det;//商品描述
        public ImageView[] goodsTagsL = new ImageView[5];//商品标签左边
        public ImageView[] goodsTagsR = new ImageView[3];//商品标签右边

        /**
         * Looks up every view once per inflated row; the tag slots are filled from the id tables,
         * so goodsTagsL[i] is the view with id tagLefttIds[i].
         */
        public ViewHolder(View view) {
            super(view);
            rl_goods_info = (RelativeLayout) view.findViewById(R
                    .id.rl_goods_info);
            ll_goods_grid = (LinearLayout) view.findViewById(R
                    .id.ll_goods_grid);
            img_goods = (ImageView) view.findViewById(R.id
                    .img_goods);
            tv_category = (TextView) view.findViewById(R.id.tv_category);
            tv_goods_name = (TextView) view.findViewById(R
                    .id.tv_goods_name);
            tv_goods_price = (TextView) view.findViewById(R.id
                    .tv_goods_price);
            iv_add_cart = (ImageView) view.findViewById(R.id
                    .iv_add_cart);
            tv_goods_original_price = (TextView) view.findViewById(R.id
                    .tv_goods_original_price);
            tv_line = (TextView) view.findViewById(R.id.tv_line);
            tv_det = (TextView) view.findViewById(R.id.tv_det);
            for (int i = 0; i < 5; ++i) {
                goodsTagsL[i] = (ImageView) view.findViewById(tagLefttIds[i]);
            }
            for (int i = 0; i < 3; ++i) {
                goodsTagsR[i] = (ImageView) view.findViewById(tagRightIds[i]);
            }
        }
    }
}
