/*
 * Delivery time picker built from a CartTimeRoot: one wheel lists the available dates and a second
 * lists the time slots of the chosen date. The constructor copies the texts and the date list out
 * of root. onCreate binds the views, fills the texts and calls listDateTime, which turns each
 * date's slot list into strings and links the wheels so a new date reloads the slots. Confirm
 * reads the text selected on both wheels, passes it to the listener and dismisses; cancel notifies
 * and dismisses.
 */
package com.velnerel.wochu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.opensource.wheelview.WheelView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.address.delivery.DeliveryShippingdatalistInfo;
import com.velnerel.wochu.beans.address.delivery.ShippingtimelistInfo;
import com.velnerel.wochu.beans.cart.CartTimeRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送时间dialog
 */
public class WochuDialogForTime extends Dialog implements View.OnClickListener{
    private Context mContext;
    private TextView mTv_error_msg;
    private TextView mTv_content;
    private TextView mTv_hint;
    private TextView mTv_selected_date;
    private TextView mTv_selected_time;
    private Button mBut_dialog_cancel;
    private Button mBut_dialog_confirm;
    private WheelView mTime_select_date;
    private WheelView mTime_select_limit;

    private String dialogTitleStr;
    private String dialogContentStr;
    private String dialogHintStr;

    private String shippingDateTemp;
    private String shippingTimeTemp;

    /**
     * One entry per date, each with its own slot list; only listDateTime reads it.
     */
    private List<DeliveryShippingdatalistInfo> times ;

    private String dialogTimeStr;
    private String dialogCancelStr;
    private String dialogConfirmStr;

    private OnTimeDialogButListener mOnDialogButListener;
    /**
     * root is read at once, so it must not be null; the listener is later used without a null
     * check.
     */
    public WochuDialogForTime(Context context, String dialogTitleStr, CartTimeRoot root, String dialogCancelStr, String dialogConfirmStr, OnTimeDialogButListener onTimeDialogButListener) {
        super(context, R.style.WochuDialog);
        this.mContext = context;
        this.dialogTitleStr = dialogTitleStr;
        this.dialogContentStr = root.getDescribes();
        this.dialogHintStr = root.getSamedaydescription();
        this.times = root.getShippingdatelist();
        // Only shown as text in tv_selected_time; it does not preselect either wheel.
        this.dialogTimeStr = root.getCurrentshippingdatetime();
        this.dialogCancelStr = dialogCancelStr;
        this.dialogConfirmStr = dialogConfirmStr;
        this.mOnDialogButListener = onTimeDialogButListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_for_time_layout);
        setCancelable(false);
        bindViews();
        initData();
    }

    private void bindViews() {
        mTv_error_msg = (TextView) findViewById(R.id.tv_error_msg);
        mTv_content = (TextView) findViewById(R.id.tv_content);
        mTv_hint = (TextView) findViewById(R.id.tv_hint);
        mTime_select_date = (WheelView) findViewById(R.id.time_select_date);
        mTime_select_limit = (WheelView) findViewById(R.id.time_select_limit);
        mTv_selected_time = (TextView) findViewById(R.id.tv_selected_time);
        mBut_dialog_cancel = (Button) findViewById(R.id.but_dialog_cancel);
        mBut_dialog_confirm = (Button) findViewById(R.id.but_dialog_confirm);
        mTv_selected_date = (TextView) findViewById(R.id.tv_selected_date);
        mTv_selected_time = (TextView) findViewById(R.id.tv_selected_time);
    }

    private void initData() {
        mTv_error_msg.setText(dialogTitleStr);
        mTv_content.setText(dialogContentStr);
        mTv_hint.setText(dialogHintStr);
        mTv_selected_time.setText(dialogTimeStr);
        mBut_dialog_cancel.setText(dialogCancelStr);
        mBut_dialog_confirm.setText(dialogConfirmStr);
        mBut_dialog_cancel.setOnClickListener(this);
        mBut_dialog_confirm.setOnClickListener(this);

        listDateTime(times);

    }

    private void listDateTime(List<DeliveryShippingdatalistInfo> times) {

        final ArrayList<String> items = new ArrayList<String>();
        // timeLists.get(i) holds the slot strings for items.get(i); endSelect relies on this
        // shared index.
        final List<ArrayList<String>> timeLists = new ArrayList<ArrayList<String>>(times.size());
        for(int i=0;i<times.size();i++){
            items.add(times.get(i).getShippingDate());
            List<ShippingtimelistInfo>  timeInfos = times.get(i).getShippingtimelist();
            ArrayList<String> values = new ArrayList<String>();

            for(int j=0;j<timeInfos.size();j++){

                values.add(timeInfos.get(j).getShippingTime());

            }

            timeLists.add(values);

        }

        mTime_select_date.setData(items);
        mTime_select_date.setDefault(0);

        // Shows the first date's slots; an empty date list makes get(0) throw
        // IndexOutOfBoundsException, so times needs at least one entry.
        mTime_select_limit.setData(timeLists.get(0));
        mTime_select_limit.setDefault(0);

        // 切换日期时刷新对应的时间段列表
        mTime_select_date.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                // id is the chosen date's index, the same index used to build timeLists. Example:
                // picking the second date loads timeLists.get(1) and selects its first slot.
                mTime_select_limit.resetData(timeLists.get(id));
                mTime_select_limit.setDefault(0);

            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        // Both callbacks are empty; the slot wheel is only read on confirm.
        mTime_select_limit.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
            }

            @Override
            public void selecting(int id, String text) {
            }
        });



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_dialog_cancel:
                mOnDialogButListener.cancel();
                dismiss();
                break;
            case R.id.but_dialog_confirm:
                // Values are read at click time, so they are whatever the wheels show now, not
                // dialogTimeStr.
                shippingDateTemp=mTime_select_date.getSelectedText();
                shippingTimeTemp=mTime_select_limit.getSelectedText();
                mOnDialogButListener.confirm(shippingDateTemp,shippingTimeTemp);
                dismiss();
                break;
        }
    }
    /**
     * 设定回调监听接口
     *
     */
    public interface OnTimeDialogButListener {
         void cancel();
         /**
          * Receives the date text and slot text exactly as shown on the wheels.
          */
         void confirm(String shippingDateTemp,String shippingTimeTemp);
    }
}
