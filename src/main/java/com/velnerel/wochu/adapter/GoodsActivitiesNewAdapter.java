/*
 * Binds GoodsGrid items into cells inflated from item_goods_grid_new, using MyBaseViewHolder
 * helpers in bindItemData. Goods labels decide the title and the first two tag slots: the first
 * text label is highlighted in front of the goods name, and image labels load into the tag slots.
 * Attribute codes pick up to three local icons. The cart button either adds one unit through
 * CartBO, posts a cart-count event and records a GrowingIO division event, or, for presale items,
 * opens GoodsDetActivity, which is also what a tap on the cell does. Each click listener is built
 * per bind and captures the item directly, so no view tags are needed.
 */
package com.velnerel.wochu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.HighlightTextView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class GoodsActivitiesNewAdapter extends MyBaseAdapter<GoodsGrid, MyBaseViewHolder> {
    private int[] tagImagesR, tagImagesL;
    // attribute codes, matched in order against tagImagesL / tagImagesR
    private static final int[] tagLeft = {3, 5, 6, 7, 8};
    private static final int[] tagRight = {1, 2, 4};
    private static final int[] tagLefttIds = {R.id.tag_tip_0, R.id.tag_tip_1, R.id.tag_tip_2, R
            .
                    id.tag_tip_3, R.id
            .tag_tip_4};
    private static final int[] tagRightIds = {R.id.tag_0, R.id.tag_1, R.id.tag_2};
    private static final int[] attibudes = {R.id.iv_attribute1, R.id.iv_attribute2, R.id
            .iv_attribute3};


    private GrowingIO growingIO = GrowingIO.getInstance();// GrowingIO统计
    private String keywords;// GrowingIO统计

    /**
     * Does not call init or set keywords, so division events from an adapter built this way carry
     * a null keyword.
     */
    public GoodsActivitiesNewAdapter(Activity context, List<GoodsGrid> list) {
        super(context, list);
    }
    /**
     * Casts the adapter's context to Activity for the GrowingIO page group, and the cart handler
     * later casts it to BaseActivity, so the context must be a BaseActivity.
     */
    public GoodsActivitiesNewAdapter(Context context, List<GoodsGrid> list,String keywords) {
        super(context, list);
        init(context);
        this.keywords=keywords;
        growingIO.setPageGroup((Activity)mContext, "searchResult");

    }
    public void init(Context context) {
        tagImagesR = new int[]{R.drawable.ic_tips_mianxi, R.drawable.ic_tips_mianqie, R.drawable
                .ic_tips_tuijian};
        tagImagesL = new int[]{R.drawable.ic_tip_hot, R.drawable.ic_tip_new, R.drawable
                .ic_tip_sale, R.drawable.ic_tip_presale, R.drawable.ic_tip_group};
        new HashMap<>();

    }
    @Override
    protected void bindItemData(MyBaseViewHolder holder, final GoodsGrid data, int pos) {
        // Set to 1 once the first text label has been written into the title. Later text labels
        // are then ignored, and the plain-name fallback below is skipped.
        int flag=0;
        List<GoodsGrid.Label>list=data.getGoodsLabels();
        // Blanks tag_tip_0 and tag_tip_1, so a recycled cell keeps no image labels from its
        // previous item.
        clearImages(holder, tagLefttIds, 2);
        if(list!=null&&list.size()>0) {
            int k0=0;// 标签数量变量
            for (int i=0;i<list.size();i++){
                if(list.get(i).getLabelType()==0){// 区分文字标签和图片标签
                    if(flag==0) {
                        HighlightTextView hv = (HighlightTextView) holder.itemView.findViewById(R.id.tv_goods_name);
                        hv.setHighlightColor(Color.parseColor("#6eb042"));
                        // The title becomes the label name followed by the goods name, with the
                        // highlight starting at 0 and spanning the label's length; a 2-character
                        // label highlights the first 2 characters.
                        hv.beginSmallHighlightStart((list.get(i).getLabelName()+data.getGoodsName()), list.get(i).getLabelName().length(), 13);
                        flag=1;
                    }
                } else {
                    // 后台图片标签（两个）

                    if (k0<2) {
                        // k0 counts every image label, but only the first two are loaded, into
                        // tag_tip_0 and tag_tip_1; a third or later image label is skipped.
                        holder.setNetImage(mContext, tagLefttIds[k0],
                                list.get(i).getLabelUrl(), 2);
                    }
                    k0++;
                }
            }
        }
        holder.set_text(R.id.tv_det,data.getDescription());
        // Without a text label nothing has set the title yet, so the plain goods name is written.
        if(list==null||list.size()==0||flag==0){
            //无文字标签
            holder.set_text(R.id.tv_goods_name,data.getGoodsName());
        }
        holder.setNetImage(mContext, R.id.img_goods, data.getPicUrl(), 2);
        holder.set_text(R.id.tv_goods_price, mContext.getString(R.string.goods_price, data
                .getPrice()));
        // The original price shows only when the market price is above the price. An equal or
        // lower market price hides it and its line while keeping their space.
        if (data.getPrice() < data.getMarketPrice()) {
            holder.set_text(R.id.tv_goods_original_price, mContext.getString(R.string.goods_price,
                    data.getMarketPrice()));
            holder.setVisibility(R.id.tv_line, View.VISIBLE);
            holder.setVisibility(R.id.tv_goods_original_price, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_line, View.INVISIBLE);
            holder.setVisibility(R.id.tv_goods_original_price, View.INVISIBLE);
        }
        holder.addStrike(R.id.tv_goods_original_price);
        // Any preSale value other than 0 is treated as presale.
        if (data.getPreSale() == 0) {
            holder.setLocalImage(mContext, R.id.iv_add_cart, R.drawable.ic_plus);
            holder.setOnclick(R.id.iv_add_cart, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Adds one unit of the item, which needs the context to be a BaseActivity. The
                    // EventBus post then sends 1 under the tag getCartCnt. After that, a division
                    // event with goods id, name, price as text, OS, app version, count 1 and
                    // keyword goes to GrowingIO, and a JSONException is only printed.
                    CartBO.getInstance().addCart((BaseActivity) mContext, data.getGoodsGuid(), 1);
                    EventBus.getDefault().post(1,"getCartCnt");
                    try {
                        JSONObject infoMap =new JSONObject();
                        infoMap.put("goodID" , data.getGoodsGuid());
                        infoMap.put("goodName",data.getGoodsName());
                        infoMap.put("goodPrice",data.getPrice()+"");
                        infoMap.put("OS", "Android");
                        infoMap.put("Version", Utils.getVersion(mContext));
                        infoMap.put("cnt",1);
                        infoMap.put("divisionKeyword", keywords);
                        growingIO.track("division", infoMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            holder.setLocalImage(mContext, R.id.iv_add_cart, R.drawable.main_page_presale);
            holder.setOnclick(R.id.iv_add_cart, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Opens the goods detail screen with the goods guid and secondCategory as its
                    // origin, the same intent the cell tap builds below.
                    Intent intent = new Intent(mContext, GoodsDetActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("goodsGuid", data.getGoodsGuid());
                    mBundle.putString("intent_from", "secondCategory");
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, GoodsDetActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("goodsGuid", data.getGoodsGuid());
                mBundle.putString("intent_from", "secondCategory");
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
            }
        });
        // Maps at most the first three attribute codes to iv_attribute1 to iv_attribute3 by
        // position. For example, [6, 1] sets ic_tip_sale and then ic_tips_mianxi, and leaves
        // iv_attribute3 empty. Codes outside 1 to 8 leave their slot empty.
        List<Integer> li = data.getGoodsAttributeImg();
        // All three slots are blanked first, so a null list or fewer than three codes leaves the
        // remaining slots empty instead of showing a recycled cell's icons.
        clearImages(holder, attibudes, attibudes.length);
        if (li != null) {
            for (int k = 0; k < 3; k++) {
                // Stops early when the list holds fewer than three codes.
                if (k == li.size()) {
                    break;
                }
                switch (li.get(k)) {
                    case 1:
                        holder.setLocalImage(mContext, attibudes[k], R.drawable.ic_tips_mianxi);
                        break;
                    case 2:
                        holder.setLocalImage(mContext, attibudes[k], R.drawable.ic_tips_mianqie);
                        break;
                    case 3:
                        holder.setLocalImage(mContext, attibudes[k], R.drawable.ic_tip_hot);
                        break;
                    case 4:
                        holder.setLocalImage(mContext, attibudes[k], R.drawable.ic_tips_tuijian);
                        break;
                    case 5:
                        holder.setLocalImage(mContext, attibudes[k], R.drawable.ic_tip_new);
                        break;
                    case 6:
                        holder.setLocalImage(mContext, attibudes[k], R.drawable.ic_tip_sale);
                        break;
                    case 7:
                        holder.setLocalImage(mContext, attibudes[k], R.drawable.ic_tip_presale);
                        break;
                    case 8:
                        holder.setLocalImage(mContext, attibudes[k], R.drawable.ic_tip_group);
                        break;
                }
            }
        }
    }

    /**
     * Nulls the drawable of the first count views in ids. count must not exceed ids.length, and
     * each id must name an ImageView in the item, or the index or the cast fails.
     */
    private static void clearImages(MyBaseViewHolder holder, int[] ids, int count) {
        for (int i = 0; i < count; i++) {
            ((ImageView) holder.itemView.findViewById(ids[i])).setImageDrawable(null);
        }
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context and passes the parent only for layout params,
        // without attaching to it.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_goods_grid_new, parent, false);
        return new MyBaseViewHolder(v);
    }
}
