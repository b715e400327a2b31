/*
 * Lets the user pick a same-day delivery date and time slot on two linked wheels, then sends that
 * choice to the server. onCreate reads an optional preselected date and time from the launching
 * intent and starts an asynchronous load. listDateTime fills the date wheel, and the time wheel
 * with the slots for the default date; moving the date wheel swaps in that date's slots.
 * selectTime maps the wheels' selected indices back onto the loaded info and builds the update
 * parameters, which updateSameDayInfo sends. On success it posts an "update" event, returns
 * RESULT_OK and closes.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.opensource.wheelview.WheelView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.DeleteAddressInfo;
import com.velnerel.wochu.beans.address.delivery.DeliveryAddTimeInfo;
import com.velnerel.wochu.beans.address.delivery.DeliveryAddresslistInfo;
import com.velnerel.wochu.beans.address.delivery.DeliveryShippingdatalistInfo;
import com.velnerel.wochu.beans.address.delivery.ShippingtimelistInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class TimeSelectActivity extends BaseActivity implements View.OnClickListener{
    private ApiClients apiClients = new ApiClients();
    private LinearLayout ll_back;
    private TextView tv_title, tv_control, titleTv, rightTv;

    /**
     * Server data holding the dates, their slots and the address list. It stays null until a load
     * succeeds, and while it is null selectTime does nothing.
     */
    private DeliveryAddTimeInfo info;
    private WheelView mTime_select_date, mTime_select_limit;
    private ViewStub vs_title;

    /**
     * Copied from the chosen slot inside selectTime, just before they are sent as parameters.
     */
    private int startTime, endTime;

    public static final String INTENT_SELECT_DATE = "intent_select_date";
    public static final String INTENT_SELECT_TIME = "intent_select_time";

    private String intentDate,intentTime; //  intent 标记默认展示时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_select);
        // Registered here and unregistered in onDestroy, so the two calls stay paired.
        EventBus.getDefault().register(this);
        // Either extra may be absent. A null value makes getDateIndex or getTimeIndex fall back to
        // index 0.
        intentDate = getIntent().getStringExtra(INTENT_SELECT_DATE);
        intentTime = getIntent().getStringExtra(INTENT_SELECT_TIME);
        // initView must run first, because the load's response callback writes into the wheel
        // views that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        vs_title = (ViewStub) findViewById(R.id.vs_title);
        // Making the stub visible inflates the title bar, so ll_back and tv_title exist only after
        // this call.
        vs_title.setVisibility(View.VISIBLE);
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        titleTv = (TextView)findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.add_man_distribution_time_select));

        rightTv = (TextView)findViewById(R.id.tv_control);
        rightTv.setVisibility(View.GONE);
        mTime_select_date = (WheelView)findViewById(R.id.time_select_date);
        mTime_select_limit=(WheelView)findViewById(R.id.time_select_limit);
        ll_back.setOnClickListener(this);
    }



    private void initData() {
        getDisTimAndAdd();
    }

    private void getDisTimAndAdd() {
        // With no network, no request is sent, so the wheels stay empty and info stays null.
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.getSameDayAdressShippingDateList(Utils.getDeviceId(this), Utils.getVersion()),
                    new OkHttpClientManager.ResultCallback<BaseBean<DeliveryAddTimeInfo>>() {

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            showLoadingDialog("");
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                             // A failed load logs and shows the error. The loading dialog is still
                             // hidden in onAfter, and info stays null.
                             e.printStackTrace();
                             ToastCheese(e.toString());
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            hideLoadingDialog();
                        }

                        @Override
                        public void onResponse(BaseBean<DeliveryAddTimeInfo> bean) {
                            // If the response carries no data, info becomes null and the wheels
                            // are not filled.
                            info = bean.getData();
                            if (info != null) {
                                listDateTime(info.getShippingdatelist());
                            }
                        }

                    });
        }
    }


    private void listDateTime(List<DeliveryShippingdatalistInfo> list) {
        // A null or empty date list leaves both wheels unfilled.
        if (list == null || list.isEmpty()) return;
        final ArrayList<String> dateList = new ArrayList<>();
        final List<ArrayList<String>> timeLists = new ArrayList<ArrayList<String>>();
        // Builds parallel lists in which dateList[i] matches timeLists[i], so the date wheel's
        // selected id can index timeLists directly. For example, dates [A, B] with slots [[9-11],
        // [14-16, 18-20]] put two slot labels on the time wheel when B (id 1) is chosen.
        for (int i = 0; i < list.size(); i++) {
            dateList.add(list.get(i).getShippingDate());
            List<ShippingtimelistInfo> shippingtimelist = list.get(i).getShippingtimelist();
            ArrayList<String> timeList = new ArrayList<>();
            for (int j = 0; j < shippingtimelist.size(); j++) {
                timeList.add(shippingtimelist.get(j).getShippingTime());
            }
            timeLists.add(timeList);
        }
        mTime_select_date.setData(dateList);
        // The preselected date index is used for both wheels. With intentDate "B" in [A, B] it is
        // 1, so the time wheel shows B's slots and preselects intentTime if B offers it, or the
        // first slot if not.
        mTime_select_date.setDefault(getDateIndex(dateList));
        mTime_select_limit.setData(timeLists.get(getDateIndex(dateList)));
        mTime_select_limit.setDefault(getTimeIndex(timeLists.get(getDateIndex(dateList))));

        mTime_select_date.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(final int id, String text) {
                // Runs the reset on the main thread, whichever thread delivers endSelect.
                TimeSelectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTime_select_limit.resetData(timeLists.get(id));
                        // A date change always resets to the first slot, so the intent's
                        // preselected time applies only to the initial date.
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
     * indexOf returns -1 for a missing entry, so the contains check turns an unknown or absent
     * intentTime into 0 rather than an invalid position.
     */
    private int getTimeIndex(ArrayList<String> arrayList) {
        if (intentTime != null) {
            if (!arrayList.contains(intentTime)) return 0;
            return arrayList.indexOf(intentTime);
        }
        return 0;
    }

    /**
     * Same rule for dates: an absent or unoffered intentDate gives index 0.
     */
    private int getDateIndex(ArrayList<String> arrayList) {
        if (intentDate != null) {
            if (!arrayList.contains(intentDate)) return 0;
            return arrayList.indexOf(intentDate);
        }
        return 0;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Back closes the screen without sending anything.
        switch (v.getId()) {
            case R.id.btn_submit:
                selectTime();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    void selectTime() {
        // Submitting before a successful load, or with no dates, does nothing.
        if (info == null || info.getShippingdatelist() == null || info.getShippingdatelist().size() < 1)
            return;
        // The wheel index maps straight into the loaded list, because listDateTime built the wheel
        // from that list in the same order.
        DeliveryShippingdatalistInfo deliveryShippingdatalistInfo =
                info.getShippingdatelist().get(mTime_select_date.getSelected());
        startTime = deliveryShippingdatalistInfo.getShippingtimelist().get(mTime_select_limit.getSelected()).getStartTime();
        endTime = deliveryShippingdatalistInfo.getShippingtimelist().get(mTime_select_limit.getSelected()).getEndTime();
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends the first address's id if any address exists, otherwise 0.
        if (info.getAddresslist() != null && info.getAddresslist().size() >= 1) params.put("addressId", info.getAddresslist().get(0).getId());
        else params.put("addressId", 0);
        // The wheel labels are sent alongside the numeric start and end times of the same slot.
        params.put("shippingDate", mTime_select_date.getSelectedText());
        params.put("shippingTime", mTime_select_limit.getSelectedText());
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        updateSameDayInfo(params);

    }

    private void updateSameDayInfo(Map<String, Object> params) {
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.updateSameDayInfo(params),
                    new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            showLoadingDialog("");
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            // An error only shows a toast. The dialog is still hidden in onAfter,
                            // and the screen stays open so the user can submit again.
                            ToastCheese(e.toString());
                        }

                        @Override
                        public void onResponse(BaseBean<DeleteAddressInfo> response) {
                            // Any count of zero or more counts as success. Subscribers receive the
                            // integer 2 under the "update" tag, and the caller receives RESULT_OK.
                            if (response.getData().getCount() >= 0) {
                                ToastCheese(getResources().getString(R.string.main_page_alter_time_success));
                                EventBus.getDefault().post(2, "update");
                                setResult(RESULT_OK);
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
        EventBus.getDefault().unregister(this);
    }
}
