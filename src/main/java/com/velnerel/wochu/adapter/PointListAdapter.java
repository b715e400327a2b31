/*
 * Fills the points history list, one row per Points record, recycling row views through a holder
 * stored in the view tag. Each row shows the type name, the update time formatted by the shared
 * pattern, a signed score and, when the record has a target, an order number line. A null list
 * gives zero rows.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.points.Points;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.math.MathUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 我的积分列表中的积分适配器
 */

public class PointListAdapter extends BaseAdapter {
    private Context context;
    private List<Points> list;
    /**
     * One formatter per adapter, reused for every row's update time.
     */
    private SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public PointListAdapter(Context context, List<Points> pointList) {
        this.context = context;
        this.list = pointList;
    }

    public int getCount() {
        return list==null?0:list.size();
    }

    public Points getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The id is the position itself; records carry no stable id here.
        return position;
    }

    /**
     * Holds the holder of the most recently bound row only; each getView call reassigns it.
     */
    private ViewHolder holder;
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(list == null){
            return null;
        }else{
            if(convertView == null){
                // Inflated with a null parent, so layout params on the row root are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_new_point,null);
                holder = new ViewHolder();
                holder.tv_point_from = (TextView) convertView.findViewById(R.id.tv_point_from);
                holder.tv_point_date = (TextView) convertView.findViewById(R.id.tv_point_date);
                holder.tv_point_num = (TextView) convertView.findViewById(R.id.tv_point_num);
                holder.tv_point_intro = (TextView) convertView.findViewById(R.id.tv_point_intro);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            Points point = list.get(position);
            // A null record leaves the recycled row showing whatever it displayed before.
            if(point != null){
                //设置积分记录来源信息
                holder.tv_point_from.setText(point.getTypeName());

                //设置积分记录日期
                holder.tv_point_date.setText(CommonUtil.getStrTime(point.getUpdatedTime(),sdf));

                //设置积分记录数值
                if(point.getType()==1){
                    holder.tv_point_num.setText("-"+ MathUtils.subOneHundred(Double.valueOf(point.getScore())));
                }else {
                    holder.tv_point_num.setText("+"+MathUtils.subOneHundred(Double.valueOf(point.getScore())));
                }
                // A null or empty target hides the order line, and VISIBLE is set again in the
                // other branch because recycled rows may have hidden it.
                if(point.getTarget()==null||"".equals(point.getTarget())){
                    holder.tv_point_intro.setVisibility(View.GONE);
                }else{
                    holder.tv_point_intro.setVisibility(View.VISIBLE);
                    holder.tv_point_intro.setText("订单号:"+point.getTarget());
                }
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_point_from;//积分记录来源
        private TextView tv_point_date;//积分记录日期
        private TextView tv_point_num;//积分记录个数
        private TextView tv_point_intro;//积分记录订单号
    }
}
