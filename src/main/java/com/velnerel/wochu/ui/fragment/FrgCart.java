/*
 * Shows the shopping cart, where the user checks items, changes quantities, selects all, deletes
 * items or moves on to order confirmation. onViewCreated finds the views, attaches listeners,
 * builds three Handlers that receive ApiClient replies (list load, quantity update, delete) and
 * resets the screen. getDateNet and pull-to-refresh fetch the list into getListHandler, which
 * refills listData and recomputes totals. listData is the one list the adapter shows, and
 * btnStatus switches between settle mode (false) and edit mode (true). The host activity must
 * implement onFrgCartListener and is told after each successful load, update or delete.
 */
package com.velnerel.wochu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.utils.LogUtil;
import com.velnerel.wochu.util.ToastUtil;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.pellevo.wochu.adapter.CartAdapter;
import com.pellevo.wochu.base.BaseFragment;
import com.pellevo.wochu.bean.Cart;
import com.pellevo.wochu.bean.ErrList;
import com.pellevo.wochu.bean.ItemCart;
import com.pellevo.wochu.bean.ItemCartUpdate;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.ApiGetErr;
import com.velnerel.wochu.utils.StringUtils;
import com.lorvirex.MWImageView;
import com.lorvirex.MarketingHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgCart extends BaseFragment {
    public static final String TAG = "FrgCart";

    /**
     * Marketing banner container, made visible only when the campaign checked in setupViews is
     * active.
     */
    public View mwView;

    /**
     * Implemented by the host activity so it can refresh its own cart count after the cart changes
     * on the server.
     */
    public interface onFrgCartListener{
        void onGetCartGoodsCount();
    }

    private onFrgCartListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement onFrgCartListener.
        mListener = (onFrgCartListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated builds the adapter over this same instance. Later
        // code clears and refills it instead of replacing it, so the adapter keeps showing current
        // data.
        listData = new ArrayList<ItemCart>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_cart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must run first because setListener attaches listeners to the adapter and
        // views it creates. No load starts here: getDateNet or a pull does that.
        setupViews(view);
        setListener();
        initListCart();
        updateListCart();
        deleteListCart();
        initViewData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private TextView tvCart, tvPriceAll, tvPriceTp, tvEmpty;
    private Button btnUpdate, btnOrder, btnDelete, btnBack;
    private LinearLayout linBottom;

    private PullToRefreshListView listCart;
    private CartAdapter adapter;
    private Button btnAll;
    MWImageView mImageView;

    private void setupViews(View v) {
        tvCart = (TextView) v.findViewById(R.id.tv_cart);
        btnUpdate = (Button) v.findViewById(R.id.btn_update);
        tvEmpty = (TextView) v.findViewById(R.id.tv_cart_empty);
        btnBack = (Button) v.findViewById(R.id.btn_back);
        listCart = (PullToRefreshListView) v.findViewById(R.id.list_cart);
        // Only pulling down from the top of the list triggers a refresh.
        listCart.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        linBottom = (LinearLayout) v.findViewById(R.id.lin_bottom);
        btnAll = (Button) v.findViewById(R.id.btn_all);
        tvPriceAll = (TextView) v.findViewById(R.id.tv_price_all);
        tvPriceTp = (TextView) v.findViewById(R.id.tv_price_transport);
        btnOrder = (Button) v.findViewById(R.id.btn_order);
        btnDelete = (Button) v.findViewById(R.id.btn_delete);

        adapter = new CartAdapter(getActivity(), listData);
        listCart.setAdapter(adapter);

        mwView = v.findViewById(R.id.mw_layout);
        // When the campaign with this key is not active, mwView keeps its layout visibility and
        // mImageView stays null.
        if ( MarketingHelper.currentMarketing(getActivity()).isActive("8SC1YUO3") ) {
            mwView.setVisibility(View.VISIBLE);
            mImageView = (MWImageView) v.findViewById(R.id.homeBanner);
            mImageView.bindEvent("8SC1YUO3");
        }
    }

    /**
     * A positive count fills the cart_num string, so 3 gives that label with 3; zero or less shows
     * the plain my_cart title.
     */
    public void setCartNum(int num) {
        tvCart.setText(num > 0 ? getString(
                R.string.cart_num, num) : getString(
                R.string.my_cart));
    }

    /**
     * Clears the list and leaves edit mode before requesting. Without a network the cart stays
     * empty and nothing is sent.
     */
    public void getDateNet() {
        initViewData();
        if (baseHasNet()) {
            diaLoading.show();
            ApiClient.getCartList(getListHandler);
        }
    }

    private void setListener() {
        adapter.setmListener(OnCartClickListener);
        btnUpdate.setOnClickListener(onUpdateClickListener);
        btnAll.setOnClickListener(onAllChangeListener);
        btnOrder.setOnClickListener(onOrderClickListener);
        btnDelete.setOnClickListener(onOrderClickListener);
        adapter.setUnsalDelListener(mUnsaleDelListener);
        listCart.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull sends the request without the loading dialog and without clearing the
                // list first, so old rows stay until the reply arrives.
                ApiClient.getCartList(getListHandler);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This button is visible only when the cart is empty. It opens login for a
                // logged-out user, otherwise the main screen with argument 1.
                if ( !WochuApplication.getInstance().isLogin() )
                    UIHelper.showLogin(getActivity());
                else
                    UIHelper.showMain(getActivity(), 1);
            }
        });
    }

    /**
     * Deletes one off-sale item at the given position with cartAction action 0. The reply goes to
     * deleteHandler, the same path as a bulk delete.
     */
    private CartAdapter.OnUnsaleDelListener mUnsaleDelListener = new CartAdapter.OnUnsaleDelListener() {

        @Override
        public void OnUnsaleDel(int position) {

            if (baseHasNet()) {
                diaLoading.show();
                List<String> cartIds = new ArrayList<String>();
                cartIds.add(listData.get(position).getId());
                ApiClient.cartAction(cartIds.toArray(new String[cartIds.size()]), 0, deleteHandler);
            }

        }
    };

    /**
     * Both the settle and delete buttons use this listener. btnStatus decides the action: settle
     * mode sends the ids of checked items for order confirmation, and edit mode deletes the
     * checked items.
     */
    private View.OnClickListener onOrderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!btnStatus) {
                int length = listData.size();
                List<String> data = new ArrayList<String>();

                ItemCart cart;
                for (int i = 0; i < length; i++) {
                    cart = listData.get(i);
                    if (cart.isChecked()) {
                        data.add(cart.getId());
                    }
                }
                String[] result = data.toArray(new String[data.size()]);
                LogUtil.i("订单id个数", result.length + "");
                // The whole listData, including unchecked rows, is what reaches the order
                // confirmation screen on success.
                uploadCartId(result, listData);
            } else {
                if (baseHasNet()) {
                    // Marks a delete as the last action. updateListHandler leaves edit mode only
                    // when this is 1.
                    btnCode = 2;
                    diaLoading.show();
                    ApiClient.cartAction(deleteCartGoods(), 0, deleteHandler);
                }
            }

        }
    };

    private void uploadCartId(String[] result, List<ItemCart> list) {

        // A reply of -1 toasts the Content field of its JSON body, and 0 opens order confirmation.
        // Other codes are ignored, and a JSON parse error only prints a stack trace.
        ApiClient.confirmOrder(result, new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case -1:
                        try {
                            String info = (String) new JSONObject(msg.obj
                                    .toString()).get("Content");
                            ToastUtil.simpleToast(getActivity(), info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 0:
                        UIHelper.showOrderConfirm(getActivity(), listData);
                        break;
                    default:
                        break;
                }
                return true;
            }
        }));
    }

    /**
     * 初始化数据
     */
    public void initViewData() {
        // Returns to settle mode, empties the list and clears adapter error marks. The total is
        // set to 0.00 and buyNum to 0. List and empty-view visibility are left to checkCartNum.
        btnAll.setSelected(false);
        btnStatus = false;
        processBtnStatus(btnStatus);
        listData.clear();
        adapter.setErr(null);
        adapter.notifyDataSetChanged();
        tvPriceAll
                .setText(getString(R.string.price_all,
                        0.00));
        buyNum = 0;
    }

    /**
     * Records the last server action started from this screen: 1 for quantity update, 2 for bulk
     * delete.
     */
    private int btnCode;

    /**
     * 检查购物车有无商品，无则禁用编辑按钮
     */
    private void checkCartNum() {
        // An empty or null list disables the edit button, resets all state through initViewData
        // and shows the empty view with the back button.
        if (listData != null && listData.size() > 0) {
            btnUpdate.setEnabled(true);
            viewListCartNum(true);
        } else {
            btnUpdate.setEnabled(false);
            initViewData();
            viewListCartNum(false);
        }
    }

    /**
     * 在购物车没有数据的时候，隐藏部分控件
     */
    private void viewListCartNum(boolean hasData) {
        listCart.setVisibility(hasData ? View.VISIBLE : View.GONE);
        linBottom.setVisibility(hasData ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(hasData ? View.GONE : View.VISIBLE);
        btnBack.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    private void itemCheckStatus(int position) {
        // Flips the check state of one row, then recomputes the total, the settle count and the
        // select-all state.
        boolean isChecked = listData.get(position).isChecked();
        if (!isChecked) {
            listData.get(position).setChecked(true);
        } else {
            listData.get(position).setChecked(false);
        }
        adapter.notifyDataSetChanged();
        orderPriceALL();

    }

    private CartAdapter.OnCartClickListener OnCartClickListener = new CartAdapter.OnCartClickListener() {

        @Override
        public void onChecked(int position) {
            itemCheckStatus(position);
        }

        @Override
        public void onDesClick(int position) {
            int numDes = listData.get(position).getBuyNumber();
            // The decrement stops at 0, not 1, so a row can reach quantity 0 while staying in the
            // cart.
            if (numDes > 0) {
                numDes--;
                listData.get(position).setBuyNumber(numDes);
                adapter.notifyDataSetChanged();
                orderPriceALL();
            }
        }

        @Override
        public void onAddClick(int position) {
            int numAdd = listData.get(position).getBuyNumber();
            // The quantity is capped at 999. A click at 999 changes nothing and skips the recount.
            if (numAdd < 999) {
                numAdd++;
                listData.get(position).setBuyNumber(numAdd);
                adapter.notifyDataSetChanged();
                orderPriceALL();
            }

        }
    };

    /**
     * getPriceNumAll runs first because it refreshes buyNum, which the settle label then shows.
     * The settle and delete buttons are enabled only while at least one row is checked.
     */
    private void orderPriceALL() {
        tvPriceAll.setText(getString(
                R.string.price_all, getPriceNumAll()));

        btnOrder.setEnabled(btnOrderStatus());
        btnDelete.setEnabled(btnOrderStatus());

        btnOrder.setVisibility(btnStatus ? View.GONE : View.VISIBLE);
        btnOrder.setText(getString(R.string.settle,
                buyNum));

        btnDelete.setVisibility(btnStatus ? View.VISIBLE : View.GONE);
        btnDelete.setText(getString(R.string.delete));
    }

    /**
     * Counts any checked row, including off-sale ones that getPriceNumAll leaves out of the total.
     */
    private boolean btnOrderStatus() {
        for (ItemCart itemCart : listData) {
            if (itemCart.isChecked()) {
                return true;
            }
        }
        return false;
    }

    private int buyNum = 0;

    /**
     * Only on-sale rows count. Example: A at 2.5 × 2 checked, B at 10 × 1 checked, C out of stock
     * and unchecked gives moneyAll 15.0, buyNum 3, numALL 3, outOfStockNum 1 and checkNum 2. In
     * settle mode 3 − 1 = 2 equals checkNum, so select-all shows as selected. In edit mode all 3
     * would need checks.
     */
    private double getPriceNumAll() {
        double moneyAll = 0;
        buyNum = 0;
        int numALL = 0;
        int checkNum = 0;
        int outOfStockNum = 0;
        for (ItemCart itemCart : listData) {
            if (itemCart.isIsOnSale()) {
                numALL++;
                if (itemCart.getIsStock() == 0) {
                    outOfStockNum++;
                }
                if (itemCart.isChecked()) {
                    checkNum++;
                    buyNum += itemCart.getBuyNumber();
                    moneyAll += itemCart.getGoodsPrice()
                            * itemCart.getBuyNumber();
                }
            }
        }
        if (btnStatus) {
            btnAll.setSelected(!(numALL != checkNum || numALL <= 0));
        } else {
            // When every on-sale row is out of stock, select-all can never show as selected in
            // settle mode.
            if (numALL == outOfStockNum) {
                btnAll.setSelected(false);
            } else {
                btnAll.setSelected(!((numALL - outOfStockNum) != checkNum || numALL <= 0));
            }
        }

        return moneyAll;
    }

    /**
     * Sets the check state of on-sale rows only. Settle mode skips out-of-stock rows, which cannot
     * be ordered, while edit mode includes them so they can be deleted.
     */
    private void listCheckedStatus(boolean isChecked) {
        for (ItemCart item : listData) {
            if (item.isIsOnSale()) {
                if (btnStatus) {
                    item.setChecked(isChecked);
                } else {
                    if (item.getIsStock() != 0) {
                        item.setChecked(isChecked);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        orderPriceALL();
    }

    /**
     * false means settle mode (price, settle button); true means edit mode (delete button,
     * quantity editing in the adapter).
     */
    private boolean btnStatus;
    private View.OnClickListener onAllChangeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int numALL = 0;
            int checkNum = 0;
            for (ItemCart itemCart : listData) {
                if (itemCart.isIsOnSale()) {
                    numALL++;
                    if (itemCart.isChecked()) {
                        checkNum++;
                    }
                }
            }

            // Both counts being zero means there are no on-sale rows, so only the button's look
            // flips. Otherwise every eligible row takes the opposite of the button's current
            // state.
            if (numALL == checkNum && checkNum == 0) {
                btnAll.setSelected(!btnAll.isSelected());
            } else {
                listCheckedStatus(!btnAll.isSelected());
            }

        }
    };

    private View.OnClickListener onUpdateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Entering or leaving edit mode first clears every check.
            listCheckedStatus(false);
            if (!btnStatus) {
                btnStatus = true;
                processBtnStatus(btnStatus);
                adapter.notifyDataSetChanged();
            } else {
                // The second click, labelled finish, sends the quantities of all on-sale rows.
                // Edit mode ends only after a successful reply, in updateListHandler.
                if (baseHasNet()) {
                    btnCode = 1;
                    diaLoading.show();
                    ApiClient.updateCartList(getActivity(),
                            updateListCartGoods(), updateListHandler);
                }
            }
        }
    };

    /**
     * 完成、编辑按钮、订单、删除按钮、顶部价格的显示隐藏处理
     */
    private void processBtnStatus(boolean btnStatus) {

        // The price and transport lines are hidden in edit mode and shown in settle mode.
        tvPriceAll.setVisibility(btnStatus ? View.GONE : View.VISIBLE);
        tvPriceTp.setVisibility(btnStatus ? View.GONE : View.VISIBLE);

        btnUpdate.setText(btnStatus ? getString(
                R.string.finish) : getString(
                R.string.edit));
        btnOrder.setVisibility(btnStatus ? View.GONE : View.VISIBLE);
        btnOrder.setText(getString(R.string.settle,
                buyNum));
        btnDelete.setVisibility(btnStatus ? View.VISIBLE : View.GONE);
        btnDelete.setText(getString(R.string.delete));
        // Tells the adapter to switch its rows between display and editing.
        adapter.setUpdate(btnStatus);

    }

    /**
     * Builds the update payload from on-sale rows only. Integer.parseInt throws
     * NumberFormatException if a cart id is not numeric.
     */
    private Cart updateListCartGoods() {
        List<ItemCartUpdate> list = new ArrayList<ItemCartUpdate>();
        for (ItemCart item : listData) {
            if (item.isIsOnSale()) {
                ItemCartUpdate itemCartUpdate = new ItemCartUpdate(
                        Integer.parseInt(item.getId()), item.getGoodsId(),
                        item.getBuyNumber());
                list.add(itemCartUpdate);
            }

        }
        return new Cart(list);
    }

    /**
     * Collects the ids of all checked rows, including off-sale ones.
     */
    private String[] deleteCartGoods() {
        List<String> cartIds = new ArrayList<String>();
        for (ItemCart item : listData) {
            if (item.isChecked()) {
                cartIds.add(item.getId());
            }
        }
        return cartIds.toArray(new String[cartIds.size()]);
    }

    private List<ItemCart> listData;

    private Handler getListHandler;

    private void initListCart() {
        getListHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // A reply that arrives after the fragment lost its activity is dropped before the
                // dialog is hidden or the pull is completed.
                if (null == getActivity() || getActivity().isFinishing()) {
                    return true;
                }
                diaLoading.hide();
                switch (msg.what) {
                    case -2:
                    case -1:
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case 0:

                        Gson gson = new Gson();
                        // The reply body is a JSON array turned into ItemCart objects.
                        List<ItemCart> retList = gson.fromJson(msg.obj.toString(),
                                new TypeToken<List<ItemCart>>() {
                                }.getType());

                        List<ItemCart> availableList = new ArrayList<ItemCart>();
                        List<ItemCart> outOfStockList = new ArrayList<ItemCart>();
                        List<ItemCart> storeList = new ArrayList<ItemCart>();

                        // A stable split keeps in-stock rows first in their server order, then
                        // out-of-stock rows. For example, [A out, B, C out, D] becomes [B, D, A,
                        // C].
                        for (ItemCart cart : retList) {
                            if (cart.getIsStock() == 0) {
                                outOfStockList.add(cart);
                            } else {
                                availableList.add(cart);
                            }
                        }

                        storeList.clear();
                        storeList.addAll(availableList);
                        storeList.addAll(storeList.size(), outOfStockList);

                        int checkId = WochuApplication.getGoodsId();

                        // A goods id left in WochuApplication is pre-checked once and then reset to
                        // 0, so later reloads don't check it again.
                        if ( checkId != 0 ) {
                            for ( ItemCart item : storeList ) {
                                if ( item.getGoodsId() == checkId )
                                    item.setChecked(true);
                            }
                            WochuApplication.setGoodsId(0);
                        }

                        listData.clear();
                        listData.addAll(storeList);
                        adapter.notifyDataSetChanged();
                        // checkCartNum runs before orderPriceALL. On an empty result it resets
                        // everything through initViewData and shows the empty view.
                        checkCartNum();
                        orderPriceALL();
                        mListener.onGetCartGoodsCount();
                        break;
                    default:
                        break;
                }
                // Runs for every reply code, so the pull-to-refresh animation always ends.
                listCart.onRefreshComplete();

                return true;
            }
        });
    }

    private Handler updateListHandler;

    private void updateListCart() {
        // Clears any error marks left by an earlier update reply.
        adapter.setErr(null);
        updateListHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (null == getActivity() || getActivity().isFinishing()) {
                    return true;
                }
                diaLoading.hide();
                switch (msg.what) {
                    case -2:
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        try {
                            // The error reply is parsed into ErrList and given to the adapter to
                            // mark items. A toast with its content appears only when the error has
                            // a type. Parse failures show the update failure toast.
                            ErrList err = new Gson().fromJson(msg.obj.toString(),
                                    ErrList.class);
                            adapter.setErr(err);
                            adapter.notifyDataSetChanged();

                            // Every -1 reply that parses still marks rows, but a toast appears
                            // only when the error has a type.
                            if (!StringUtils.isEmpty(err.getType())) {
                                ToastMessage(err.getContent());
                            }

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "更新失败", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 0:
                        // A non-numeric body becomes 0 and is treated as a failed update.
                        int code = StringUtils.toInt(msg.obj.toString(), 0);

                        if (code == 0) {
                            Toast.makeText(getActivity(), "更新失败", Toast.LENGTH_SHORT).show();
                        } else {
                            // The reload clears the list and all checks before the fresh data
                            // arrives.
                            getDateNet();
                            mListener.onGetCartGoodsCount();
                            // Only a reply to a quantity update (btnCode 1) takes the screen out
                            // of edit mode here.
                            if (btnCode == 1) {
                                btnStatus = false;
                                processBtnStatus(btnStatus);
                            }
                        }

                        break;
                }

                return true;
            }
        });
    }

    private Handler deleteHandler;

    private void deleteListCart() {
        deleteHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (null == getActivity() || getActivity().isFinishing()) {
                    return true;
                }
                diaLoading.hide();
                switch (msg.what) {
                    case -2:
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        // ApiGetErr turns the error body into the text shown.
                        Toast.makeText(getActivity(),
                                ApiGetErr.UpdateListErr(msg.obj, getActivity()),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        // The reply body is read as a boolean. On true the screen leaves edit mode
                        // and reloads, and on false the list stays as it was with a failure toast.
                        boolean delete = StringUtils.toBool(msg.obj.toString());
                        if (delete) {
                            btnStatus = false;
                            processBtnStatus(btnStatus);
                            getDateNet();
                            mListener.onGetCartGoodsCount();
                        } else {
                            Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return true;
            }
        });
    }
}
