/*
 * Shows the user's saved addresses, reloading them from the server in every onResume and whenever
 * one of three EventBus tags arrives with the value 1. The "source" intent extra chooses what
 * tapping an address card does. From CART or PRESALE it sets that address as the default, posts
 * alter_success, sets RESULT_OK and finishes. Otherwise it opens the edit screen. An empty list
 * hides the recycler and the bottom button and shows an inflated empty view that leads to
 * NewAddressAct. The EventBus registration in onCreate is paired with unregister in onDestroy.
 */
package com.velnerel.wochu.ui.activity.addressmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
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
import com.velnerel.wochu.adapter.address.ListAddressAdapter;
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
import org.simple.eventbus.Subscriber;

/**
 * 地址列表界面
 */
public class AddListAct extends BaseActivity {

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

    private Unbinder mUnbinder;
    private List<ListAddressItemInfo> listAddressItemInfos;
    private ListAddressAdapter mListAddressAdapter;
    private View emptyView;
    /**
     * Tag other screens post to in order to make this list reload; eventBusNewAddress subscribes
     * to it.
     */
    public static final String EVENTBUS_NEW_ADDRESS_SUCCESS = "eventbus_new_address_success";
    /**
     * Set from the "source" extra by initIntent; at most one of these two flags is true.
     */
    private boolean isFromCart = false;
    private boolean isFromPreSale = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_title_bar_recycler_view_bottom_but);
        mUnbinder = ButterKnife.bind(this);
        // Registers before any load so that the three @Subscriber methods receive reload events
        // while the screen exists.
        EventBus.getDefault().register(this);
        //判断向下传递来的mod
        initIntent();
        initView();
    }


    @Override
    public void onResume() {
        // onResume follows onCreate, so this covers the first load. It also refreshes the list
        // after returning from the edit or new-address screen.
        loadAddressListData();
        super.onResume();
    }

    /**
     * 加载地址列表
     */
    private void loadAddressListData() {
        // Without network the previous list stays on screen and only a toast is shown.
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.getAsyn(apiClients.getAddressList(), new OkHttpClientManager.ResultCallback<BaseBean<List<ListAddressItemInfo>>>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<List<ListAddressItemInfo>> response) {
                    if (response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                        return;
                    }
                    // Replaces the field on each load. The click listener below reads this field
                    // when the tap happens, so positions match the list most recently loaded.
                    listAddressItemInfos = response.getData();
                    // A null data object matches neither check, so the screen keeps whatever it
                    // showed before.
                    if (listAddressItemInfos != null && listAddressItemInfos.isEmpty()) {
                        showEmptyView();
                        return;
                    }
                    if (listAddressItemInfos != null && !listAddressItemInfos.isEmpty()) {
                        if (null != recyclerView) {
                            hideEmptyView();
                        }
                        // A new adapter and click listener are created on every successful load,
                        // not just the first.
                        mListAddressAdapter = new ListAddressAdapter(AddListAct.this, listAddressItemInfos);
                        recyclerView.setAdapter(mListAddressAdapter);
                        mListAddressAdapter.setmOnMyItemClickLitener(new ListAddressAdapter.OnMyItemClickLitener() {
                            @Override
                            public void onMyItemClick(View view, int pos) {
                                // Only taps on the card root act; taps on any other child view
                                // that reports a click are ignored.
                                if (view.getId() != R.id.cv_root) {
                                    //do nothing!!
                                } else {
                                    // Selection mode: the server call runs async while the screen
                                    // finishes right away, and its response skips reloading once
                                    // isFinishing is true.
                                    if (isFromCart || isFromPreSale) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("id", listAddressItemInfos.get(pos).getId());
                                        // The request body becomes
                                        // {"address":{"id":<id>,"default":1}} in
                                        // setDefaultAddress.
                                        map.put("default",1);
                                        EventBus.getDefault().post(1, "alter_success");
                                        PreferenceUtils.setPrefString(AddListAct.this, "key_choice_address", "");
                                        setDefaultAddress(map);
                                        setResult(RESULT_OK);
                                        finish();
                                    }else{
                                        editorAddress(listAddressItemInfos.get(pos).getId());
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    private void hideEmptyView() {
        tvBottom.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到编辑地址
     *
     * @param addressId
     */
    private void editorAddress(int addressId) {
        Intent intent = new Intent(AddListAct.this, EditAddressAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_address_id", addressId + "");
        // Cart takes precedence over presale, and the third code is used when neither flag is set;
        // EditAddressAct reads this as "intent_from".
        bundle.putInt("intent_from", isFromCart ? 4096 : (isFromPreSale ? 4098 : 4097));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The empty view is inflated and added to llRoot only the first time; later calls only make it
     * visible again.
     */
    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        tvBottom.setVisibility(View.GONE);
        if (emptyView == null) {
            emptyView = getEmptyView();
            llRoot.addView(emptyView);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    private View getEmptyView() {
        // The view is inflated without a parent, so MATCH_PARENT layout params are set explicitly
        // before it is added.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.addlistact_empty_layout, null);
        Button button = (Button) view.findViewById(R.id.btn_tips);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to VdsAgent before opening the new-address screen.
                VdsAgent.onClick(this, v);
                intentTo(AddListAct.this, NewAddressAct.class);
            }
        });
        view.setLayoutParams(params);
        return view;
    }

    /**
     * 设置为默认地址
     *
     * @param map
     */
    private void setDefaultAddress(Map<String, Object> map) {
        // Wraps the map as the "address" object and posts it as text/json. A JSONException is only
        // printed, and the request is still sent with whatever the object holds.
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("address", new JSONObject(map));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkHttpClientManager.postAsyn(apiClients.setDefaultAddress(), jsonObject.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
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
                        return;
                    }
                    DeleteAddressInfo deleteAddressInfo = response.getData();
                    // Success means exactly one updated record; only then is "default_success"
                    // posted and the list reloaded, unless this screen is finishing.
                    if (deleteAddressInfo != null && deleteAddressInfo.getCount() == 1) {
                        EventBus.getDefault().post(1, "default_success");
                        if (!isFinishing()) {
                            loadAddressListData();
                        }
                    }
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    /**
     * 初始化Intent
     */
    private void initIntent() {
        // Any other value, or a missing extra, leaves both flags false, which means browse and
        // edit mode.
        String source = getIntent().getStringExtra("source");
        if ("CART".equals(source)) {
            isFromCart = true;
        } else if ("PRESALE".equals(source)) {
            isFromPreSale = true;
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        tvTitle.setText(getResources().getString(R.string.add_man_rec_add_man));
        tvControl.setVisibility(View.INVISIBLE);
        tvBottom.setText(getResources().getString(R.string.add_man_new_add_new));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Both bound views route here; the id chooses between closing the screen and opening a new
     * address.
     */
    @OnClick({R.id.ll_back, R.id.tv_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_bottom:
                intentToNewAddress();
                break;
        }
    }

    /**
     * 跳转到新建地址
     */
    private void intentToNewAddress() {
        Intent intent = new Intent(AddListAct.this, NewAddressAct.class);
        Bundle bundle = new Bundle();
        // As in editorAddress, cart is checked before presale; each case sends a different
        // "intent_from" code to NewAddressAct.
        if (isFromCart) {
            bundle.putInt("intent_from", 1000);
        } else if (isFromPreSale) {
            bundle.putInt("intent_from", 1003);
        } else {
            bundle.putInt("intent_from", 1001);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 页面销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus stops delivering reload events to this destroyed activity.
        EventBus.getDefault().unregister(this);
        //解绑
        mUnbinder.unbind();
    }


    /**
     * Each of the three subscribers reloads only when the posted value is 1; any other value is
     * ignored.
     */
    @Subscriber(tag = "update_add_list")
    private void updateAddList(int integer) {
        if (1 == integer) {
            loadAddressListData();
        }
    }

    @Subscriber(tag = EVENTBUS_NEW_ADDRESS_SUCCESS)
    private void eventBusNewAddress(int integer) {
        if (1 == integer) {
            loadAddressListData();
        }
    }

    @Subscriber(tag = "delete_success")
    private void deleteAddList(int integer) {
        if (1 == integer) {
            loadAddressListData();
        }
    }
}
