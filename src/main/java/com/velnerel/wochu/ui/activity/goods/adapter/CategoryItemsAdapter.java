/*
 * Binds one goods card per GoodsGrid in a grid list, filling the name, description, picture,
 * prices, label icons and attribute icons into views looked up through MyBaseViewHolder.
 * bindItemData runs on each bind, so every view it touches is either set or cleared, because
 * holders are reused between items. Two click paths leave the card: the add button either adds one
 * unit to the cart through CartBO and posts a "getCartCnt" event, or, for presale goods, opens
 * GoodsDetActivity with the same extras as a tap on the whole card.
 */
package com.velnerel.wochu.ui.activity.goods.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.MyBaseAdapter;
import com.velnerel.wochu.adapter.MyBaseViewHolder;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.view.HighlightTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CategoryItemsAdapter extends MyBaseAdapter<GoodsGrid,MyBaseViewHolder> {

    private static final int tagLeft[]= {3,5,6,7,8};
    private static final int tagRight[]= {1,2,4};
    private static final int tagLefttIds[] = {R.id.tag_tip_0,R.id.tag_tip_1};
    private static final int tagRightIds[] = {R.id.tag_0,R.id.tag_1,R.id.tag_2};
    private static final int attibudes[] = {R.id.iv_attribute1,R.id.iv_attribute2,R.id.iv_attribute3};
    /**
     * Filled only by init, which only the Context constructor calls.
     */
    private int [] tagImagesR;
    private int [] tagImagesL;

    /**
     * Java picks this overload whenever the argument's static type is Activity, and it does not
     * call init, so tagImagesR and tagImagesL stay null for adapters built this way.
     */
    public CategoryItemsAdapter(Activity context, List<GoodsGrid> datas) {
        super(context, datas);

    }

    public CategoryItemsAdapter(Context context, List<GoodsGrid> datas) {
        super(context, datas);
        init(context);
    }

    public void init(Context context){
        tagImagesR = new int[] {R.drawable.ic_tips_mianxi,R.drawable.ic_tips_mianqie,R.drawable.ic_tips_tuijian};
        tagImagesL = new int[] {R.drawable.ic_tip_hot,R.drawable.ic_tip_new,R.drawable.ic_tip_sale,R.drawable.ic_tip_presale,R.drawable.ic_tip_group};
        HashMap<String,ArrayList<String>> flowTip = new HashMap<>();

    }

    @Override
    protected void bindItemData(MyBaseViewHolder holder, GoodsGrid data, int position) {
        // Type 0 labels become a highlighted prefix on the name, and type 1 labels become up to
        // two small network icons; other label types are ignored.
        List<GoodsGrid.Label> labels = data.getGoodsLabels();
        boolean findNameTagImg = false;
        int iconIndex = 0;
        if(labels!=null && labels.size()>0) {
            for (int i = 0; i < labels.size(); i++) {
                if (labels.get(i).getLabelType() == 0) {
                    // Only the first type 0 label is used; later ones are skipped once
                    // findNameTagImg is true.
                    if (!findNameTagImg) {
                        HighlightTextView highlightTextView = (HighlightTextView) holder.itemView.findViewById(R.id.tv_goods_name);
                        highlightTextView.setHighlightColor(Color.parseColor("#6eb042"));
                        // The shown text is the label name followed by the goods name, and the
                        // highlight covers the first labelName.length() characters, which is
                        // exactly the prefix.
                        highlightTextView.beginSmallHighlightStart(labels.get(i).getLabelName()+ data.getGoodsName(),labels.get(i).getLabelName().length() ,13);
                        findNameTagImg = true;
                    }
                } else if (labels.get(i).getLabelType() == 1) {
                    // Only two icon slots exist, but iconIndex keeps counting so the clearing loop
                    // below sees the full count.
                    if (iconIndex <2) {
                        holder.setNetImage(mContext, tagLefttIds[iconIndex], labels.get(i).getLabelUrl(),2);
                    }
                    iconIndex++;
                }
            }

        }
        // Clears the icon slots not filled above: with iconIndex 1, only i == 2 passes the test
        // and tag_tip_1 is cleared; with 0 both are cleared; with 2 or more neither is.
        for (int i = 1; i < 3; i++) {
            if( i>iconIndex){
                holder.clearImage(mContext,tagLefttIds[i-1]);
            }
        }
        holder.set_text(R.id.tv_det,data.getDescription());
        // Falls back to the plain name when no type 0 label set the highlighted text, so a reused
        // holder never keeps the previous item's name.
        if( labels==null || labels.size()==0 || !findNameTagImg) {
            holder.set_text(R.id.tv_goods_name,data.getGoodsName() );

        }

        holder.setNetImage(mContext, R.id.img_goods, data.getPicUrl(),2);
        holder.set_text(R.id.tv_goods_price,mContext.getString(R.string.goods_price,data.getPrice()));

        // The market price shows only when it is above the selling price; INVISIBLE rather than
        // GONE keeps the card height the same on both paths.
        if (data.getPrice() < data.getMarketPrice()) {
            holder.set_text(R.id.tv_goods_original_price, mContext.getString(R.string.goods_price, data.getMarketPrice()));
            holder.setVisibility(R.id.tv_line, View.VISIBLE);
            holder.setVisibility(R.id.tv_goods_original_price, View.VISIBLE);
        }else {
            holder.setVisibility(R.id.tv_line, View.INVISIBLE);
            holder.setVisibility(R.id.tv_goods_original_price, View.INVISIBLE);
        }
        holder.addStrike(R.id.tv_goods_original_price);
        // Listeners are set again on every bind, replacing whatever the reused holder had from its
        // previous item.
        if(data.getPreSale()==0) {
            holder.setLocalImage(mContext, R.id.iv_add_cart, R.drawable.ic_plus);
            holder.setOnclick(R.id.iv_add_cart, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The cast needs mContext to be a BaseActivity; any other Context throws
                    // ClassCastException on tap.
                    CartBO.getInstance().addCart((BaseActivity) mContext, data.getGoodsGuid(), 1);
                    // Posted after the add call returns, with the tag "getCartCnt" that
                    // subscribers match on.
                    EventBus.getDefault().post(1, "getCartCnt");
                }
            });
        }else{
            holder.setLocalImage(mContext, R.id.iv_add_cart, R.drawable.main_page_presale);
            holder.setOnclick(R.id.iv_add_cart, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Same intent as the whole-card tap below, so for presale goods the button
                    // only opens the detail page.
                    Intent intent = new Intent(mContext, GoodsDetActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsGuid", data.getGoodsGuid());
                    bundle.putString("intent_from", "secondCategory");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                };
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, GoodsDetActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("goodsGuid", data.getGoodsGuid());
                bundle.putString("intent_from", "secondCategory");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        List<Integer> goodsAttributeImgs = data.getGoodsAttributeImg();
        if(goodsAttributeImgs!=null){
            // Only the first three attribute codes are shown; slots beyond the list size are GONE.
            // A code with no case clears its image.
            for (int i = 0; i < attibudes.length; i++) {
                if (i >= goodsAttributeImgs.size()) {
                    holder.setVisibility(attibudes[i], View.GONE);
                }else{
                    holder.setVisibility(attibudes[i], View.VISIBLE);
                    switch (goodsAttributeImgs.get(i).intValue()){

                        case 3:
                            holder.setLocalImage(mContext,attibudes[i], R.drawable.ic_tip_hot);
                            break;
                        case 5:
                            holder.setLocalImage(mContext,attibudes[i], R.drawable.ic_tip_new);
                            break;
                        case 6:
                            holder.setLocalImage(mContext,attibudes[i], R.drawable.ic_tip_sale);
                            break;
                        case 8:
                            holder.setLocalImage(mContext,attibudes[i], R.drawable.ic_tip_group);
                            break;
                        case 7:
                            holder.setLocalImage(mContext,attibudes[i], R.drawable.ic_tip_presale);
                            break;
                        case 2:
                            holder.setLocalImage(mContext,attibudes[i], R.drawable.ic_tips_mianqie);
                            break;
                        case 1:
                            holder.setLocalImage(mContext,attibudes[i], R.drawable.ic_tips_mianxi);
                            break;
                        case 4:
                            holder.setLocalImage(mContext,attibudes[i], R.drawable.ic_tips_tuijian);
                            break;
                        default:
                            holder.clearImage(mContext,attibudes[i]);
                            break;
                    }
                }
            }

        }else{
            // With no attribute list all three images are cleared, but their visibility is left as
            // the previous bind set it.
            for (int i: attibudes){
                holder.clearImage(mContext,i);
            }
        }
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_goods_grid_new, parent, false);
        MyBaseViewHolder viewHolder = new MyBaseViewHolder(v);
        return viewHolder;
    }



}
