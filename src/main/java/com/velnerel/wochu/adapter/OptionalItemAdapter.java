/*
 * Lists the goods of one package group with checkboxes and caps how many can be selected at the
 * group's getSelectedCount. Selection is kept in each goods entity's temporary checked flag;
 * binding copies it to the checkbox, and a row click toggles it through the shared onMyCLick
 * listener. After each accepted change, the group is marked checked when the cap is reached and
 * OnSelectedItemListener is notified.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.optional.OPtionalPackageDetailEntity;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

public class OptionalItemAdapter extends RecyclerView.Adapter<OptionalItemAdapter.ViewHolder> {
    private Context mContext;
    private List<OPtionalPackageDetailEntity.GroupsEntity.GoodsListEntity> mDataList;
    /**
     * Holds the result of the last isCheckAll() run and is refreshed only when that method is
     * called.
     */
    private boolean isCheckAll = false;
    OPtionalPackageDetailEntity.GroupsEntity groupsEntity;

    private OnSelectedItemListener mOnSelectedItemListener;

    public interface OnSelectedItemListener {
        void onItemSelectedResult(int itemIndex, int childIndex, boolean isCheck);
    }

    public OptionalItemAdapter(Context mContext, int itemIndex, OPtionalPackageDetailEntity.GroupsEntity groupsEntity) {
        this.mContext = mContext;
        this.groupsEntity = groupsEntity;
        mDataList = groupsEntity.getGoodsList();
    }

    public void setmOnSelectedItemListener(OnSelectedItemListener mOnSelectedItemListener) {
        this.mOnSelectedItemListener = mOnSelectedItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optional_detail_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The root's id is set to the position and its tag to the goods entity, which onMyCLick
        // reads back from the tapped view.
        holder.llRoot.setId(position);
        holder.llRoot.setTag(mDataList.get(position));

        // The image view's tag holds the icon URL last bound to it; either way the image is
        // reloaded, and the tag is replaced only when the URL differs.
        if (holder.mIv_goods_img.getTag() != null && holder.mIv_goods_img.getTag().equals(mDataList.get(position).getIcon())){
            GlideUtil.setImgFromNet(holder.mIv_goods_img.getContext(),holder.mIv_goods_img.getTag().toString(),holder.mIv_goods_img);

        }else{
            holder.mIv_goods_img.setTag(mDataList.get(position).getIcon());
            GlideUtil.setImgFromNet(holder.mIv_goods_img.getContext(),mDataList.get(position).getIcon(),holder.mIv_goods_img);
        }

        holder.mTv_goods_name.setText(mDataList.get(position).getGoodsName());//设置listitem 名称

        SetSelectedState(holder.mCb_goods_selected, mDataList.get(position).isTmpChecked());

    }

    private void SetSelectedState(CheckBox pCheckBox, Boolean pIsChecked) {
        if (pIsChecked) {
            pCheckBox.setChecked(true);
        } else {
            if (!isCheckAll) {
                pCheckBox.setChecked(false);
            } else {
                pCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 选择的数量是否已达上限
     * @return
     */
    boolean isCheckAll(){
        // Counts checked items and returns true as soon as the count equals the group's limit;
        // e.g. with a limit of 2 and items 0 and 3 checked, it stops at item 3. Since the count is
        // at least 1 when compared, a limit of 0 is never reported as reached.
        int checkedCount=0;
        for (int i=0;i<mDataList.size();i++){
            if (mDataList.get(i).isTmpChecked()){
                checkedCount++;
                if (checkedCount == groupsEntity.getSelectedCount()) {
                    isCheckAll = true;
                    return true;
                }
            }
        }
        isCheckAll = false;
        return false;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIv_goods_img;
        TextView mTv_goods_name;
        CheckBox mCb_goods_selected;
        LinearLayout llRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            mIv_goods_img = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            mTv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            mCb_goods_selected = (CheckBox) itemView.findViewById(R.id.cb_goods_selected);
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
            llRoot.setOnClickListener(onMyCLick);
        }

    }

    /**
     * One listener instance serves all rows; as a field initialized when the adapter is built, it
     * already exists when any ViewHolder attaches it.
     */
    public View.OnClickListener onMyCLick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OPtionalPackageDetailEntity.GroupsEntity.GoodsListEntity mGoodsListEntity = (OPtionalPackageDetailEntity.GroupsEntity.GoodsListEntity) v.getTag();
            // The checkbox is found inside the tapped root view, so it must be a child of ll_root
            // in the item layout.
            CheckBox mCb_goods_selected = (CheckBox) v.findViewById(R.id.cb_goods_selected);
            if (mGoodsListEntity != null) {
                boolean isChecked = !mGoodsListEntity.isTmpChecked();
                // Only checking is blocked at the cap; unchecking is always allowed, since
                // isChecked is then false.
                if (isCheckAll() && isChecked) {
                    Toast.makeText(mContext, mContext.getString(R.string.package_limit_str), Toast.LENGTH_SHORT).show();
                    return;
                }
                mCb_goods_selected.setChecked(isChecked);
                mGoodsListEntity.setTmpChecked(isChecked);
                // The cap is recomputed after the change so the group's checked state follows the
                // new selection, e.g. reaching 2 of 2 marks it checked and dropping to 1 unmarks
                // it.
                isChecked = isCheckAll();
                groupsEntity.setChecked(isChecked);
                mOnSelectedItemListener.onItemSelectedResult(0, 0, true);
            }
        }

    };
}
