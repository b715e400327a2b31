/*
 * Lists payment methods with an icon, a name and an optional description, and reports row taps to
 * one listener. The constructor drops methods with id 3 from the given list and keeps that same
 * list. onBindViewHolder maps each id to an icon and stores the position as the row's tag.
 * onClick, shared by every row, reads that tag back and passes it on, unless the tap came within
 * 500 ms of the previous one. curMiles and lastTime hold the tap timing that all rows share.
 */
package com.velnerel.wochu.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.orders.PaytypeListInfo;

import java.util.List;

public class PayWayListAdapter extends RecyclerView.Adapter<PayWayListAdapter.PayWayListAdapterViewHolder> implements View.OnClickListener{

    private Context mContext;
    private List<PaytypeListInfo> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * Stays null until setmOnItemClickListener is called, and taps before that are dropped without
     * notice.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Time of the latest tap in milliseconds; lastTime takes the previous value on each tap. Both
     * start at 0, so the first tap always passes the 500 ms check.
     */
    private long curMiles = 0l;
    private long lastTime = 0l;

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    public PayWayListAdapter(Context context, List<PaytypeListInfo> mList) {
        this.mContext = context;

        // Removes entries from the caller's own list, not from a copy, so the caller sees those
        // entries gone as well.
        for (int i = 0; i < mList.size(); i++) {
            //删除ID是3的支付方式
            if(mList.get(i).getId()==3){
                mList.remove(i);
            }
        }
        this.mList = mList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(PayWayListAdapterViewHolder holder, int position) {
        // Picks the icon by payment id. Several ids share cod_pay_icon, and an id with no case
        // shows no image.
        switch (mList.get(position).getId()){

            case 1:
                holder.mPay_way_tag.setImageResource(R.drawable.cod_pay_icon);/*货到付款*/
                break;
            case 2:
                holder.mPay_way_tag.setImageResource(R.drawable.cod_pay_icon);
                break;
            case 3:
                holder.mPay_way_tag.setImageResource(R.drawable.cod_pay_icon);
                break;
            case 5:
                holder.mPay_way_tag.setImageResource(R.drawable.alipay_pay_icon);/*支付宝*/
                break;
            case 6:
                holder.mPay_way_tag.setImageResource(R.drawable.weixin_pay_icon);/*微信支付*/
                break;
            case 7:
                holder.mPay_way_tag.setImageResource(R.drawable.ccb_pay_icon);/*建设银行*/
                break;
            case 11:
                holder.mPay_way_tag.setImageResource(R.drawable.cmbchina_pay_icon);/*招商银行*/
                break;
            case 10:
                holder.mPay_way_tag.setImageResource(R.drawable.baogang_pay_icon);
                break;
            case 15:
                holder.mPay_way_tag.setImageResource(R.drawable.cmbc_pay_icon);/*民生银行*/
                break;
            case 18:
                holder.mPay_way_tag.setImageResource(R.drawable.un_pay_icon);/*银联支付*/
                break;
            case 20:
                holder.mPay_way_tag.setImageResource(R.drawable.abc_pay_icon);/*农业银行*/
                break;
            case 21:
                holder.mPay_way_tag.setImageResource(R.drawable.best_pay_icon);
                break;
            case 22:
                holder.mPay_way_tag.setImageResource(R.drawable.bocom_pay_icon);/*交通银行*/
                break;
            case 23:
                holder.mPay_way_tag.setImageResource(R.drawable.icon_spdb);/*浦发银行*/
                break;
            case 33:
                holder.mPay_way_tag.setImageResource(R.drawable.cod_pay_icon);
                break;
            case 31:
                holder.mPay_way_tag.setImageResource(R.drawable.icon_mi_pay);/*小米支付*/
                break;
            case 26:
                holder.mPay_way_tag.setImageResource(R.drawable.icon_samsung_pay);/*三星pay*/
                break;
            case 8:
                holder.mPay_way_tag.setImageResource(R.drawable.cod_pay_icon);
                break;
            case 27:
                holder.mPay_way_tag.setImageResource(R.drawable.icon_huawei_pay);/*华为支付*/
                break;
            case 28:
                holder.mPay_way_tag.setImageResource(R.drawable.icon_meizu_pay);/*魅族支付*/
                break;

            case 4:
                holder.mPay_way_tag.setImageResource(R.drawable.un_pay_icon);
                break;
            case 32:
                holder.mPay_way_tag.setImageResource(R.drawable.cod_pay_icon);
                break;
            case 29:
                holder.mPay_way_tag.setImageResource(R.drawable.cod_pay_icon);
                break;
            case 30:
                holder.mPay_way_tag.setImageResource(R.drawable.cod_pay_icon);
                break;
            // Clearing the drawable matters on reuse: without it, an unknown id would keep the
            // icon of the row this holder showed before.
            default:
                holder.mPay_way_tag.setImageDrawable(null);
                break;

        }
        // The name is set every time. The description is shown only when its text is non-null and
        // non-empty; otherwise GONE removes its space.
        holder.mPay_way_title.setText(mList.get(position).getName());
        if(mList.get(position).getDescription()!= null&&!mList.get(position).getDescription().equals("")){
            holder.pay_way_des.setText(mList.get(position).getDescription());
            holder.pay_way_des.setVisibility(View.VISIBLE);
        }else{
            holder.pay_way_des.setVisibility(View.GONE);
        }

        // Holders are reused across positions, so the tag must be reset on every bind. onClick
        // unboxes it as the position it reports to the listener.
        holder.itemView.setTag(position);
    }

    @Override
    public PayWayListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =mLayoutInflater.inflate(R.layout.item_pay_way_list,parent,false);
        PayWayListAdapterViewHolder holder = new PayWayListAdapterViewHolder(view);
        // The adapter itself is the click listener of every row, so all rows share one debounce
        // timer.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Hands the click to the GrowingIO analytics agent first, and this happens even for taps
        // that the debounce then drops.
        VdsAgent.onClick(this, v);

        //防止500毫秒内重复点击
        lastTime = curMiles;
        curMiles = System.currentTimeMillis();
        // The gap is measured from the previous tap, dropped taps included: taps at 1000, 1300 and
        // 1700 ms give gaps of 300 and 400, so only the first tap reaches the listener.
        boolean isIntervalEnough = ((curMiles-lastTime)<500)?false:true;
        if(isIntervalEnough){
            if (mOnItemClickListener != null) {
                //注意这里使用getTag方法获取数据
                mOnItemClickListener.onRcItemClick(null, (int) v.getTag());
            }
        }

    }

    public static class PayWayListAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView mPay_way_tag;
        TextView mPay_way_title;
        TextView pay_way_des;

        public PayWayListAdapterViewHolder(View itemView) {
            super(itemView);
            // findViewById gives null for an id missing from item_pay_way_list, and that only
            // shows up when onBindViewHolder uses the field.
            mPay_way_tag = (ImageView) itemView.findViewById(R.id.pay_way_tag);
            mPay_way_title = (TextView) itemView.findViewById(R.id.pay_way_title);
            pay_way_des = (TextView) itemView.findViewById(R.id.pay_way_des);
        }
    }
    /**
     * 声明点击接口
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * This adapter always passes view as null.
         */
        void onRcItemClick(View view, int position);
    }
}
