/*
 * Bottom-sheet dialog for picking a delivery date and then a time slot within that date. The
 * caller passes the ShippingDate list. onCreate sizes the window to full width and half the screen
 * height, fills the date list, and seeds the time list from the date whose isCheck flag is set.
 * Tapping a date swaps that date's slots into the shared time adapter and notifies the
 * OnChoiceTimeListener. Tapping a time notifies the listener and closes the dialog half a second
 * later.
 */
package com.velnerel.wochu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.cart.ShippingDate;
import com.velnerel.wochu.beans.cart.ShippingTime;
import com.velnerel.wochu.ui.activity.cart.adapter.ShippingDateAdapter;
import com.velnerel.wochu.ui.activity.cart.adapter.ShippingTimeAdapter;
import com.velnerel.wochu.view.widget.GridItemDecoration;

import java.util.List;

/**
 * 配送时间
 */
public class ChoiceShippingDateDialog extends Dialog {

    /**
     * Kept for building both adapters and for reading the spacing dimension.
     */
    private Context context;
    List<ShippingDate> datas;
    /**
     * Time slots of the current date; replaced on every date tap and handed to
     * mShippingTimeAdapter.
     */
    List<ShippingTime> datasTime;
    /**
     * Taken once in onCreate from the checked date's shippingDescribe; a later date tap changes
     * datasTime but not this value.
     */
    String datasTimeReason;
    /**
     * Created once in initRecyclerViewTime; date taps push new slots into it with setData instead
     * of building a new adapter.
     */
    ShippingTimeAdapter mShippingTimeAdapter;
    /**
     * Optional; while null, taps still update the lists but a time tap never closes the dialog.
     */
    private  OnChoiceTimeListener mListener;

    RecyclerView recyclerViewDate;
    RecyclerView recyclerViewTime;
    TextView tvOk;

    /**
     * Only stores the arguments. Views are looked up in onCreate, which Dialog runs on the first
     * show(), so methods that touch views must wait until then.
     */
    public ChoiceShippingDateDialog( Context context,List<ShippingDate> datas) {
        super(context, R.style.common_dialog_bg);

        this.context=context;
        this.datas=datas;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_choice_shipping_date);

        //设置dialog显示屏幕底部，且宽度占满
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 获取屏幕宽、高用
        final Display mDisplay = window.getWindowManager().getDefaultDisplay();

        // For example, a 1080x1920 display gives a window 1080 wide and 960 tall.
        lp.width = mDisplay.getWidth(); // 宽度
        lp.height = mDisplay.getHeight()/2; // 高度
        window.setAttributes(lp);

        // With bottom gravity, the half-height window fills the lower half of the screen.
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.ranking_pop_animation); // 添加动画

        recyclerViewDate = (RecyclerView) findViewById(R.id.recycler_view_date);
        recyclerViewTime = (RecyclerView) findViewById(R.id.recycler_view_time);
        tvOk = (TextView) findViewById(R.id.tv_ok);

        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The date list is built first; its click listener uses mShippingTimeAdapter, which is
        // created in initRecyclerViewTime below, before any tap can arrive.
        initRecyclerViewDate();

        // If several dates are checked, the last one wins. If none is checked, datasTime and
        // datasTimeReason stay null when they are passed to the time adapter.
        for (ShippingDate shippingDate:datas) {
            if(shippingDate.isCheck){
                datasTime=shippingDate.shippingTimeList;
                datasTimeReason =shippingDate.shippingDescribe;
            }
        }

        initRecyclerViewTime();
    }

    /**
     * 日期
     */
    private void initRecyclerViewDate() {
        ShippingDateAdapter adapter = new ShippingDateAdapter(context, datas);
        recyclerViewDate.setAdapter(adapter);
        recyclerViewDate.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        RecyclerView.ItemDecoration itemDecoration = new GridItemDecoration.SpaceItemDecoration.Builder()
                .setVSpace((int) context.getResources().getDimension(R.dimen.ssmall))
                .setHSpace((int) context.getResources().getDimension(R.dimen.ssmall))
                .build();
        recyclerViewDate.addItemDecoration(itemDecoration);

        adapter.setOnClickListener(new ShippingDateAdapter.OnChoiceDateTimeListener() {
            @Override
            public void onChoiceDateTime(int pos) {
                // pos indexes datas, the same list the date adapter displays.
                datasTime=datas.get(pos).shippingTimeList;
                mShippingTimeAdapter.setData(datasTime);
                if (mListener!=null){
                    mListener.onChoiceTime();
                }
            }
        });
    }

    /**
     * 时间
     */
    private void initRecyclerViewTime() {
        mShippingTimeAdapter = new ShippingTimeAdapter(context, datasTime,datasTimeReason);
        recyclerViewTime.setAdapter(mShippingTimeAdapter);
        recyclerViewTime.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        RecyclerView.ItemDecoration itemDecoration = new GridItemDecoration.SpaceItemDecoration.Builder()
                .setVSpace((int) context.getResources().getDimension(R.dimen.ssmall))
                .setHSpace((int) context.getResources().getDimension(R.dimen.ssmall))
                .build();
        recyclerViewTime.addItemDecoration(itemDecoration);

        mShippingTimeAdapter.setOnClickListener(new ShippingTimeAdapter.OnChoiceTimeListener() {
            @Override
            public void onChoiceTime() {
                if (mListener!=null){
                    mListener.onChoiceTime();
                    // The dismiss is posted instead of run at once, so the dialog stays open 500
                    // ms after the listener returns.
                    final Runnable r = new Runnable() {
                        public void run() {
                            dismiss();
                        }
                    };

                    // A Handler built with no arguments uses the current thread's Looper, here the
                    // UI thread handling the click.
                    android.os.Handler handler=new android.os.Handler();
                    handler.postDelayed(r,500);

                }

            }
        });
    }


    /**
     * tvOk is assigned only in onCreate, so call this after show(); it replaces any earlier OK
     * listener.
     */
    public void onClickOk(View.OnClickListener mListener){
        tvOk.setOnClickListener(mListener);
    }

    public void setOnChoiceListener(OnChoiceTimeListener mListener){
        this.mListener=mListener;
    }

    /**
     * Fired after both date taps and time taps; it passes no argument, so the chosen date or slot
     * is not handed to the receiver.
     */
    public  interface OnChoiceTimeListener{
        void onChoiceTime();
    }
}
