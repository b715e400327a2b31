/*
 * Shows GoodsGrid items as cells from goods_cell_item: price, a struck-through original price when
 * it differs, name and a middle-size network image. A tap on the cell opens GoodsDetActivity for
 * the item stored in the root view's tag. A tap on the cart icon hands the clicked adapter
 * position to an OnItemClickLitener. setSelected records a position and rebinds every row.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

public class GoodsCellAdapter extends RecyclerView.Adapter<GoodsCellAdapter.ViewHolder>{
    /**
     * The caller's list, stored by reference, which binding and getItemCount read directly.
     */
    private List<GoodsGrid> mItems = null;
    private Context mContext;
    /**
     * Starts at 0 and is replaced by setSelected.
     */
    private int mSelectPos;

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    public GoodsCellAdapter(Context context, List<GoodsGrid> items) {
        mContext = context;
        mItems = items;
        mSelectPos = 0;
    }

    /**
     * notifyDataSetChanged makes the RecyclerView rebind all visible rows, not only the old and
     * new selection.
     */
    public void setSelected(int position)
    {
        mSelectPos = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_cell_item,
                parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GoodsGrid category =mItems.get(position);
        holder.tvPrice.setText(mContext.getString(R.string.goods_price,mItems.get(position).getPrice()));
        // When the prices match, the original-price text is cleared, so the strike-through applied
        // below has nothing to draw on.
        if(mItems.get(position).getPrice()!=mItems.get(position).getMarketPrice()){
            holder.tvPriceOriginal.setText(mContext.getString(R.string.goods_price,mItems.get(position).getMarketPrice()));

        }else{
            holder.tvPriceOriginal.setText("");
        }
        // setFlags replaces all of the paint's flags, so the existing ones are kept alongside strike-through.
        holder.tvPriceOriginal.getPaint().setFlags(holder.tvPriceOriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.rootView.setTag(mItems.get(position));
        holder.nameTv.setText(mItems.get(position).getGoodsName());
        holder.rootView.setTag(category);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                holder.getLayoutPosition();
                // Reads the item from the root view's tag rather than from the bound position, so
                // the click matches the item last bound to this cell.
                GoodsGrid model = (GoodsGrid)v.getTag();
                Intent i=new Intent(mContext, GoodsDetActivity.class);
                i.putExtra("goodsGuid",model.getGoodsGuid());
                i.putExtra("intent_from","goodsDetail");
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity, so this start works with whatever context the
                // adapter holds.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);

            }
        });
        GlideUtil.setMiddleImgFromNet(holder.imgGoods.getContext(),category.getIcon(),holder.imgGoods);

        // The cart listener is attached only if a callback is set at bind time, so
        // setOnItemClickLitener has to be called before rows are bound; a recycled holder keeps
        // any listener attached earlier.
        if (mOnItemClickLitener != null)
        {
            holder.mIv_to_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The position is read at click time, so it reflects the current layout even
                    // if items moved after the bind.
                    int position = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Finds each child view once, when the cell is inflated, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPrice,tvPriceOriginal,nameTv;
        public ImageView imgGoods;
        private ImageView mIv_to_cart;
        public View rootView;
        public ViewHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvPriceOriginal= (TextView)itemView.findViewById(R.id.tv_price_original);
            imgGoods=(ImageView)itemView.findViewById(R.id.img_goods);
            rootView = itemView.findViewById(R.id.root_view);
            nameTv=(TextView)itemView.findViewById(R.id.tv_name);
            mIv_to_cart=(ImageView)itemView.findViewById(R.id.iv_to_cart);
        }
    }
}
