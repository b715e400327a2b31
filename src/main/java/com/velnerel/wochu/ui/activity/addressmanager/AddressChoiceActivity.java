/*
 * Lists the user's saved addresses. When opened from the cart or presale flow, a tap makes the
 * address the default; otherwise a tap opens it for editing. onCreate binds the views, registers
 * with EventBus and reads the source extra into two flags. onResume reloads the list each time the
 * screen comes back, and three EventBus subscribers also reload it when other screens report an
 * edit, a new address or a deletion. Each list response chooses between the recycler view and a
 * lazily built empty view. The flags, set once in initIntent, decide the click path and the
 * intent_from codes passed to the new-address and edit screens.
 */
package com.velnerel.wochu.ui.activity.addressmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.address.AddressChoiceAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.DeleteAddressInfo;
import com.velnerel.wochu.beans.address.ListAddressItemInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.newaddress.EditAddressAct;
import com.velnerel.wochu.ui.activity.newaddress.NewAddressAct;
import com.velnerel.wochu.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class AddressChoiceActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_control)
    TextView tvControl;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.first_ll)
    LinearLayout firstLl;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder mUnbinder;
    /**
     * initIntent sets at most one of these two flags. With no source extra, or any other value,
     * both stay false and a tap opens the editor.
     */
    private boolean isFromCart = false;     // 记录跳转来源
    private boolean isFromPreSale = false;  // 记录跳转来源

    private AddressChoiceAdapter mListAddressAdapter;
    /**
     * Holds the last list received. It is replaced only by non-null data, and the click listener
     * reads it by position.
     */
    private List<ListAddressItemInfo> listAddressItemInfos;
    /**
     * Built on first need and added to llRoot once; after that it is only shown or hidden.
     */
    private View mEmptyView;    // 已添加到页面中的空页面

    // eventbus标记
    public static final String EVENTBUS_NEW_ADDRESS_SUCCESS = "eventbus_new_address_success";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_title_bar_recycler_view_bottom_but);
        // Binding must come before initView, which uses the bound views.
        mUnbinder = ButterKnife.bind(this);

        // Paired with unregister in onDestroy. The @Subscriber methods below receive posts only
        // while registered.
        EventBus.getDefault().register(this);   // 注册EventBus

        initIntent();   // 初始化Intent传递过来的数据
        initView();     // 初始化控件
    }

    @Override
    public void onResume() {
        // Loading here rather than in onCreate refreshes the list each time the user comes back,
        // for example from the edit or new-address screens started below.
        loadAddressListData();
        super.onResume();
    }

    /**
     * 获取收货地址列表数据
     */
    private void loadAddressListData() {
        // Offline, only a toast shows and the current list stays on screen.
        if (this.baseHasNet()) {
            ApiClients api = new ApiClients();
            OkHttpClientManager.getAsyn(api.getAddressList(), new OkHttpClientManager.ResultCallback<BaseBean<List<ListAddressItemInfo>>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Shown here and hidden again in onAfter.
                    showLoadingDialog("");
                }

                // Request errors are ignored here, with no message to the user.
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(BaseBean<List<ListAddressItemInfo>> bean) {
                    if (bean.isHasError()) {
                        ToastCheese(bean.getErrorMessage());
                    } else {
                        // Null data keeps the list that the shown adapter was given, so the screen
                        // keeps whatever it showed before.
                        if (bean.getData() != null) {
                            listAddressItemInfos = bean.getData();
                        }
                        // If the list is still null because no data has arrived yet, neither
                        // branch runs.
                        if (listAddressItemInfos != null && listAddressItemInfos.isEmpty()) {
                            showEmptyView();
                        } else if (listAddressItemInfos != null && !listAddressItemInfos.isEmpty()) {
                            if (recyclerView != null) {
                                hideEmptyView();
                            }
                            // A new adapter is made on each load, so the click listener below is
                            // attached again every time.
                            mListAddressAdapter = new AddressChoiceAdapter(AddressChoiceActivity.this, listAddressItemInfos);
                            recyclerView.setAdapter(mListAddressAdapter);
                            mListAddressAdapter.setmOnMyItemClickLitener(new AddressChoiceAdapter.OnMyItemClickLitener() {
                                @Override
                                public void onMyItemClick(View view, int position) {
                                    // Only taps whose view id is cv_root act; any other id falls
                                    // through to default and is ignored.
                                    switch (view.getId()) {
                                        case R.id.cv_root:
                                            // Cart or presale callers get pick-and-return: the
                                            // tapped address becomes the default and the screen
                                            // closes with RESULT_OK.
                                            if (isFromCart || isFromPreSale) {
                                                // 从购物车或预售进来的，只需要设置为默认地址即可
                                                Map<String, Object> map = new HashMap<>();
                                                // The map becomes the address object in the request
                                                // body built by setDefaultAddress, for example {id:
                                                // 12, default: 1} for the address with id 12.
                                                map.put("id", listAddressItemInfos.get(position).getId());
                                                map.put("default", 1);
                                                // alter_success is posted at once, before the server
                                                // has answered setDefaultAddress.
                                                EventBus.getDefault().post(1, "alter_success");            // 发送eventbus
                                                PreferenceUtils.setPrefString(AddressChoiceActivity.this, "key_choice_address", "");    // 不选中其他地址
                                                // The request goes out and finish runs right after
                                                // it. By the time the answer arrives isFinishing is
                                                // true, so the reload in setDefaultAddress is
                                                // skipped and only the default_success post happens.
                                                setDefaultAddress(map);
                                                setResult(RESULT_OK);
                                                finish();
                                            } else {
                                                // 从普通页面进入的，需要到编辑页面里面
                                                editorAddress(listAddressItemInfos.get(position).getId());
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    /**
     * 隐藏空页面
     */
    private void hideEmptyView() {
        tvBottom.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑地址
     *
     * @param id 设置需要编辑的addressId
     */
    private void editorAddress(int id) {
        // The id travels as a string under intent_address_id; for example, 12 becomes "12".
        Intent intent = new Intent(this, EditAddressAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_address_id", id + "");
        if (isFromCart) {
            bundle.putInt("intent_from", 4096);
        } else if (isFromPreSale) {
            bundle.putInt("intent_from", 4098);
        } else {
            bundle.putInt("intent_from", 4097);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 显示空页面
     */
    private void showEmptyView() {
        // Hides both the list and the bottom new-address button, so only the empty view is left.
        recyclerView.setVisibility(View.GONE);
        tvBottom.setVisibility(View.GONE);
        // Inflated and added to llRoot only the first time. Later calls just make it visible
        // again, so it is never added twice.
        if (mEmptyView == null) {
            mEmptyView = getEmptyView();
            llRoot.addView(mEmptyView);
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 地址列表为空时显示的页面
     */
    private View getEmptyView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.addlistact_empty_layout, null);
        Button btnTis = emptyView.findViewById(R.id.btn_tips);
        btnTis.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens NewAddressAct through the base class's intentTo.
                intentTo(AddressChoiceActivity.this, NewAddressAct.class);
            }
        });
        emptyView.setLayoutParams(params);
        return emptyView;
    }

    /**
     * 设置默认地址
     */
    private void setDefaultAddress(Map<String, Object> params) {
        if (this.baseHasNet()) {

            ApiClients mApiClients = new ApiClients();
            // Wraps the map as {"address": {...}}, which postAsyn sends as text with the text/json
            // media type.
            JSONObject json = new JSONObject();
            try {
                json.put("address", new JSONObject(params));
            } catch (JSONException e) {
                // If wrapping fails, only the trace is printed and the request still goes out with
                // whatever json holds.
                e.printStackTrace();
            }

            OkHttpClientManager.postAsyn(mApiClients.setDefaultAddress(),
                    json.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            showLoadingDialog("");
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            // Errors only print a trace; no message reaches the user.
                            e.printStackTrace();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            hideLoadingDialog();
                        }

                        @Override
                        public void onResponse(BaseBean<DeleteAddressInfo> response) {
                            if (response.isHasError()) {
                                ToastCheese(response.getErrorMessage());
                            } else {
                                // The reply's payload is read only for its count.
                                DeleteAddressInfo deleteAddressInfo = response.getData();
                                if (deleteAddressInfo != null) {
                                    // Only a count of exactly 1 counts as success: it posts
                                    // "default_success" and reloads unless this screen is
                                    // finishing. Any other count does nothing.
                                    if (deleteAddressInfo.getCount() == 1) {
                                        EventBus.getDefault().post(1, "default_success");    // 发送已设置默认地址属性变换
                                        if (!isFinishing()) {
                                            loadAddressListData();
                                        }
                                    }
                                }
                            }
                        }
                    });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    /**
     * 初始化Intent数据
     */
    private void initIntent() {
        // The literal sits on the left of equals, so a missing source extra gives false instead of
        // throwing.
        Intent intent = getIntent();
        String source = intent.getStringExtra("source");
        if ("CART".equals(source)) {
            isFromCart = true;
        } else if ("PRESALE".equals(source)) {
            isFromPreSale = true;
        }
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.add_man_rec_add_man));
        // INVISIBLE hides the title bar's right-hand control but keeps its space in the layout.
        tvControl.setVisibility(View.INVISIBLE);

        tvBottom.setText(getResources().getString(R.string.add_man_new_add_new));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * AddressChoiceActivity_ViewBinding wires both ids to this method through a debouncing
     * listener.
     */
    @OnClick({R.id.ll_back, R.id.tv_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_bottom:
                intentToNewAddress();   // 跳转至新建收货地址
                break;
        }
    }

    /**
     * 跳转至新建收货地址
     */
    private void intentToNewAddress() {
        Intent intent = new Intent(AddressChoiceActivity.this, NewAddressAct.class);
        Bundle bundle = new Bundle();
        // Same check order as editorAddress: the cart flag is tested before the presale flag.
        if (isFromCart) {
            bundle.putInt("intent_from", 1000);    //表示从购物车进来的
        } else if (isFromPreSale) {
            bundle.putInt("intent_from", 1003);     //表示从预售报名中心进来的
        } else {
            bundle.putInt("intent_from", 1001);     //表示从个人信息进来的
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the subscribers from reloading once the screen is gone. unbind then
        // clears the bound views and must run only once.
        EventBus.getDefault().unregister(this);
        mUnbinder.unbind();
    }

    /**
     * 修改地址列表信息
     *
     * @param flag 0:代表没修改 1：代表修改了
     */
    @org.simple.eventbus.Subscriber(tag = "update_add_list")
    private void updateAddList(int flag) {
        // Called by EventBus for posts tagged update_add_list. Any flag other than 1 leaves the
        // list as it is.
        if (flag == 1) {
            loadAddressListData();
        }
    }

    /**
     * 新建地址列表信息
     *
     * @param flag 0:代表没修改 1：代表修改了
     */
    @org.simple.eventbus.Subscriber(tag = EVENTBUS_NEW_ADDRESS_SUCCESS)
    private void eventBusNewAddress(int flag) {
        // Receives posts tagged with EVENTBUS_NEW_ADDRESS_SUCCESS and reloads only when the flag
        // is 1.
        if (flag == 1) {
            loadAddressListData();
        }
    }

    /**
     * 删除地址刷新
     *
     * @param flag 0:代表没修改 1：代表修改了
     */
    @org.simple.eventbus.Subscriber(tag = "delete_success")
    private void deleteAddList(int flag) {
        // Receives delete_success posts; a flag of 1 reloads the list so the removed address
        // disappears, and any other value is ignored.
        if (flag == 1) {
            loadAddressListData();
        }
    }
}
