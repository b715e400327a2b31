/*
 * Fills rows of favourite goods from a list of GoodsGrid. getView reuses a HolderView stored in
 * each row's tag, then sets the name, the formatted price and the network image, and tags the
 * favourite icon with its goods. The one click listener given to the constructor is shared by
 * every icon and can read the tapped goods from that tag. addItems appends to the list the adapter
 * was built with and asks the view to redraw.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

public class FavorityAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsGrid> mList;
    /**
     * May be null. When present, it is set once on each favourite icon as that row's holder is
     * created.
     */
    private View.OnClickListener mListener;

    public FavorityAdapter(Context mContext, List<GoodsGrid> mList, View.OnClickListener onClickListener) {
        this.mContext = mContext;
        this.mList = mList;
        mListener = onClickListener;
    }

    // 获取Holder里的各控件
    private HolderView getHolderView(View convertView) {
        HolderView holderView = new HolderView();
        holderView.cartView = convertView.findViewById(R.id.cart_view);
        holderView.goodsImg = (ImageView) convertView.findViewById(R.id.img_goods);
        holderView.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
        holderView.priceTv = (TextView) convertView.findViewById(R.id.tv_price);
        holderView.favoriteImg = (ImageView) convertView.findViewById(R.id.img_favorite);
        if (mListener != null) {
            holderView.favoriteImg.setOnClickListener(mListener);
        }
        convertView.setTag(holderView);

        return holderView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    public void addItems(List<GoodsGrid> items) {
        // The constructor's list object itself is extended, so the caller's list grows too.
        // notifyDataSetChanged makes the adapter view query getCount and getView again.
        mList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_item_favorite, null);
            holder = getHolderView(convertView);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        GoodsGrid goodsGrid = mList.get(position);
        if (goodsGrid != null) {
            holder.nameTv.setText(goodsGrid.getGoodsName());
            // goods_price is a format string, and getString substitutes the price into it.
            holder.priceTv.setText(mContext.getString(R.string.goods_price, goodsGrid.getPrice()));

            GlideUtil.setImgFromNet(mContext, mList.get(position).getIcon(), holder.goodsImg);
            // The icon is re-tagged on every bind, so a recycled icon reports the goods now in its
            // row rather than the one it was first bound to.
            holder.favoriteImg.setTag(goodsGrid);
        }

        return convertView;
    }

    class HolderView {
        public View cartView;
        public ImageView goodsImg;
        public TextView nameTv;
        public TextView priceTv;

        public ImageView favoriteImg;
    }

}
