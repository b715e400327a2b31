/*
 * Lets the user change the delivery time and/or address of an existing order. onCreate reads the
 * intent extras and builds the views, and makes sure an order detail is present, fetching it if
 * needed; only then does initData attach listeners and getDisTimAndAdd load the date wheels, time
 * wheels and address list. A wheel choice is stored in tempDate/tempTime only when the
 * confirm-time button is pressed, and checking an address fills the selected* fields. The bottom
 * button opens a confirm dialog that builds an order map, using the order detail's own value for
 * anything not chosen, and posts it. EventBus registration, held from onCreate to onDestroy, lets
 * the "update_add_list" event reload the lists.
 */
package com.velnerel.wochu.ui.activity.addressmanager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.opensource.wheelview.WheelView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.MainPageAlterTimeAddOrderAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.DeleteAddressInfo;
import com.velnerel.wochu.beans.address.GetLoadHomeSameDayInfo;
import com.velnerel.wochu.beans.address.delivery.DeliveryAddTimeInfo;
import com.velnerel.wochu.beans.address.delivery.DeliveryAddresslistInfo;
import com.velnerel.wochu.beans.address.delivery.DeliveryShippingdatalistInfo;
import com.velnerel.wochu.beans.address.delivery.ShippingtimelistInfo;
import com.velnerel.wochu.beans.orders.OrderDet;
import com.velnerel.wochu.beans.orders.OrderInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.activity.newaddress.NewAddressAct;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.ViewFinder;
import com.velnerel.wochu.view.widget.DividerItemDecoration;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Main_Page 修改配送时间
 */

public class AlterDistributionAddTimeAct extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private GetLoadHomeSameDayInfo mGetLoadHomeSameDayInfo;
    private LinearLayout mLl_back;
    private Button mBottom_but;
    private TextView mTv_title;
    private TextView mTv_control;
    /**
     * Intent keys: the preloaded same-day info, and the date and time-slot texts the wheels should
     * start on.
     */
    public static final String INTENT_GET_LOAD_HOME_SAMEDAY_INFO = "GetLoadHomeSameDayInfo";
    public static final String INTENT_FROM_INDEX_PAGE_DATE = "intent_from_index_page_date";
    public static final String INTENT_FROM_INDEX_PAGE_TIME = "intent_from_index_page_time";

    private WheelView mTime_select_date;
    private WheelView mTime_select_limit;
    private TextView mDis_notice;
    private RecyclerView mRecycler_view;
    private List<String> addLists;
    private MainPageAlterTimeAddOrderAdapter mMainPageTimeAddAdapter;
    private Button mAlterAddTime_but;
    private OrderDet mOrderDet;
    private OrderInfo mOrderInfo;
    /**
     * Intent keys for the order detail and the order summary; if the detail is absent, the summary
     * must be present, because its order id is used to fetch the detail.
     */
    public static final String INTENT_ALTERDISTRIBUTIONADDTIMEACT_ORDER_DETAIL = "INTENT_AlterDistributionAddTimeAct_order_detail";
    public static final String INTENT_ORDERINFO = "OrderInfo";
    /**
     * Id of the checked address, or 0 when none is checked; it is sent as addressId only when a
     * new address text is used.
     */
    private long addressId;
    private String selectedRegion;
    private String selectedAddress;
    private String streetNumber;
    private String selectedConsignee;
    private String Selectedmobile;
    private EditText mEt_alter_add_time_reason;
    private String alterOrderSn;
    private Button mBut_confirm_time;
    /**
     * Wheel texts to preselect; they are matched by exact string, and a null or missing value
     * falls back to index 0.
     */
    private String intentDate;
    private String intentTime;
    /**
     * Slot bounds copied from the current wheel positions whenever an address row is clicked.
     */
    private int startTime;
    private int endTime;
    /**
     * Stay null until the confirm-time button is pressed, so non-null means the user has fixed a
     * time; they are the wheel texts as of that press.
     */
    private String tempDate;
    private String tempTime;
    /**
     * Mirrors the last checkbox change reported by the adapter, and together with
     * tempDate/tempTime decides whether the bottom button opens the confirm dialog.
     */
    private boolean addrChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alt_dis_add_tim_layout);
        EventBus.getDefault().register(this);
        mGetLoadHomeSameDayInfo = (GetLoadHomeSameDayInfo) getIntent().getSerializableExtra(INTENT_GET_LOAD_HOME_SAMEDAY_INFO);
        intentDate = getIntent().getStringExtra(INTENT_FROM_INDEX_PAGE_DATE);
        intentTime = getIntent().getStringExtra(INTENT_FROM_INDEX_PAGE_TIME);
        mOrderDet = (OrderDet) getIntent().getSerializableExtra(INTENT_ALTERDISTRIBUTIONADDTIMEACT_ORDER_DETAIL);
        mOrderInfo = (OrderInfo) getIntent().getSerializableExtra(INTENT_ORDERINFO);
        initView();
        // The order detail either comes in the intent or is fetched by the order id from
        // mOrderInfo. initData waits for it because getDisTimAndAdd reads the delivery window from
        // mOrderDet. If the fetch fails or returns no detail, the screen stays without
        // listeners; a failed fetch shows the error.
        if (mOrderDet == null) {
            // Uses mOrderInfo directly, so this path needs the OrderInfo extra.
            OkHttpClientManager.getAsyn(new ApiClients().getOrderDet(mOrderInfo.getOrderId(), Utils.getVersion(this)), new OkHttpClientManager.ResultCallback<BaseBean<OrderDet>>() {
                @Override
                public void onResponse(BaseBean<OrderDet> baseBean) {
                    mOrderDet = baseBean.getData();
                    if (mOrderDet != null) {
                        initData();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese(e.toString());
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }
            });
        } else {
            alterOrderSn = mOrderDet.getOrderSn();
            initData();
        }
    }

    /**
     * Only looks up views and sets up the recycler; no listeners are attached here, so nothing
     * responds until initData runs.
     */
    private void initView() {
        addLists = new ArrayList<>();
        ViewFinder finder = new ViewFinder(this);
        mTv_title = (TextView) finder.find(R.id.tv_title);
        mTv_control = (TextView) finder.find(R.id.tv_control);
        // The id new_add_but belongs to mBottom_but, which opens the new-address screen, while
        // bottom_but belongs to mAlterAddTime_but, which submits the change.
        mBottom_but = (Button) findViewById(R.id.new_add_but);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTime_select_date = (WheelView) findViewById(R.id.time_select_date);
        mTime_select_limit = (WheelView) findViewById(R.id.time_select_limit);
        mDis_notice = (TextView) findViewById(R.id.dis_notice);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        mRecycler_view.setLayoutManager(manager);
        mRecycler_view.addItemDecoration(new DividerItemDecoration(this, 1));
        mAlterAddTime_but = (Button) findViewById(R.id.bottom_but);
        mEt_alter_add_time_reason = (EditText) findViewById(R.id.et_alter_add_time_reason);
        mBut_confirm_time = (Button) findViewById(R.id.but_confirm_time);
    }

    /**
     * Runs once the order detail exists: sets the header texts, attaches the click and touch
     * listeners to both buttons, the back area and both wheels, then starts loading.
     */
    @SuppressLint("NewApi")
    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.alter_distribution_time_address));
        // The control text is hidden but keeps its click listener; onClick has no case for its id,
        // so a click on it does nothing.
        mTv_control.setVisibility(View.INVISIBLE);
        mTv_control.setOnClickListener(this);
        mBottom_but.setOnClickListener(this);
        mBottom_but.setText(getResources().getString(R.string.add_man_new_add_new));
        mAlterAddTime_but.setOnClickListener(this);
        mAlterAddTime_but.setText(getResources().getString(R.string.add_man_alter_add_time));
        mTime_select_date.setOnTouchListener(this);
        mTime_select_limit.setOnTouchListener(this);
        mBut_confirm_time.setOnClickListener(this);
        getDisTimAndAdd();
    }

    /**
     * 加载时间配置与地址列表
     */
    private void getDisTimAndAdd() {
        ApiClients clients = new ApiClients();
        if (baseHasNet()) {
            // Asks for the available dates and slots based on the order's current delivery window.
            // With no network, nothing is requested and no message is shown.
            OkHttpClientManager.getAsyn(clients.getSameDayAdressShippingDateList(mOrderDet.getDeliveryTimeBegin(), mOrderDet.getDeliveryTimeEnd()), new OkHttpClientManager.ResultCallback<BaseBean<DeliveryAddTimeInfo>>() {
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
                public void onResponse(BaseBean<DeliveryAddTimeInfo> baseBean) {
                    // Null data leaves the notice, wheels and address list unchanged.
                    final DeliveryAddTimeInfo info = baseBean.getData();
                    if (null != info) {
                        mDis_notice.setText(info.getSamedaydescription());
                        final List<DeliveryShippingdatalistInfo> deliveryShippingdatalistInfos = info.getShippingdatelist();
                        listDateTime(deliveryShippingdatalistInfos);
                        // A new adapter is built on each load, so a reload triggered by
                        // "update_add_list" shows fresh checkboxes while the selected* fields keep
                        // their earlier values.
                        mMainPageTimeAddAdapter = new MainPageAlterTimeAddOrderAdapter(AlterDistributionAddTimeAct.this, info.getAddresslist());
                        mRecycler_view.setAdapter(mMainPageTimeAddAdapter);
                        mMainPageTimeAddAdapter.setmOnItemClickListener(new MainPageAlterTimeAddOrderAdapter.OnRecyclerViewCityItemClickListener() {
                            @Override
                            public void onRcItemClick(View view, int position) {
                                // Indexes into the server's date list with the wheel's position;
                                // this works because listDateTime fills the wheels in that same
                                // order.
                                DeliveryShippingdatalistInfo deliveryShippingdatalistInfo = deliveryShippingdatalistInfos.get(mTime_select_date.getSelected());
                                startTime = deliveryShippingdatalistInfo.getShippingtimelist().get(mTime_select_limit.getSelected()).getStartTime();
                                endTime = deliveryShippingdatalistInfo.getShippingtimelist().get(mTime_select_limit.getSelected()).getEndTime();
                            }
                        });
                        mMainPageTimeAddAdapter.setmOnMyCheckedChangeListener(new MainPageAlterTimeAddOrderAdapter.OnMyCheckedChangeListener() {
                            @Override
                            public void onMyChangeListener(boolean isChecked, int position) {
                                // An unchecked box or a position outside the list clears every
                                // selected field and resets addressId to 0, so confirm falls back
                                // to the order's own address.
                                addrChecked = isChecked;
                                if (isChecked && position >= 0 && position < info.getAddresslist().size()) {
                                    selectedRegion = info.getAddresslist().get(position).getRegion();
                                    selectedAddress = info.getAddresslist().get(position).getAddress();
                                    streetNumber = info.getAddresslist().get(position).getStreetNumber();
                                    selectedConsignee = info.getAddresslist().get(position).getConsignee();
                                    Selectedmobile = info.getAddresslist().get(position).getMobile();
                                    addressId = info.getAddresslist().get(position).getId();
                                } else {
                                    selectedRegion = null;
                                    selectedAddress = null;
                                    streetNumber = null;
                                    selectedConsignee = null;
                                    Selectedmobile = null;
                                    addressId = 0;
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 对时间列表进行组装
     */
    private void listDateTime(final List<DeliveryShippingdatalistInfo> list) {
        // Builds parallel lists where dateList[i] is the date text and timeLists[i] holds that
        // date's slot texts; for two dates with 3 and 2 slots, timeLists is [[a,b,c],[d,e]].
        final ArrayList<String> dateList = new ArrayList<>();
        final List timeLists = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            dateList.add(list.get(i).getShippingDate());
            List<ShippingtimelistInfo> shippingtimelist = list.get(i).getShippingtimelist();
            ArrayList timeList = new ArrayList();
            for (int j = 0; j < shippingtimelist.size(); j++) {
                timeList.add(shippingtimelist.get(j).getShippingTime());
            }
            timeLists.add(timeList);
        }

        // With no dates the wheels keep whatever they showed before and get no select listener.
        if (dateList.isEmpty()) {
            return;
        }
        mTime_select_date.setData(dateList);
        // getIndexDate is evaluated again on the next two lines, and each call gives the same
        // index, so the time wheel shows the slots of the preselected date.
        mTime_select_date.setDefault(getIndexDate(dateList));

        mTime_select_limit.setData((ArrayList) timeLists.get(getIndexDate(dateList)));

        mTime_select_limit.setDefault(getIndexTime((ArrayList) timeLists.get(getIndexDate(dateList))));
        mTime_select_date.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(final int id, String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTime_select_limit.resetData((ArrayList) timeLists.get(id));
                        mTime_select_limit.setDefault(0);

                    }
                });
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

    }

    /**
     * Returns the position of intentTime in the list, or 0 when it is null, absent or the list is
     * empty; for ["10:00-12:00","14:00-16:00"] and "14:00-16:00" it returns 1. With duplicates,
     * the first match wins.
     */
    private int getIndexTime(ArrayList<String> arrayList) {
        if (intentTime == null || arrayList.size() <= 0) {
            return 0;
        } else {
            if (arrayList.contains(intentTime)) {
                return arrayList.indexOf(intentTime);
            } else {
                return 0;
            }
        }
    }

    /**
     * Same lookup as getIndexTime but for intentDate against the date texts.
     */
    private int getIndexDate(ArrayList<String> arrayList) {
        if (intentDate == null || arrayList.size() <= 0) {
            return 0;
        } else {
            if (arrayList.contains(intentDate)) {
                return arrayList.indexOf(intentDate);
            } else {
                return 0;
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.new_add_but:
                intentTo(this, NewAddressAct.class);
                break;
            // Submitting needs either a checked address or a confirmed time; otherwise a toast
            // asks for at least one.
            case R.id.bottom_but:
                if (addrChecked || (tempDate != null && tempTime != null)) {
                    showConfirmDialog();
                } else {
                    ToastCheese("你至少要确认订单收货时间或地址！");
                }
                break;
            // Captures the wheel texts at this moment; moving the wheels afterwards has no effect
            // until this button is pressed again.
            case R.id.but_confirm_time:
                ToastCheese("你已选定配送时间！");
                tempDate = mTime_select_date.getSelectedText();
                tempTime = mTime_select_limit.getSelectedText();
                break;
        }
    }

    /**
     * The dialog's confirm callback builds the request map, filling each field from the user's
     * choice or, if nothing was chosen, from mOrderDet; cancel does nothing.
     */
    private void showConfirmDialog() {
        WochuDialog wochuDialog = new WochuDialog(this, "修改订单提示", getResources().getString(R.string.str_alter_add_time_after_order_confirm),
                "取消", "确认", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                //确认修改订单
                Map<String, Object> orderMap = new HashMap<>();
                orderMap.put("orderSn", mOrderDet.getOrderSn());
                // With no confirmed time, the current window is rebuilt from the order's begin and
                // end timestamps as "yyyy-MM-dd HH:mm-HH:mm", e.g. a 09:00 to 11:00 window becomes
                // "yyyy-MM-dd 09:00-11:00".
                if (tempDate == null || tempDate.isEmpty()) {
                    SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    SimpleDateFormat simpleTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    orderMap.put("deliveryTime", CommonUtil.unixTimeToStr(mOrderDet.deliveryTimeBegin, simple) + " " + CommonUtil.unixTimeToStr(mOrderDet.deliveryTimeBegin, simpleTime) + "-" + CommonUtil.unixTimeToStr(mOrderDet.deliveryTimeEnd, simpleTime));

                } else {
                    // Date text and slot text are joined by one space; the slot text is sent
                    // exactly as the server supplied it.
                    orderMap.put("deliveryTime", tempDate + " " + tempTime);
                }
                if (selectedRegion == null || selectedRegion.isEmpty()) {
                    orderMap.put("region", mOrderDet.getRegion());
                } else {
                    orderMap.put("region", selectedRegion);
                }
                // The order's address is kept only when both the address and the street number are
                // empty; addressId 0 then marks that no saved address was picked.
                if ((selectedAddress == null || selectedAddress.isEmpty()) && (streetNumber == null || streetNumber.isEmpty())) {
                    orderMap.put("address", mOrderDet.getAddress());
                    orderMap.put("addressId", 0);
                } else {
                    // The street number is appended straight after the address text, with no
                    // separator.
                    orderMap.put("address", selectedAddress + (streetNumber == null ? "" : streetNumber));
                    orderMap.put("addressId", addressId);
                }
                if (selectedConsignee == null || selectedConsignee.isEmpty()) {
                    orderMap.put("consignee", mOrderDet.getConsignee());
                } else {
                    orderMap.put("consignee", selectedConsignee);
                }
                if (Selectedmobile == null || Selectedmobile.isEmpty()) {
                    orderMap.put("mobile", mOrderDet.getMobile());
                } else {
                    orderMap.put("mobile", Selectedmobile);
                }
                // The reason text is sent even when the field is empty.
                orderMap.put("changeReson", mEt_alter_add_time_reason.getText().toString());
                LogUtils.i(orderMap);
                doAlterAddTimeTask(orderMap);
            }

            @Override
            public void cancel() {

            }
        });
        // Routes through VdsAgent when the dialog is an android Dialog, and otherwise shows it
        // directly.
        if (!(wochuDialog instanceof Dialog)) {
            wochuDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) wochuDialog);
        }
    }

    /**
     * Nests the map under an "order" key and posts the JSON as text/json; a JSONException is only
     * printed, and the request is then sent without the order object.
     */
    private void doAlterAddTimeTask(Map<String, Object> orderMap) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order", new JSONObject(orderMap));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.i(jsonObject);

        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(new ApiClients().postChangeShippingtime(), jsonObject.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onResponse(BaseBean<DeleteAddressInfo> baseBean) {
                    // Success needs data with a count of at least 1. The screen then posts 1 under
                    // "update_OrderDetailsAct" and closes; a count of 0 or null data leaves it
                    // open without a message.
                    if (baseBean.getData() != null) {
                        LogUtils.i(baseBean.getData().getCount());
                        if (baseBean.getData().getCount() >= 1) {
                            EventBus.getDefault().post(1, "update_OrderDetailsAct");
                            ToastCheese(getResources().getString(R.string.str_alter_add_time_after_order_confirm_success));
                            finish();
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese(e.toString());
                }

            });
        } else {
            // Without a network connection, nothing is sent and a toast reports it.
            ToastCheese(getResources().getString(R.string.net_no));
        }

    }

    /**
     * Sends the map as a GET through updateSameDayInfo; success here needs a count of exactly 1,
     * and it then posts 1 under the "update" tag before closing.
     */
    private void updateSameDayInfo(Map<String, Object> orderMap) {
        ApiClients clients = new ApiClients();
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(clients.updateSameDayInfo(orderMap), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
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
                public void onResponse(BaseBean<DeleteAddressInfo> baseBean) {
                    if (baseBean.getData().getCount() == 1) {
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

    /**
     * Unregistering here pairs with the registration in onCreate, so updateAddList is not called
     * after the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Keeps the parent from taking over a drag that starts on either wheel, so the wheel can
     * scroll; returning false lets the wheel still handle the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.time_select_date:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.time_select_limit:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        return false;
    }

    /**
     * When another screen posts 1 under "update_add_list", the dates and addresses are loaded
     * again; any other value is ignored.
     */
    @Subscriber(tag = "update_add_list")
    private void updateAddList(int flag) {
        if (flag == 1) {
            getDisTimAndAdd();
        }
    }
}
