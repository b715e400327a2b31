/*
 * Shows the user's saved addresses from the server in a list and lets each one be edited, deleted
 * or made the default. onCreate registers with EventBus, wires the views and then calls
 * showAddList. setDefaultAddress and deleteAddById call showAddList again when the reply reports a
 * count of 1, and an "update_add_list" event carrying 1 also triggers a reload. mList holds the
 * last fetched list, and the row callbacks read it by position. Other subscribers are told about
 * changes through tagged EventBus posts.
 */
package com.velnerel.wochu.ui.activity.addman;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.address.ListAddressAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.DeleteAddressInfo;
import com.velnerel.wochu.beans.address.ListAddressItemInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.ViewFinder;
import com.velnerel.wochu.view.dialog.WochuDialog;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AddListAct extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private RecyclerView mRecycler_view;
    private Button mBottom_but;
    private ListAddressAdapter mListAddressAdapter;
    /**
     * Replaced on every successful fetch. The edit, delete and default callbacks index into it
     * with adapter positions, so it must stay the same list the current adapter was built from.
     */
    private List<ListAddressItemInfo> mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_title_bar_recycler_view_bottom_but);
        // Registration must come before any event can be delivered. onDestroy undoes it, so
        // updateAddList only runs while this screen exists.
        EventBus.getDefault().register(this);
        // initView must run first, because initData dereferences the view fields it assigns.
        initView();
        initData();
        showAddList();
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.add_man_rec_add_man));
        mTv_control.setVisibility(View.INVISIBLE);
        mBottom_but.setText(getResources().getString(R.string.add_man_new_add_new));
        mBottom_but.setOnClickListener(this);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Adds a divider between rows; the 1 is passed through unchanged to DividerItemDecoration.
        mRecycler_view.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    private void initView() {
        ViewFinder vf = new ViewFinder(this);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) vf.find(R.id.tv_title);
        mTv_control = (TextView) vf.find(R.id.tv_control);
        mBottom_but = (Button) findViewById(R.id.bottom_but);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.bottom_but:
                intentTo(this, ManRecGoodsAddAct.class);
                break;
            default:
                break;
        }
    }

    private void showAddList() {
        ApiClients apiClients = new ApiClients();
        // When offline, no request is made and no message is shown, so whatever the list showed
        // before stays on screen.
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.getAddressList(), new OkHttpClientManager.ResultCallback<BaseBean<List<ListAddressItemInfo>>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Paired with hideLoadingDialog in onAfter below; the same pairing is used by
                    // the other two requests here.
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(BaseBean<List<ListAddressItemInfo>> response) {
                    mList = response.getData();
                    // For a null or empty result the adapter is not replaced, so the RecyclerView
                    // keeps whatever adapter it already has.
                    if (mList != null && !mList.isEmpty()) {
                        mListAddressAdapter = new ListAddressAdapter(AddListAct.this, mList);
                        mRecycler_view.setAdapter(mListAddressAdapter);
                        // A single listener serves both row buttons; the tapped child's view id
                        // decides the action.
                        mListAddressAdapter.setmOnMyItemClickLitener(new ListAddressAdapter.OnMyItemClickLitener() {
                            @Override
                            public void onMyItemClick(View view, final int position) {
                                switch (view.getId()) {
                                    case R.id.tv_add_edit:
                                        // The position indexes mList as it stands when the tap
                                        // happens, and the entry is passed to the edit screen.
                                        editAdd(mList.get(position));
                                        break;
                                    case R.id.tv_add_delete:
                                        WochuDialog manDialog = new WochuDialog(AddListAct.this, "删除提示", "确定删除地址吗？", "取消", "确认", new WochuDialog.OnDialogButListener() {
                                            @Override
                                            public void confirm() {
                                                // The id is read only when confirm is pressed;
                                                // cancel does nothing and the list is left
                                                // unchanged.
                                                deleteAddById(mList.get(position).getId());
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        });
                                        manDialog.show();
                                        break;
                                }
                            }
                        });
                        mListAddressAdapter.setmOnMyCheckedChangeListener(new ListAddressAdapter.OnMyCheckedChangeListener() {
                            @Override
                            public void onMyChangeListener(CompoundButton buttonView, boolean isChecked, int position) {
                                // Builds the body {"id": <address id>, "default": 1}. isChecked is
                                // never read, so any change of the check state requests that
                                // address as default.
                                Map<String, Object> map = new HashMap<>();
                                map.put("id", mList.get(position).getId());
                                map.put("default", 1);
                                // Posted with 1 before the request is sent, so subscribers receive
                                // it whatever the server replies.
                                EventBus.getDefault().post(1, "alter_success");
                                setDefaultAddress(map);
                            }
                        });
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

    private void setDefaultAddress(Map<String, Object> map) {
        ApiClients apiClients = new ApiClients();
        JSONObject rootJson = new JSONObject();
        try {
            // Wraps the map, giving a body such as {"address":{"id":7,"default":1}}. On a
            // JSONException the trace is printed and the post is still sent without the "address"
            // key.
            rootJson.put("address", new JSONObject(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn(apiClients.setDefaultAddress(), rootJson.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoadingDialog();
            }

            @Override
            public void onResponse(BaseBean<DeleteAddressInfo> response) {
                // A count of exactly 1 is treated as success. A null payload or any other count
                // gives no toast, no event and no reload.
                if (response.getData() != null && response.getData().getCount() == 1) {
                    ToastCheese(getResources().getString(R.string.add_man_set_default_address_success));
                    EventBus.getDefault().post(1, "default_success");
                    showAddList();
                }
            }
        });
    }

    private void editAdd(ListAddressItemInfo listAddressItemInfo) {
        Intent intent = new Intent(this, AlterRecGoodsAddAct.class);
        Bundle bundle = new Bundle();
        // The edit screen reads the address under this key, so the key and the Serializable type
        // must match on both sides.
        bundle.putSerializable("intent_Alter_Rec_Goods_Add_Act", listAddressItemInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void deleteAddById(int id) {
        ApiClients apiClients = new ApiClients();
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.deleteAddById(id), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    // Only the failure path of the delete request shows a toast; the other
                    // requests here just print the trace.
                    ToastCheese("删除失败");
                }

                @Override
                public void onResponse(BaseBean<DeleteAddressInfo> response) {
                    DeleteAddressInfo deleteAddressInfo = response.getData();
                    // As with the default request, success means a count of 1; any other value
                    // leaves the list as it is.
                    if (deleteAddressInfo.getCount() == 1) {
                        ToastCheese(getResources().getString(R.string.delete_success));
                        EventBus.getDefault().post(1, "delete_success");
                        // The rows are emptied and the adapter notified before reloading, so the
                        // deleted entry is no longer shown while the new fetch is in flight.
                        mList.clear();
                        mListAddressAdapter.notifyDataSetChanged();
                        showAddList();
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

    /**
     * Runs for events posted with this tag; a value other than 1 is ignored.
     */
    @Subscriber(tag = "update_add_list")
    private void updateAddList(int result) {
        if (result == 1) {
            showAddList();
        }
    }
}
