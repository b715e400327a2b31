/*
 * Lists the goods of a combination in a ListView, each row with a checkbox, picture, name, price
 * and quantity picker. getView reuses rows through a HolderView kept in the row's tag and writes
 * each item's state into it. The plus and minus buttons share cartListener, which updates the
 * item's count, refreshes the buttons through setStatus and reports the new count to the
 * ICntChange listener set by setmListener. Checkbox changes are reported with the row position,
 * and a tap on minus at a count of 1 is ignored.
 */
package com.velnerel.wochu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.interfaces.ICntChange;
import com.velnerel.wochu.beans.goods.GoodsCombine;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class GoodsCombineAdapter extends BaseAdapter {
    private List<GoodsCombine.GoodsCombineInfo> mList;
    private Context mContext;
    private Fragment mFragment;
    private ICntChange mListener;

    public class ItemPos {
        public int groupPos;
        public int childPos;

        public ItemPos(int groupPos, int childPos) {
            this.groupPos = groupPos;
            this.childPos = childPos;
        }
    }

    @SuppressWarnings("deprecation")
    public GoodsCombineAdapter(Context context, List<GoodsCombine.GoodsCombineInfo> goodsCombines) {
        this.mContext = context;
        this.mList = goodsCombines;
    }

    @SuppressWarnings("deprecation")
    public GoodsCombineAdapter(Fragment fragment, List<GoodsCombine.GoodsCombineInfo> goodsCombines) {
        this.mFragment = fragment;
        // The fragment must be attached, since its activity serves as the context for inflation
        // and string lookups.
        this.mContext = fragment.getActivity();
        this.mList = goodsCombines;
    }

    public void setmListener(ICntChange mListener) {
        this.mListener = mListener;
    }

    /**
     * Without a listener a click changes nothing, not even the shown count. The button's tag must
     * be the HolderView set in getView, and the count view's tag must be the bound item; the new
     * count is stored in item.count so that rebinding the row shows it.
     */
    View.OnClickListener cartListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // ----商品数量的监听----//
            if (GoodsCombineAdapter.this.mListener != null) {
                HolderView holder = (HolderView) view.getTag();
                TextView cntView = holder.countTv;
                int cartNum = Integer.parseInt(cntView.getText().toString());
                GoodsCombine.GoodsCombineInfo item = (GoodsCombine.GoodsCombineInfo) cntView.getTag();
                switch (view.getId()) {
                    case R.id.btn_num_add:
                        cartNum++;
                        cntView.setText("" + cartNum);
                        item.count = cartNum;
                        setStatus(holder);
                        mListener.onAddClick("", item.count);
                        break;
                    case R.id.btn_num_sub:
                        // Minus at 1 returns before any change: going from 2 to 1 works and
                        // disables minus in setStatus, but a further tap at 1 is dropped.
                        if (cartNum == 1) {
                            return;
                        }
                        cartNum--;
                        cntView.setText("" + cartNum);
                        item.count = cartNum;
                        setStatus(holder);
                        mListener.onDesClick("", item.count);
                        break;
                }
            }
        }
    };

    // 封装的获得view中的各个控件
    private HolderView getHolderView(View view) {
        HolderView holderView = new HolderView();
        holderView.goodsCb = (CheckBox) view.findViewById(R.id.cb_goods);
        holderView.goodsImg = (ImageView) view.findViewById(R.id.img_goods);
        holderView.nameTv = (TextView) view.findViewById(R.id.tv_name);
        holderView.priceTv = (TextView) view.findViewById(R.id.tv_price);
        holderView.countTv = (TextView) view.findViewById(R.id.tv_num_buy);
        holderView.subBtn = (Button) view.findViewById(R.id.btn_num_sub);
        holderView.addBtn = (Button) view.findViewById(R.id.btn_num_add);
        holderView.countTv = (TextView) view.findViewById(R.id.tv_num_buy);
        holderView.goodsCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                Integer pos = (Integer) buttonView.getTag();
                // getView sets the position tag before setChecked, so a change fired while binding
                // reports the row's current position; before the first bind the tag is null and
                // nothing is reported.
                if (GoodsCombineAdapter.this.mListener != null && pos != null) {
                    mListener.onChecked(pos, isChecked);
                }
            }
        });
        // getView replaces these count-view tags with the HolderView on every bind, and the
        // HolderView is what cartListener casts the tag to.
        holderView.subBtn.setTag(holderView.countTv);
        holderView.addBtn.setTag(holderView.countTv);
 		holderView.subBtn.setOnClickListener(cartListener);
		holderView.addBtn.setOnClickListener(cartListener);
        // Storing the holder on the row lets getView fetch it again when the row is recycled.
        view.setTag(holderView);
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout_ attributes are not applied; the
            // lint warning for this is suppressed on the class.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_combine_item, null);
            holder = getHolderView(convertView);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        GoodsCombine.GoodsCombineInfo goods = mList.get(position);
        if (goods != null) {
            holder.nameTv.setText(goods.getGoodsName());
            holder.goodsCb.setTag(position);
            // 是否是锁定商品
            if (goods.isRequired == 1) {
                holder.goodsCb.setVisibility(View.INVISIBLE);
            } else if (goods.isRequired == 0) {
                holder.goodsCb.setVisibility(View.VISIBLE);
            }
            holder.goodsCb.setChecked(goods.checked);
			holder.priceTv.setText(mContext.getString(R.string.goods_price, goods.getPrice()));
			// The count text must stay an integer, since setStatus and cartListener parse it back
			// with Integer.parseInt.
			holder.countTv.setText("" + goods.count);
 			holder.countTv.setTag(goods);
			holder.addBtn.setTag(holder);

            GlideUtil.setImgFromNet(mContext, mList.get(position).getIcon(), holder.goodsImg);

            holder.subBtn.setTag(holder);
            setStatus(holder);
			}
        return convertView;
    }

	void setStatus(HolderView holder) {
		// A count of 1 disables minus and any other count enables it; plus is enabled in both
		// cases.
		int cartNum = Integer.parseInt(holder.countTv.getText().toString());
		if (cartNum == 1) {
			holder.subBtn.setEnabled(false);
			holder.addBtn.setEnabled(true);
		} else {
			holder.subBtn.setEnabled(true);
			holder.addBtn.setEnabled(true);
		}
	}





    /**
     * Per-row view cache, kept in the row's tag and also reached through the button tags.
     */
    class HolderView {
        public CheckBox goodsCb;
        public ImageView goodsImg;
        public TextView nameTv;
        public TextView priceTv;
        public TextView countTv;
        public Button addBtn;
        public Button subBtn;

    }

}
