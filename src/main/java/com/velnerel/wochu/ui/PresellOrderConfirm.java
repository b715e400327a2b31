/*
 * Drives the confirmation screen for a single presale purchase. Goods, delivery window, time slot
 * and shipping fee arrive as extras on the launching intent, while the delivery address and
 * shipping mode are fetched from the server. initView fills the goods list and price, then asks
 * for the address list, and each address reply leads on to a shipping-mode request for the chosen
 * address. The submit button turns on only when both the shipping row and the date/time row are
 * visible, so those two views' visibility serves as the screen's readiness state. Results from the
 * date picker, address screens and shipping chooser come back through onActivityResult and update
 * the fields that createPreOrder later serializes into the order request.
 */
package com.velnerel.wochu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.adapter.PresellOrderAdapter;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.Address;
import com.pellevo.wochu.bean.ChooseDate;
import com.pellevo.wochu.bean.ErrList;
import com.pellevo.wochu.bean.GoodsDetailModel;
import com.pellevo.wochu.bean.PreGoodsInfo;
import com.pellevo.wochu.bean.PresellOrder;
import com.pellevo.wochu.bean.ShipMode;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.ApiGetErr;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预售订单确认
 */
public class PresellOrderConfirm extends BaseActivity {

    private SwipeBackLayout mSwipeBackLayout;

    private TextView tvTitle;
    private LinearLayout linNamePhone;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvAddressNo;
    private LinearLayout linWay;
    private LinearLayout linWayData;
    private TextView tvWay;
    private TextView tvMoney;
    private TextView tvNoWay;
    private LinearLayout linDate;
    private LinearLayout linDateTime;
    private TextView tvNoDate;
    private TextView tvDate;
    private TextView tvTime;
    private ListView listGoods;
    private TextView tvPriceAll;
    private TextView tvPriceTp;
    private Button btnSubmit;
    private ScrollView scView;
    private ImageView iconAddress;
    private ImageView iconWay;
    private ImageView iconTime;
    private TextView presellCount;

    private String str = "";

    private ArrayList<String> timeList = new ArrayList<String>();
    /**
     * Quantity of the presale item; the stepper listener keeps it between 1 and 999, and the
     * adapter count and total price are derived from it.
     */
    private int buyNum = 1;
    private PresellOrderAdapter adapter;

    /**
     * listData backs the adapter while listAll is the list read from the intent; getGoodsList
     * copies listAll item by item into listData, so both hold the same elements.
     */
    private List<GoodsDetailModel> listData;
    private List<GoodsDetailModel> listAll;

    /**
     * Bounds of the selectable delivery window forwarded to DateChoose; the date row refuses to
     * open the picker when either is negative, and both default to 0 when the intent lacks them.
     */
    private int chooseMin;
    private int chooseMax;
    private int goodsId;
    private String changeCurrentDate;

    private Intent intent;

    private String[] CartIds;

    private int addressId;
    /**
     * ShippingId comes from the first shipping mode returned or from the shipping chooser result,
     * whereas ShippingFee comes only from the intent and is both displayed and sent with the
     * order.
     */
    private int ShippingId;
    private double ShippingFee;
    private int areaId;
    /**
     * Date and time joined by a space in onActivityResult; it is set whenever the date row becomes
     * visible, which the submit button requires.
     */
    private String BestTime;
    private String chooosetime;
    /**
     * Public and static, so the value outlives this instance; it is reset to 0 in initView,
     * overwritten by the shipping chooser result, and only logged when the order is submitted.
     */
    public static int pointId = 0;
    private ChooseDate cd;

    public static final String SER_KEY = "choosedate";

    private static final int MAX_COUNT = 200;
    /**
     * Running total: getGoodsList adds every item's price times buyNum onto it, and later quantity
     * changes overwrite it from the first item only.
     */
    private double moneyAll = 0.00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSystemBarOpen(true);
        mSwipeBackLayout = getSwipeBackLayout();
        // The back-swipe gesture responds only from the left edge.
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.presell_order_comfirm_layout);
    }

    @Override
    protected void initView() {
        // Reset the static value so a choice made on an earlier instance does not carry over.
        pointId = 0;
        scView = (ScrollView) findViewById(R.id.scView);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        linNamePhone = (LinearLayout) findViewById(R.id.lin_name_phone);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddressNo = (TextView) findViewById(R.id.tv_no_address);
        linWay = (LinearLayout) findViewById(R.id.lin_way_delivery);
        linWayData = (LinearLayout) findViewById(R.id.lin_way_data);
        tvWay = (TextView) findViewById(R.id.tv_way_delivery);
        tvMoney = (TextView) findViewById(R.id.tv_freight);
        tvNoWay = (TextView) findViewById(R.id.tv_no_way);
        linDate = (LinearLayout) findViewById(R.id.lin_date);
        linDateTime = (LinearLayout) findViewById(R.id.lin_date_time);
        tvNoDate = (TextView) findViewById(R.id.tv_no_date);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTime = (TextView) findViewById(R.id.tv_time);
        listGoods = (ListView) findViewById(R.id.list_goods);
        tvPriceAll = (TextView) findViewById(R.id.tv_price_all);
        tvPriceTp = (TextView) findViewById(R.id.tv_price_transport);
        btnSubmit = (Button) findViewById(R.id.btn_presell_submit);
        presellCount = (TextView) findViewById(R.id.presell_count);
        iconAddress = (ImageView) findViewById(R.id.icon_address);
        iconWay = (ImageView) findViewById(R.id.icon_way);
        iconTime = (ImageView) findViewById(R.id.icon_time);

        // getGoodsList must run here, before the adapter is built, because it fills listData and
        // listAll; its return value is the starting total for quantity 1.
        tvPriceAll.setText(getString(R.string.goods_all_price, getGoodsList()));
        // The title is formatted once with the initial quantity of 1; stepper taps update
        // presellCount, not this title.
        tvTitle.setText(getString(R.string.order_confirm_num_presell, buyNum));
        btnSubmit.setText(getString(R.string.confirm));
        // Submit starts disabled; setBtnEnable turns it on once the shipping and date rows are
        // both shown.
        btnSubmit.setEnabled(false);

        adapter = new PresellOrderAdapter(this, listData);
        listGoods.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setmListener(OnCartClickListener);
        // The height is fixed from the rows measured now and is not recomputed when the quantity
        // changes.
        setListViewHeightBasedOnChildren(listGoods);
        setListener();
        // Starts the address fetch, whose reply in turn triggers the shipping-mode fetch.
        initAddressList();

        scView.smoothScrollTo(0, 0);
        // The single time-area string becomes the only entry of timeList, even when the extra is
        // absent and the entry is null; DateChoose receives this list.
        chooosetime = getIntent().getStringExtra("TimeAreas");
        timeList.add(chooosetime);
        chooseMin = getIntent().getIntExtra("MinDate", 0);
        chooseMax = getIntent().getIntExtra("MaxDate", 0);
        ShippingFee = getIntent().getDoubleExtra("ShippingFee", 0.0);
        changeCurrentDate = getIntent().getStringExtra("CurrentDate");

        tvMoney.setText(getString(R.string.ship_pay, ShippingFee));
        tvPriceTp.setText(getString(R.string.ship_pay, ShippingFee));

        IntentFilter filter = new IntentFilter(
                "com.velnerel.wochu.ui.action");
        registerReceiver(receiver, filter);

        // Both receivers listen for the same action, so each such broadcast runs initAddressList
        // twice.
        IntentFilter isDefaultFilter = new IntentFilter(
                "com.velnerel.wochu.ui.action");
        registerReceiver(isDefaultReceiver, isDefaultFilter);
    }

    /**
     * 计算总价
     */
    private void orderPriceALL() {
        // Total from the first item only: a shop price of 12.5 with buyNum 3 gives 37.5. Throws if
        // listAll is empty.
        moneyAll = listAll.get(0).getShopPrice() * buyNum;
    }

    /**
     * 预售下单商品列表布局
     */
    public static void setListViewHeightBasedOnChildren(ListView listGoods) {

        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listGoods.getAdapter();
        // Measures every row with unspecified size constraints, sums the heights and adds one
        // divider between each pair: three 100 px rows with a 2 px divider give 304 px, so the
        // list has room for all rows without scrolling itself.
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listGoods);
                // 计算子项View 的宽高
                listItem.measure(0, 0);
                // 统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listGoods.getLayoutParams();
            params.height = totalHeight + listGoods.getDividerHeight()
                    * (listAdapter.getCount() - 1);
            // listView.getDividerHeight()获取子项间分隔符占用的高度 params.height
            // 最后得到整个ListView完整显示需要的高度
            listGoods.setLayoutParams(params);
        }
    }

    /**
     * 获取商品信息（中介页面获取）
     */
    private double getGoodsList() {
        // The intent must carry a serializable list under this key, since iterating a null list
        // throws; the unchecked cast assumes its elements are GoodsDetailModel.
        listAll = (List<GoodsDetailModel>) getIntent().getSerializableExtra("list");
        new Intent();
        goodsId = getIntent().getIntExtra("GoodsId", 0);

        listData = new ArrayList<GoodsDetailModel>();
        // Adds onto moneyAll rather than resetting it, so the result includes whatever moneyAll
        // held beforehand, which is 0.00 on the first call.
        for (GoodsDetailModel gdm : listAll) {
            moneyAll += gdm.getShopPrice() * buyNum;
            listData.add(gdm);
        }
        return moneyAll;
    }

    /**
     * 布局监听事件
     */
    private void setListener() {
        linDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // By click time timeList holds the entry added in initView, so this check passes;
                // the picker opens only when both bounds are non-negative, and its answer returns
                // as request code 1.
                if (timeList.size() > 0) {
                    if (chooseMin >= 0 && chooseMax >= 0) {
                        Intent intent = new Intent(PresellOrderConfirm.this, DateChoose.class);
                        intent.putStringArrayListExtra("listTime", timeList);
                        intent.putExtra("MinDate", chooseMin);
                        intent.putExtra("MaxDate", chooseMax);
                        intent.putExtra("CurrentDate", changeCurrentDate);
                        intent.putExtra("tag", 1);
                        startActivityForResult(intent, 1);
                    } else {
                        ToastMessage("此商品已过期");
                    }
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The network check sits here because createPreOrder shows the loading dialog and
                // sends without checking.
                if (baseHasNet()) {
                    createPreOrder();
                }
            }
        });
    }

    /**
     * With no address on file the name/phone row is hidden, so the user goes to AddAddress with
     * type -1 and request code 2; otherwise the address chooser opens with the current addressId.
     */
    public void onUserDataListener(View v) {
        if (linNamePhone.getVisibility() == View.GONE) {
            Intent intent = new Intent(PresellOrderConfirm.this, AddAddress.class);
            intent.putExtra("type", -1);
            startActivityForResult(intent, 2);
        } else {
            UIHelper.showAddrChoose(PresellOrderConfirm.this, addressId);
        }
    }

    /**
     * 获取Address地址
     */
    private void initAddressList() {
        if (baseHasNet()) {
            diaLoading.show();
            ApiClient.getAddressList(new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // Replies reaching an activity that is finishing are ignored.
                    if (null != this && !PresellOrderConfirm.this.isFinishing()) {
                        // The dialog is hidden before the result code is inspected, so it closes
                        // on failures too.
                        diaLoading.hide();
                        switch (msg.what) {
                            case 0:
                                Gson gson = new Gson();
                                List<Address> addressList = gson.fromJson(msg.obj.toString(),
                                        new TypeToken<List<Address>>() {
                                        }.getType());
                                // The first address marked default wins, otherwise the first in
                                // the list. For [A non-default, B default], A is shown first, then
                                // B replaces it and the loop stops, leaving addressId at B.
                                if (addressList.size() > 0) {
                                    viewUserDataStatus(false);
                                    int num = 0;
                                    for (Address address : addressList) {
                                        if (1 == address.getIsDefault()) {
                                            showAddressData(address);
                                            addressId = address.getAddressId();
                                            break;
                                        } else {
                                            if (num == 0) {
                                                showAddressData(address);
                                                addressId = address.getAddressId();
                                                num++;
                                            }
                                        }
                                    }
                                    // Shipping modes depend on the chosen address, so this call
                                    // follows the address choice; exceptions are swallowed and
                                    // leave the shipping row unchanged.
                                    try {
                                        initShippingModes(addressId);
                                    } catch (Exception e) {

                                    }
                                } else {
                                    // An empty list shows the no-address prompt; addressId keeps
                                    // its previous value and no shipping request is made.
                                    viewUserDataStatus(true);
                                }
                                break;
                            // Non-zero results only close the loading dialog.
                            default:
                                break;
                        }
                    }
                    return true;
                }
            }));
        }
    }

    /**
     * 配送方式
     *
     * @param addressId 地址ID
     */
    private void initShippingModes(int addressId) {
        // Without a connection nothing happens and the shipping row stays as it was.
        if (NetUtils.isConnected(this)) {
            ApiClient.getShippingModes(addressId, null, new Handler(
                    new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {
                            if (null != this && !PresellOrderConfirm.this.isFinishing()) {
                                switch (msg.what) {
                                    case 0:
                                        System.out.println("------进来了----：" + msg.obj.toString());
                                        Gson gson = new Gson();
                                        List<ShipMode> shipModeList = gson.fromJson(msg.obj.toString(), new TypeToken<List<ShipMode>>() {
                                        }.getType());
                                        // The first returned mode is taken as the default; an
                                        // empty list leaves the shipping row as it was, so the
                                        // submit button is not re-enabled.
                                        if (shipModeList.size() > 0) {
                                            viewWayStatus(false);
                                            ShippingId = shipModeList.get(0).getShipping_id();
                                            tvWay.setText(getString(R.string.ship_mode, shipModeList.get(0)
                                                    .getShipping_name()));
                                            shipModeList.get(0).getEcs_shipping_areas();

                                            // Re-checks submit readiness now that the shipping row
                                            // is visible.
                                            setBtnEnable();

                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            return true;
                        }
                    }));
        }


    }

    /**
     * The adapter reports stepper taps here; pos is ignored because a single quantity applies to
     * the one presale item.
     */
    private PresellOrderAdapter.OnPresellClickListener OnCartClickListener = new PresellOrderAdapter.OnPresellClickListener() {
        @Override
        public void onChecked(int pos) {

        }

        @Override
        public void onAddClick(int pos) {
            // Upper limit 999; at the limit the tap does nothing.
            if (buyNum < 999) {
                buyNum += 1;
                adapter.setNum(buyNum);
                adapter.notifyDataSetChanged();
                // Going from 2 to 3 with a shop price of 20 gives a total of 60.
                orderPriceALL();
                tvPriceAll.setText(getString(R.string.goods_all_price, moneyAll));
                presellCount.setText(String.format("预购商品数量:%s", buyNum));
            }
        }

        @Override
        public void onDesClick(int pos) {
            // Lower limit 1; at 1 the tap does nothing.
            if (buyNum > 1) {
                buyNum -= 1;
                adapter.setNum(buyNum);
                adapter.notifyDataSetChanged();
                orderPriceALL();
                tvPriceAll.setText(getString(R.string.goods_all_price, moneyAll));
                presellCount.setText(String.format("预购商品数量:%s", buyNum));
            }
        }
    };

    /**
     * Counts characters with codes 1 to 126 as half a unit and all others as one, then rounds half
     * up: "ab" plus one CJK character gives 2, and "abc" gives 1.5, rounded to 2.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /**
     * 提交订单
     */
    private void createPreOrder() {
        diaLoading.show();
        System.out.println("数据提交---id：" + pointId);
        List<PreGoodsInfo> list = new ArrayList<PreGoodsInfo>();
        PreGoodsInfo pgi = new PreGoodsInfo();
        // Only the first goods item is ordered, with the current buyNum; its id string must parse
        // as an int or this throws NumberFormatException before the request is sent.
        pgi.setGoodsId(Integer.parseInt(listData.get(0).getGoodsId()));
        pgi.setGoodsNumber(buyNum);
        list.add(pgi);

        PresellOrder po = new PresellOrder();
        po.setPayId(5);
        po.setAddressId(addressId);
        // BestTime is set whenever the date row is visible, which the enabled submit button
        // implies.
        po.setBestTime(BestTime);
        po.setClient("A");
        po.setGoodsInfoList(list);
        po.setShippingFee(ShippingFee);
        // The shipping id is sent as a string.
        po.setShippingId(ShippingId + "");
        // This local shadows the field of the same name, which stays unchanged.
        String str = new Gson().toJson(po);
        System.out.println("=========================" + str);
        ApiClient.presellorderCreate(this, str, new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (null != this && !PresellOrderConfirm.this.isFinishing()) {
                    diaLoading.hide();
                    switch (msg.what) {
                        case 0:
                            // A non-zero reply is taken as the new order id and passed to
                            // the pay screen. A reply of 0, which is also the fallback given to toInt,
                            // counts as a failed order.
                            int code = StringUtils.toInt(msg.obj.toString(), 0);
                            if (code != 0) {
                                UIHelper.showOrderPay(PresellOrderConfirm.this, code, "");
                                finish();
                            } else {
                                ToastMessage("订单创建失败");
                            }
                            break;
                        case -1:
                            try {
                                Gson gson2 = new Gson();
                                // The error body is parsed into ErrList: type "U" shows its
                                // content, and codes 100 and 101 add their own toast, so two
                                // messages can appear. The error is handed to the adapter so its
                                // rows can reflect it, and parse failures are swallowed.
                                ErrList err = gson2.fromJson(msg.obj.toString(), ErrList.class);
                                System.out.println("====字符串" + msg.obj.toString());
                                if (StringUtils.isEmpty(err.getType())) {

                                } else if ("U".equals(err.getType())) {
                                    ToastMessage(err.getContent());
                                }
                                if ("100".equals(err.getCode())) {
                                    ToastMessage("商品库存不足");
                                } else if ("101".equals(err.getCode())) {
                                    ToastMessage("下单商品列表为空");
                                }
                                adapter.setErr(err);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                            break;
                        case -2:
                            // A -2 result is turned into a message by ApiGetErr.
                            ToastMessage(ApiGetErr.UpdateListErr(msg.obj, PresellOrderConfirm.this));
                            break;
                        default:
                            break;
                    }
                }

                return true;
            }
        }));
    }

    /**
     * 用户数据状态（有或者没有）
     *
     * @param noData 是否有数据
     */
    private void viewUserDataStatus(boolean noData) {
        // The name/phone row's visibility doubles as the address-exists flag read by
        // onUserDataListener.
        linNamePhone.setVisibility(noData ? View.GONE : View.VISIBLE);
        tvAddressNo.setVisibility(noData ? View.VISIBLE : View.GONE);
        iconAddress.setImageResource(noData ? R.drawable.icon_address : R.drawable.icon_address_select);
    }

    /**
     * 配送方式状态（有或者没有）
     *
     * @param noWay 是否有数据
     */
    private void viewWayStatus(boolean noWay) {
        // linWayData's visibility is one of the two conditions setBtnEnable reads.
        iconWay.setImageResource(noWay ? R.drawable.icon_way : R.drawable.icon_way_select);
        linWayData.setVisibility(noWay ? View.GONE : View.VISIBLE);
        tvNoWay.setVisibility(noWay ? View.VISIBLE : View.GONE);
    }

    /**
     * 配送时间状态（有或者没有）
     *
     * @param chooseDate 是否有数据
     */
    private void viewDateStatus(boolean chooseDate) {
        // Polarity is the opposite of the other two status methods: true means a date has been
        // chosen.
        iconTime.setImageResource(chooseDate ? R.drawable.icon_time_select : R.drawable.icon_time);
        tvNoDate.setVisibility(chooseDate ? View.GONE : View.VISIBLE);
        linDateTime.setVisibility(chooseDate ? View.VISIBLE : View.GONE);
    }

    /**
     * 用户地址数据
     */
    private void showAddressData(Address address) {
        tvName.setText(getString(R.string.consignee, address.getConsignee()));
        tvPhone.setText(address.getMobile());
        // Province, city, district and street are joined with commas.
        tvAddress.setText(address.getProvince() + "," + address.getCity() + "," + address.getDistrict() + ","
                + address.getAddress());
    }

    private void setBtnEnable() {
        // Readiness depends only on these two rows' visibility; the address row is not checked.
        if (linDateTime.getVisibility() == View.VISIBLE && linWayData.getVisibility() == View.VISIBLE) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    /**
     * Activity之间传值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or data-less results are ignored for every request code.
        if (resultCode == RESULT_OK && data != null) {
            if (1 == requestCode) { // 时间控件选择返回
                boolean isSave = data.getBooleanExtra("isSave", false);
                if (isSave) {// 是否以勾选提交
                    String date = data.getExtras().getString("Date");
                    String time = data.getExtras().getString("Time");
                    // Date and time joined by a single space form the BestTime sent with the
                    // order.
                    BestTime = date + " " + time;
                    tvDate.setText(getString(R.string.order_date, date));
                    tvTime.setText(getString(R.string.order_time, time));
                    viewDateStatus(true);
                    setBtnEnable();
                }
            } else if (2 == requestCode) {// 地址控件选择返回
                boolean newAddress = data.getBooleanExtra("newAddress", false);
                // A newly added address triggers a full refetch, so the default-address rule picks
                // again.
                if (newAddress) {
                    initAddressList();
                } else {
                    // The result must carry an Address extra; addressId and the displayed address
                    // follow it.
                    Address address = (Address) data.getSerializableExtra("Address");
                    addressId = address.getAddressId();
                    showAddressData(address);
                    viewUserDataStatus(false);
                    // Hides the shipping row and, through setBtnEnable, disables submit until the
                    // new address's shipping modes arrive.
                    viewWayStatus(true);
                    setBtnEnable();
                    try {
                        initShippingModes(addressId);
                    } catch (Exception e) {

                    }
                }
            } else if (3 == requestCode) {// 配送方式返回
                ShipMode shipMode = (ShipMode) data.getSerializableExtra("ShipMode");
                viewWayStatus(false);
                ShippingId = shipMode.getShipping_id();
                tvWay.setText(getString(R.string.ship_mode, shipMode.getShipping_name()));
                List<ShipMode.EcsShippingAreas> listArea = shipMode.getEcs_shipping_areas();
                // areaId keeps its current value if absent; pointId falls back to 0.
                areaId = data.getIntExtra("areaId", areaId);
                pointId = data.getIntExtra("pointId", 0);
                // Readiness is re-checked only when the mode has at least one area; otherwise the
                // button keeps its previous state even though the shipping row is now visible.
                if (listArea.size() > 0) {
                    setBtnEnable();
                }
            }
        }
    }

    /**
     * Refetches addresses, which re-runs the default selection and the shipping lookup.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            initAddressList();
        }
    };

    /**
     * Registered on the same action as receiver, so both fire together.
     */
    BroadcastReceiver isDefaultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            initAddressList();
        }

    };
}
