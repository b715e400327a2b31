/*
 * Lets the user change the delivery time slot and/or the delivery address of an existing order.
 * onCreate reads the order and an optional preselected date and time from the intent. It then
 * fetches shipping dates, their time slots and the user's addresses, filling a date wheel, a slot
 * wheel and a list. The user can fix a slot with the confirm-time button and/or check an address;
 * each choice is kept in fields. The bottom button opens a dialog whose confirm sends a JSON
 * change request, falling back to the order's current values for anything not chosen, and on
 * success notifies the order details screen through EventBus and closes.
 */
package com.velnerel.wochu.ui.activity.addman;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.opensource.wheelview.WheelView;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.address.MainPageAlterTimeAddAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.DeleteAddressInfo;
import com.velnerel.wochu.beans.address.GetLoadHomeSameDayInfo;
import com.velnerel.wochu.beans.address.delivery.timeadd.DeliveryAddTimeInfo;
import com.velnerel.wochu.beans.address.delivery.timeadd.DeliveryShippingdatalistInfo;
import com.velnerel.wochu.beans.address.delivery.ShippingtimelistInfo;
import com.velnerel.wochu.beans.orders.OrderDet;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.ViewFinder;
import com.velnerel.wochu.view.dialog.WochuDialog;
import com.velnerel.wochu.view.widget.DividerItemDecoration;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as its own click listener for the buttons and its own touch listener for the two wheels;
 * both callbacks dispatch on view id.
 */
public class AlterDistributionAddTimeAct extends BaseActivity implements View.OnClickListener, View.OnTouchListener {


    /**
     * Optional extra holding a date string; the date wheel starts on it only if it equals one of
     * the server's date labels exactly.
     */
    public static final String INTENT_FROM_INDEX_PAGE_DATE = "intent_from_index_page_date";
    /**
     * Optional extra holding a slot label, matched exactly against the slot labels of the
     * preselected date.
     */
    public static final String INTENT_FROM_INDEX_PAGE_TIME = "intent_from_index_page_time";
    public static final String INTENT_GET_LOAD_HOME_SAMEDAY_INFO = "GetLoadHomeSameDayInfo";
    /**
     * Required extra: onCreate calls getOrderSn on it without a null check, so starting this
     * screen without an OrderDet throws.
     */
    public static final String INTENT_ALTERDISTRIBUTIONADDTIMEACT_ORDER_DETAIL = "INTENT_AlterDistributionAddTimeAct_order_detail";

    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private WheelView mTime_select_date;
    private WheelView mTime_select_limit;
    private Button mBut_confirm_time;
    private Button mBottom_but;
    private Button mAlterAddTime_but;
    private TextView mDis_notice;
    /**
     * tempDate and tempTime stay null until the confirm-time button copies the wheel texts into
     * them; a non-null tempDate makes the request use these instead of the order's own time.
     */
    private String tempDate;
    private String tempTime;
    private EditText mEt_alter_add_time_reason;
    private List<String> addLists;
    private RecyclerView mRecycler_view;
    private MainPageAlterTimeAddAdapter mMainPageTimeAddAdapter;
    private GetLoadHomeSameDayInfo mGetLoadHomeSameDayInfo;
    private String intentDate;
    private String intentTime;
    private OrderDet mOrderDet;
    private String alterOrderSn;
    /**
     * startTime and endTime are set from the wheels' current indices whenever an address row is
     * clicked.
     */
    private int startTime;
    private int endTime;
    /**
     * Mirrors the last check state reported by the address adapter; when true, the bottom button
     * no longer requires a confirmed time slot.
     */
    private boolean addrChecked = false;
    /**
     * The selected address fields are null until an address is checked; null or empty values make
     * the request fall back to the matching field of mOrderDet.
     */
    private String selectedRegion;
    private String selectedAddress;
    private String selectedConsignee;
    private String Selectedmobile;
    private String streetNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alt_dis_add_tim_layout);
        // Registration is needed for the @Subscriber method updateAddList and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        mGetLoadHomeSameDayInfo = (GetLoadHomeSameDayInfo) getIntent().getSerializableExtra(INTENT_GET_LOAD_HOME_SAMEDAY_INFO);
        intentDate = getIntent().getStringExtra(INTENT_FROM_INDEX_PAGE_DATE);
        intentTime = getIntent().getStringExtra(INTENT_FROM_INDEX_PAGE_TIME);
        mOrderDet = (OrderDet) getIntent().getSerializableExtra(INTENT_ALTERDISTRIBUTIONADDTIMEACT_ORDER_DETAIL);
        alterOrderSn = mOrderDet.getOrderSn();
        LogUtils.i(alterOrderSn);
        // initView must run first, because initData attaches listeners to the views that initView
        // looks up.
        initView();
        initData();

    }

    private void initView() {


        addLists = new ArrayList<>();
        ViewFinder finder = new ViewFinder(this);
        mTv_title = (TextView) finder.find(R.id.tv_title);
        mTv_control = (TextView) finder.find(R.id.tv_control);
        // The id new_add_but goes into mBottom_but, while bottom_but goes into mAlterAddTime_but;
        // onClick switches on these ids, not on the field names.
        mBottom_but = (Button) findViewById(R.id.new_add_but);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTime_select_date = (WheelView) findViewById(R.id.time_select_date);
        mTime_select_limit = (WheelView) findViewById(R.id.time_select_limit);
        mDis_notice = (TextView) findViewById(R.id.dis_notice);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);

        mRecycler_view.setLayoutManager(layoutManager);
        // 设置分隔线
        mRecycler_view.addItemDecoration(new DividerItemDecoration(this, 1));

        mAlterAddTime_but = (Button) findViewById(R.id.bottom_but);

        mEt_alter_add_time_reason = (EditText) findViewById(R.id.et_alter_add_time_reason);

        mBut_confirm_time = (Button) findViewById(R.id.but_confirm_time);

    }

    @SuppressLint("NewApi")
    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.alter_distribution_time_address));
        mTv_control.setVisibility(View.INVISIBLE);
        mTv_control.setOnClickListener(this);
        mBottom_but.setOnClickListener(this);
        mBottom_but.setText(getResources().getString(R.string.add_man_new_add_new));


        mAlterAddTime_but.setOnClickListener(this);
        mAlterAddTime_but.setText(getResources().getString(R.string.add_man_alter_add_time));

        // These touch listeners stop the enclosing layout from taking over drags on the wheels;
        // see onTouch.
        mTime_select_date.setOnTouchListener(this);
        mTime_select_limit.setOnTouchListener(this);
        mBut_confirm_time.setOnClickListener(this);
        getDisTimAndAdd();
    }

    /**
     * Loads dates, slots and addresses, then rebuilds the wheels and the address list. Without a
     * network it returns silently. updateAddList calls it again, which replaces the adapter and
     * its listeners.
     */
    private void getDisTimAndAdd() {
        ApiClients apiClients = new ApiClients();
        if (baseHasNet()) {
            // onBefore shows the loading dialog and onAfter hides it, so the dialog is dismissed
            // after both success and error.
            OkHttpClientManager.getAsyn(apiClients.getSameDayAdressShippingDateList(), new OkHttpClientManager.ResultCallback<BaseBean<DeliveryAddTimeInfo>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese(e.toString());
                    e.printStackTrace();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<DeliveryAddTimeInfo> response) {
                    // When data is null, nothing on screen changes and no message is shown.
                    final DeliveryAddTimeInfo deliveryAddTimeInfo = response.getData();
                    if (deliveryAddTimeInfo != null) {
                        mDis_notice.setText(deliveryAddTimeInfo.getSamedaydescription());
                        final List<DeliveryShippingdatalistInfo> deliveryShippingdatalistInfos = deliveryAddTimeInfo.getShippingdatelist();
                        // The wheels are filled first; the item click listener below depends on
                        // their indices lining up with this same list.
                        listDateTime(deliveryShippingdatalistInfos);


                        // 加载配送地址列表
                        mMainPageTimeAddAdapter = new MainPageAlterTimeAddAdapter(AlterDistributionAddTimeAct.this, deliveryAddTimeInfo.getAddresslist());
                        // A new adapter is built on each load, so the selection fields may still
                        // hold values from an address checked in the previous list.
                        mRecycler_view.setAdapter(mMainPageTimeAddAdapter);
                        mMainPageTimeAddAdapter.setmOnItemClickListener(new MainPageAlterTimeAddAdapter.OnRecyclerViewCityItemClickListener() {
                            @Override
                            public void onRcItemClick(View view, int data) {

                                // The date index selects the entry and the slot index selects
                                // within its slot list. This holds because the slot wheel is
                                // always reset to the slot list of the selected date. Example:
                                // date index 1 and slot index 2 take the start and end of the
                                // third slot of the second date.
                                DeliveryShippingdatalistInfo deliveryShippingdatalistInfo = deliveryShippingdatalistInfos.get(mTime_select_date.getSelected());
                                startTime = deliveryShippingdatalistInfo.getShippingtimelist().get(mTime_select_limit.getSelected()).getStartTime();
                                endTime = deliveryShippingdatalistInfo.getShippingtimelist().get(mTime_select_limit.getSelected()).getEndTime();
                            }
                        });
                        mMainPageTimeAddAdapter.setmOnMyCheckedChangeListener(new MainPageAlterTimeAddAdapter.OnMyCheckedChangeListener() {
                            @Override
                            public void onMyChangeListener(boolean isChecked, int position) {
                                // The flag follows every check change, but the address fields are
                                // filled only for a checked row whose position is inside the list.
                                addrChecked = isChecked;
                                if (isChecked && position >= 0 && position < deliveryAddTimeInfo.getAddresslist().size()) {
                                    selectedRegion = deliveryAddTimeInfo.getAddresslist().get(position).getRegion();
                                    selectedAddress = deliveryAddTimeInfo.getAddresslist().get(position).getAddress();
                                    streetNumber = deliveryAddTimeInfo.getAddresslist().get(position).getStreetNumber();
                                    selectedConsignee = deliveryAddTimeInfo.getAddresslist().get(position).getConsignee();
                                    Selectedmobile = deliveryAddTimeInfo.getAddresslist().get(position).getMobile();
                                } else {
                                    selectedRegion = null;
                                    selectedAddress = null;
                                    selectedConsignee = null;
                                    Selectedmobile = null;
                                }
                            }
                        });
                    }
                }

            });
        }
    }

    /**
     * Builds two parallel lists: dateLists[i] is the label of date i and timeLists[i] holds its
     * slot labels. The shared index links the date wheel position to the slot list shown.
     */
    private void listDateTime(final List<DeliveryShippingdatalistInfo> deliveryShippingdatalistInfos) {
        final ArrayList<String> dateLists = new ArrayList<>();
        final List<ArrayList<String>> timeLists = new ArrayList<>();
        for (int i = 0; i < (deliveryShippingdatalistInfos).size(); i++) {
            dateLists.add(deliveryShippingdatalistInfos.get(i).getShippingDate());
            List<ShippingtimelistInfo> infos = deliveryShippingdatalistInfos.get(i).getShippingtimelist();
            ArrayList<String> arrayList = new ArrayList<>();
            for (int j = 0; j < infos.size(); j++) {
                arrayList.add(infos.get(j).getShippingTime());
            }
            timeLists.add(arrayList);
        }

        // With no dates, neither wheel gets data or a select listener; a wheel set by an earlier
        // load keeps its old data.
        if (dateLists.isEmpty()) {
            return;
        }
        mTime_select_date.setData(dateLists);
        // Preselects the date from the intent, or index 0 when it is absent or not found.
        mTime_select_date.setDefault(getIndexDate(dateLists));

        // The slot wheel starts with the slots of that same preselected date, positioned on the
        // intent's slot when present there.
        mTime_select_limit.setData(timeLists.get(getIndexDate(dateLists)));
        mTime_select_limit.setDefault(getIndexTime(timeLists.get(getIndexDate(dateLists))));
        mTime_select_date.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(final int id, String text) {
                // The slot wheel update is posted to the UI thread regardless of the thread
                // endSelect is called on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTime_select_limit.resetData(timeLists.get(id));
                        // After the user changes the date, the slot resets to the first one; the
                        // intent's slot only applies to the first load.
                        mTime_select_limit.setDefault(0);
                    }
                });


            }
        });

    }


    /**
     * Returns the index of intentTime in the list, or 0 when it is null, the list is empty or the
     * label is missing. Example: with slots A and B and intentTime B, the result is 1; with
     * intentTime C, it is 0.
     */
    private int getIndexTime(ArrayList<String> arrayList) {
        return intentTime != null && arrayList.size() > 0 && arrayList.contains(intentTime) ? arrayList.indexOf(intentTime) : 0;
    }

    /**
     * Same rule as getIndexTime, applied to the date labels and intentDate.
     */
    private int getIndexDate(ArrayList<String> dateLists) {

        return intentDate != null && dateLists.size() > 0 && dateLists.contains(intentDate) ? dateLists.indexOf(intentDate) : 0;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.new_add_but:
                // The address list reloads only when an update_add_list event carrying 1 arrives;
                // see updateAddList.
                intentTo(this, ManRecGoodsAddAct.class);
                break;
            case R.id.bottom_but:
                // Proceeds when an address is checked or a slot was confirmed. With neither, it
                // shows a toast asking for at least one and breaks without opening the dialog.
                if (!addrChecked) {

                    if ((tempDate == null) || (tempTime == null)) {
                        ToastCheese("你至少要确认订单收货时间或地址！");
                        break;
                    }

                }
                showConfirmDialog();
                break;
            case R.id.but_confirm_time:
                ToastCheese("你已选定配送时间！");

                // Takes a snapshot of the wheel texts; moving the wheels afterwards has no effect
                // until this button is pressed again.
                tempDate = mTime_select_date.getSelectedText();
                tempTime = mTime_select_limit.getSelectedText();

                break;
        }
    }

    private void showConfirmDialog() {
        // Only the confirm button builds and sends the request; cancel just closes the dialog.
        final WochuDialog dialog = new WochuDialog(this, "修改订单提示", getResources().getString(R.string.str_alter_add_time_after_order_confirm), "取消", "确认", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                Map<String, Object> maps = new HashMap<>();
                maps.put("orderSn", alterOrderSn);


                // With no confirmed slot, the order's own time is rebuilt as "yyyy-MM-dd
                // HH:mm-HH:mm". The date comes from deliveryTimeBegin only. Example: begin at
                // 09:00 and end at 12:00 on the same day give "that date 09:00-12:00".
                if (tempDate == null || tempDate.isEmpty()) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    String dateTempBegin = CommonUtil.unixTimeToStr(mOrderDet.deliveryTimeBegin, simpleDateFormat);
                    String time_begin_str = CommonUtil.unixTimeToStr(mOrderDet.deliveryTimeBegin, simpleDateFormatTime);
                    String time_end_str = CommonUtil.unixTimeToStr(mOrderDet.deliveryTimeEnd, simpleDateFormatTime);

                    String deliveryTime = dateTempBegin + " " + time_begin_str + "-" + time_end_str;
                    maps.put("deliveryTime", deliveryTime);
                } else {
                    // Joins the confirmed wheel texts with one space, unchanged, so the server
                    // gets the labels exactly as it sent them.
                    maps.put("deliveryTime", tempDate + " " + tempTime);
                }
                // Each of the four address fields falls back to the order's value on its own, so a
                // partly empty selection mixes the chosen fields with the order's fields.
                if (selectedRegion == null || selectedRegion.isEmpty()) {
                    maps.put("region", mOrderDet.getRegion());
                } else {
                    maps.put("region", selectedRegion);
                }
                if (selectedAddress == null || selectedAddress.isEmpty()) {
                    maps.put("address", mOrderDet.getAddress());
                } else {
                    // The street number is appended directly to the address with no separator;
                    // when it is null, nothing is appended.
                    maps.put("address", selectedAddress + (streetNumber == null ? "" : streetNumber));
                }
                if (selectedConsignee == null || selectedConsignee.isEmpty()) {
                    maps.put("consignee", mOrderDet.getConsignee());
                } else {
                    maps.put("consignee", selectedConsignee);
                }
                if (Selectedmobile == null || Selectedmobile.isEmpty()) {
                    maps.put("mobile", mOrderDet.getMobile());
                } else {
                    maps.put("mobile", Selectedmobile);
                }

                // The key is spelled changeReson as shown; the value is an empty string when no
                // reason was typed.
                maps.put("changeReson", mEt_alter_add_time_reason.getText().toString());
                LogUtils.i(maps);
                doAlterAddTimeTask(maps);
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();
    }

    private void doAlterAddTimeTask(Map<String, Object> maps) {
        // The body has the shape {"order": {...map...}}. If the put throws, the error is only
        // printed and an empty object is posted.
        final JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("order", new JSONObject(maps));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.i(rootJson);
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            // The body is sent as a raw string with media type text/json.
            OkHttpClientManager.postAsyn(apiClients.postChangeShippingtime(), rootJson.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese(e.toString());
                }

                @Override
                public void onResponse(BaseBean<DeleteAddressInfo> response) {
                    if (response.getData() != null) {
                        LogUtils.i(response.getData().getCount());
                    }
                    // Success means data with a count of at least 1. Otherwise the loading dialog
                    // still hides and the screen stays open without a message.
                    if (response.getData() != null && response.getData().getCount() >= 1) {
                        // Posts 1 under tag update_OrderDetailsAct so subscribers such as the
                        // order details screen can refresh before this screen finishes.
                        EventBus.getDefault().post(1, "update_OrderDetailsAct");
                        ToastCheese(getResources().getString(R.string.str_alter_add_time_after_order_confirm_success));

                        finish();
                    }
                }


                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });

        } else {
            ToastCheese(getResources().getString(R.string.net_no));
        }
    }

    /**
     * Sends the map as a GET through updateSameDayInfo. When the returned count is exactly 1, it
     * shows a success toast, posts 1 under tag update and finishes.
     */
    private void updateSameDayInfo(Map<String, Object> map) {
        ApiClients apiClients = new ApiClients();
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.updateSameDayInfo(map), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese(e.toString());

                }

                @Override
                public void onResponse(BaseBean<DeleteAddressInfo> response) {

                    DeleteAddressInfo deleteAddressInfo = response.getData();
                    if (deleteAddressInfo.getCount() == 1) {
                        ToastCheese(getResources().getString(R.string.main_page_alter_address_time_success));
                        EventBus.getDefault().post(1, "update");
                        finish();
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so EventBus stops delivering update_add_list to
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.time_select_date:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.time_select_limit:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return false;
    }

    /**
     * Only the value 1 triggers a full reload of dates, slots and addresses; any other value is
     * ignored.
     */
    @Subscriber(tag = "update_add_list")
    private void updateAddList(int i) {
        if (i == 1) {
            getDisTimAndAdd();
        }
    }
}
