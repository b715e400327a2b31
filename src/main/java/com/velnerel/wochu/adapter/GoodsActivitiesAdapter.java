/*
 * Binds a list of GoodsGrid items into grid cells inflated from item_goods_grid_activities. Each
 * cell gets a name, a description, a price, a struck-through market price when it differs, a
 * network image and a cart or presale button. Every bind also reloads the tag drawables through
 * init, lights up to five left and three right tag icons chosen from the item's attribute codes,
 * and blanks the unused slots so recycled cells show no stale tags. The GoodsGrid is stored as the
 * tag of the clickable views, so the three shared click listeners read the clicked item back from
 * the view rather than from a position. Clicks go to the OnMyItemClickLitener set through
 * setmOnMyItemClickLitener, and add-to-cart clicks also send TalkingData and GrowingIO events
 * tagged with the search keywords.
 */
package com.velnerel.wochu.adapter;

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

public class GoodsActivitiesAdapter extends RecyclerView.Adapter<GoodsActivitiesAdapter.ViewHolder> {
    /**
     * The caller's list itself, stored by reference, which binding and getItemCount read directly.
     */
    private List<GoodsGrid> goodsList;
    private Context mContext;
    /**
     * View ids of the five left and three right tag slots; ViewHolder looks them up in this order,
     * so slot index i is the view with the i-th id.
     */
    private static final int[] tagLefttIds = {R.id.tag_tip_0, R.id.tag_tip_1, R.id.tag_tip_2, R.id.tag_tip_3, R.id.tag_tip_4};
    private static final int[] tagRightIds = {R.id.tag_0, R.id.tag_1, R.id.tag_2};
    /**
     * Attribute codes of the item being bound, replaced on every bind; it must not be null,
     * because contains is called on it.
     */
    private List<Integer> tagList = new ArrayList<>();
    /**
     * Indexed in step with tagLeft and tagRight: tagImagesL[i] is shown for code tagLeft[i], and
     * tagImagesR[i] for code tagRight[i].
     */
    private Drawable[] tagImagesR, tagImagesL;

    // attribute codes, matched in order against tagImagesL / tagImagesR
    private static final int[] tagLeft = {3, 5, 6, 7, 8};
    private static final int[] tagRight = {1, 2, 4};
    private OnMyItemClickLitener mOnMyItemClickLitener;
    private GrowingIO growingIO;
    /**
     * Search keyword copied into every GrowingIO division event sent from the add-to-cart
     * listener.
     */
    private String keywords;

    /**
     * onMyItemClick is used for the add-to-cart button of a non-presale item. toGoodsDet is used
     * for a tap on the cell or on a presale item's button.
     */
    public interface OnMyItemClickLitener {
        void onMyItemClick(View view, GoodsGrid model);

        void toGoodsDet(View view, GoodsGrid model);
    }

    /**
     * The presale button's listener calls this callback directly, so it has to be set before such
     * a click; the other two listeners skip the call when it is null.
     */
    public void setmOnMyItemClickLitener(OnMyItemClickLitener mOnMyItemClickLitener) {
        this.mOnMyItemClickLitener = mOnMyItemClickLitener;
    }

    public GoodsActivitiesAdapter(Context mContext, List<GoodsGrid> goodsList, String keywords) {
        this.growingIO=GrowingIO.getInstance();
        this.mContext = mContext;
        this.goodsList = goodsList;
        this.keywords=keywords;
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_goods_grid_activities, parent, false);
        ViewHolder goodsGridHolder = new ViewHolder(view);
        return goodsGridHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        int i = 0;
        init(mContext);
        // Every bind hides the category label and shows the info block, so a recycled cell always
        // starts from the goods layout.
        holder.tv_category.setVisibility(View.GONE);
        holder.rl_goods_info.setVisibility(View.VISIBLE);
        holder.tv_det.setText(goodsList.get(position).getDescription());
        holder.tv_goods_name.setText(goodsList.get(position).getGoodsName());
        holder.tv_goods_price.setText(mContext.getString(R.string.goods_price, goodsList.get(position).getPrice()));

        // The original price and its line show only when the market price differs from the price;
        // INVISIBLE rather than GONE keeps their layout space.
        if (goodsList.get(position).getPrice() != goodsList.get(position).getMarketPrice()) {
            holder.tv_goods_original_price.setText(mContext.getString(R.string.goods_price,
                    goodsList.get(position).getMarketPrice()));
            holder.tv_line.setVisibility(View.VISIBLE);
            holder.tv_goods_original_price.setVisibility(View.VISIBLE);
        } else {
            holder.tv_goods_original_price.setVisibility(View.INVISIBLE);
            holder.tv_line.setVisibility(View.INVISIBLE);
        }
        // Clears the old bitmap first, so a recycled cell does not show the previous item's
        // picture while the new one loads.
        holder.img_goods.setImageBitmap(null);

        // The tag under R.id.img_goods remembers the icon URL last requested for this ImageView.
        // On a match the stored URL is reloaded; otherwise the tag is updated first. Either way,
        // the current item's icon is loaded.
        if( holder.img_goods.getTag(R.id.img_goods)!=null&&holder.img_goods.getTag(R.id.img_goods).equals(goodsList.get(position).getIcon())) {
            GlideUtil.setImgFromNet(mContext, holder.img_goods.getTag(R.id.img_goods).toString(), holder.img_goods);
        } else {
            holder.img_goods.setTag(R.id.img_goods,goodsList.get(position).getIcon());
            GlideUtil.setImgFromNet(mContext, goodsList.get(position).getIcon(), holder.img_goods);
        }
        // setFlags replaces the whole flag set with strike-through only, which is why
        // anti-aliasing is switched back on in the next step.
        holder.tv_goods_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_goods_original_price.getPaint().setAntiAlias(true);
        // toDetListener reads the clicked item back from this tag.
        holder.ll_goods_grid.setTag(goodsList.get(position));

        // preSale 0 gives an add-to-cart button and 1 gives a presale button that opens details.
        // Any other value leaves the image and listener the recycled holder already had.
        if(goodsList.get(position).getPreSale()==0) {
            holder.iv_add_cart.setImageResource(R.drawable.main_page_add_cart);
            holder.iv_add_cart.setOnClickListener(listener);
        } else if(goodsList.get(position).getPreSale()==1) {
            holder.iv_add_cart.setImageResource(R.drawable.main_page_presale);
            holder.iv_add_cart.setOnClickListener(goodsDetailListener);
        }
        // Both button listeners read the item from this tag, so it is set after whichever branch
        // ran.
        holder.iv_add_cart.setTag(goodsList.get(position));

        holder.ll_goods_grid.setOnClickListener(toDetListener);
        tagList = goodsList.get(position).getGoodsAttributeImg();
        goodsList.get(position).getGoodsAttributeImg();

        // left tags are filled from slot 0 upwards
        int countL = 0;
        // Walks the five left codes in fixed order and puts each present code's drawable in the
        // next free slot. Example: codes [6, 3] put ic_tip_hot (code 3, i = 0) in slot 0 and
        // ic_tip_sale (code 6, i = 2) in slot 1, leaving countL at 2.
        for (i = 0; i <= 4; i++) {
            if (tagList.contains(tagLeft[i])) {
                holder.goodsTagsL[countL].setImageDrawable(tagImagesL[i]);
                countL++;
                if (countL > 4) {
                    break;
                }
            }
        }
        goodsList.get(position).getGoodsAttributeImg();
        // right tags are filled from slot 2 downwards
        int count = 2;
        // Walks the right codes from last to first and fills slots downward, so the icons pack
        // against slot 2. Example: codes [1, 4] put ic_tips_tuijian in slot 2 and ic_tips_mianxi
        // in slot 1, leaving count at 0.
        for (i = 2; i >= 0; i--) {
            if (tagList.contains(tagRight[i])) {
                holder.goodsTagsR[count].setImageDrawable(tagImagesR[i]);
                count--;
                if (count < 0) {
                    break;
                }
            }
        }

        // Blanks the slots the loops above left unfilled: left slots countL through 4 and right
        // slots 0 through count. In the examples, that is left slots 2 to 4 and right slot 0.
        for (int j = 4; j >= countL; j--) {
            holder.goodsTagsL[j].setImageDrawable(null);
        }
        for (int j = 0; j <= count; j++) {
            holder.goodsTagsR[j].setImageDrawable(null);
        }

    }

    /**
     * Add-to-cart handler for non-presale items. The TalkingData event is sent only when a
     * callback is set. The GrowingIO division event is sent on every click, carrying goods id,
     * name, price as text, OS, app version, a count of 1 and the keyword. A JSONException is
     * printed and the event is dropped.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            GoodsGrid model = (GoodsGrid) v.getTag();
            if (mOnMyItemClickLitener != null) {
                mOnMyItemClickLitener.onMyItemClick(v, model);
                TCAgent.onEvent(mContext, "加入购物车", "商品列表");
            }
            try {
                JSONObject infoMap =new JSONObject();
                infoMap.put("goodID" , model.getGoodsGuid());
                infoMap.put("goodName",model.getGoodsName());
                infoMap.put("goodPrice", model.getPrice()+"");
                infoMap.put("OS", "Android");
                infoMap.put("Version", Utils.getVersion(mContext));
                infoMap.put("cnt",1);
                infoMap.put("divisionKeyword",keywords);
                growingIO.track("division", infoMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Cell tap handler; it forwards the tagged item to toGoodsDet when a callback is set.
     */
    View.OnClickListener toDetListener =new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            GoodsGrid model = (GoodsGrid) v.getTag();
            if (mOnMyItemClickLitener != null) {
                mOnMyItemClickLitener.toGoodsDet(v, model);
            }
        }
    };
    /**
     * Presale button handler; it forwards the tagged item to toGoodsDet.
     */
    View.OnClickListener goodsDetailListener =new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            GoodsGrid model = (GoodsGrid) v.getTag();
            mOnMyItemClickLitener.toGoodsDet(v, model);

        }
    };

    /**
     * Builds fresh drawables on each call, and onBindViewHolder calls it on every bind. The array
     * order must match tagRight {1, 2, 4} and tagLeft {3, 5, 6, 7, 8}, because the bind loops pair
     * them by index.
     */
    public void init(Context context) {
        tagImagesR = new Drawable[]{context.getResources().getDrawable(R.drawable
                .ic_tips_mianxi),
                context.getResources().getDrawable(R.drawable.ic_tips_mianqie),
                context.getResources().getDrawable(R.drawable.ic_tips_tuijian)};
        tagImagesL = new Drawable[]{context.getResources().getDrawable(R.drawable.ic_tip_hot),
                context.getResources().getDrawable(R.drawable.ic_tip_new),
                context.getResources().getDrawable(R.drawable.ic_tip_sale),
                context.getResources().getDrawable(R.drawable.ic_tip_presale),
                context.getResources().getDrawable(R.drawable.ic_tip_group)};
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * Looks up every child view once per inflated cell. goodsTagsL and goodsTagsR are filled in
     * id-array order, so their indexes are the slot numbers used in binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_goods, iv_add_cart;
        public TextView tv_goods_name, tv_goods_price, tv_category;
        public ImageView[] goodsTagsL=new ImageView[5];
        public ImageView[] goodsTagsR=new ImageView[3];
        public LinearLayout ll_goods_grid;
        public RelativeLayout rl_goods_info;
        public TextView tv_goods_original_price, tv_line, tv_det;
        public ViewHolder(View itemView) {

            super(itemView);
            rl_goods_info = (RelativeLayout) itemView.findViewById(R.id.rl_goods_info);
            ll_goods_grid = (LinearLayout) itemView.findViewById(R.id.ll_goods_grid);
            img_goods = (ImageView) itemView.findViewById(R.id.img_goods);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            iv_add_cart = (ImageView) itemView.findViewById(R.id.iv_add_cart);
            tv_goods_original_price = (TextView) itemView.findViewById(R.id.tv_goods_original_price);
            tv_line = (TextView) itemView.findViewById(R.id.tv_line);
            tv_det= (TextView)itemView.findViewById(R.id.tv_det);
            for (int i=0;i<5;i++){
                goodsTagsL[i]=(ImageView) itemView.findViewById(tagLefttIds[i]);
            }
            for (int i=0;i<3;i++){
                goodsTagsR[i] = (ImageView) itemView.findViewById(tagRightIds[i]);
            }
        }
    }

}
