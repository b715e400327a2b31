/*
 * Shows a paged list of goods that can be combined to meet a promotion, tracks which goods are
 * checked, shows how much more must be spent, and adds the checked goods to the cart. onCreate
 * reads the order total, a minimum amount and the promotion id from the intent, then wires the
 * views and loads page 1 with 10 items per page. Each successful response replaces promInfo, whose
 * difference and pagination drive later steps, appends its items to the adapter and recomputes the
 * total. Pulling up at the list's end requests the next page while pages remain. Quantity changes,
 * check changes and the select-all box all go through getAllPrice, which refreshes the "need
 * price" text and the select-all state.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.PromotionAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.base.interfaces.ICntChange;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.PageInfo;
import com.velnerel.wochu.beans.cart.CartItem;
import com.velnerel.wochu.beans.cart.PromotionInfo;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.utils.Arith;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.Utils;

import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionActivity extends BaseActivity implements
    View.OnClickListener {
  private PullToRefreshListView mListView;
  private PromotionAdapter mAdapter;

  private CheckBox mAllCb;
  private LinearLayout mLl_back;
  private TextView titleTv;
  private TextView rightTv;
  private TextView stipTv;
  private Button addCartBtn;
  private TextView needPriceTv;
  /**
   * Passed unchanged with every page request. It plays no part in the local price arithmetic.
   */
  private double minAmount;

  /**
   * Sent as the total price with every page request. It is never recomputed here.
   */
  private double allPrice;
  private int promId;
  /**
   * The remaining amount reported by the most recent response, and the baseline from which the
   * checked total is subtracted. It stays 0 until a response arrives.
   */
  private double diffPrice = 0;
  private ApiClients apiClients = new ApiClients();
  /**
   * The most recent successful page. While it is null, pull-to-refresh only stops the spinner.
   */
  private PromotionInfo promInfo;
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getIntent().getExtras();
    // Without extras, the price fields stay 0 and promId stays 0 for the request.
    if (bundle != null) {
      allPrice = bundle.getDouble("all_price");
      minAmount=bundle.getDouble("minAmount");
      promId = bundle.getInt("prom_id");
    }
    // The order matters: the layout must be set before initView looks up views, and initView must
    // run before initData uses needPriceTv and mListView.
    setContentView(R.layout.act_promotions);
    initView();
    initData();
  }

  void initData() {
    needPriceTv.setText(getString(R.string.cart_need_price, 0d));
    // Page numbers start at 1. The page size 10 must match the size onRefresh requests.
    getPromotion(allPrice, promId, 10, 1);
  }

  private void initView() {
    mLl_back = (LinearLayout) findViewById(R.id.ll_back);
    titleTv = (TextView) findViewById(R.id.tv_title);
    titleTv.setText(getString(R.string.cart_promotions_combine));
    rightTv = (TextView) findViewById(R.id.tv_control);
    rightTv.setVisibility(View.GONE);
    stipTv = (TextView) findViewById(R.id.stip_detail);
    addCartBtn = (Button) findViewById(R.id.btn_add_cart);
    mListView = (PullToRefreshListView) findViewById(R.id.goods_list);
    // Only a pull at the end of the list triggers onRefresh, so the refresh control works as "load
    // more".
    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    mListView.setOnRefreshListener(onRefreshListener);
    mListView.setOnItemClickListener(itemClickListener);
    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses during a fling and resumes on idle or touch scroll, which avoids
        // loading images for rows that fly past.
        switch (scrollState) {
          case SCROLL_STATE_IDLE:
            Glide.with(PromotionActivity.this).resumeRequests();
            break;
          case SCROLL_STATE_TOUCH_SCROLL:
            Glide.with(PromotionActivity.this).resumeRequests();
            break;
          case SCROLL_STATE_FLING:
            Glide.with(PromotionActivity.this).pauseRequests();
            break;
          default:
            break;
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem,
          int visibleItemCount, int totalItemCount) {

      }
    });
    needPriceTv = (TextView) findViewById(R.id.tv_price_need);
    mAllCb = (CheckBox) findViewById(R.id.btn_all);
    mAllCb.setOnClickListener(this);

    addCartBtn.setOnClickListener(this);
    mLl_back.setOnClickListener(this);
  }

  private void setCartData(List<CartItem> items) {
    // A null or empty page changes nothing. If page 1 is empty the adapter stays null, and
    // getAllPrice, checks and addCart then return early.
    if (items == null || items.size() == 0) {
      return;
    }
    // The first non-empty page creates the adapter and attaches the quantity/check listener. Later
    // pages are appended to it.
    if (mAdapter == null) {
      mAdapter = new PromotionAdapter(this, items);
      mAdapter.setmListener(cartListener);
      mListView.setAdapter(mAdapter);
    } else {
      mAdapter.addItems(items);
    }
  }

  PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener =
      new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override public void onRefresh(
            PullToRefreshBase<ListView> refreshView) {
          // No page has loaded yet, so there is nothing to continue. The spinner is stopped after
          // 500 ms.
          if (promInfo == null || promInfo.pagination == null) {
            mListView.postDelayed(new Runnable() {
              @Override public void run() {
                mListView.onRefreshComplete();
              }
            }, 500);
            return;
          }
          PageInfo pageInfo = promInfo.pagination;
          // Requests another page only while loaded rows are fewer than the total. For example,
          // index 2, size 10 and count 25 gives 20 < 25, so page 3 is fetched; at index 3, 30 ≥
          // 25, so loading stops.
          if (pageInfo.getIndex() * pageInfo.getSize() < pageInfo.getCount()) {
            getPromotion(allPrice,promId, 10, pageInfo.getIndex() + 1);
          } else {
            mListView.postDelayed(new Runnable() {
              @Override public void run() {
                mListView.onRefreshComplete();
              }
            }, 500);
          }
        }
      };

  AdapterView.OnItemClickListener itemClickListener =
      new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
          VdsAgent.onItemClick(this, parent, view, position, id);
          // The goods guid is read from the tag on the row's tv_name view. Rows without that tag
          // open nothing, and the tag must be a String or the cast fails.
          View temp = view.findViewById(R.id.tv_name);
          if (temp != null && temp.getTag() != null) {
            String goodsGuid = (String) temp.getTag();
            toDet(goodsGuid);
          }
        }
      };

  private void toDet(String goodsGuid) {
    if (goodsGuid == null) return;
    Intent intent = new Intent(this, GoodsDetActivity.class);
    intent.putExtra("goodsGuid", goodsGuid);
    intent.putExtra("intent_from", "piecedTogether");
    // Opens the goods detail screen for result with request code 4, passing the guid and an origin
    // extra.
    startActivityForResult(intent, 4);
  }

  /**
   * Every quantity or check change recomputes the checked total and the remaining amount.
   */
  ICntChange cartListener = new ICntChange() {
    @Override public void onDeleteClick(long id) {

    }

    @Override public void onAddClick(String goodsGuid, int count) {
      getAllPrice();
    }

    @Override public void onDesClick(String goodsGuid, int count) {
      getAllPrice();
    }

    @Override public void onChecked(int position, boolean ischecked) {
      getAllPrice();
    }
  };

  private void getPromotion(double totalPrice,int promotionId,int pageSize,int pageNO) {
    // Without a network, only the refresh spinner is stopped and no request is made.
    if(!baseHasNet()) {
      mListView.onRefreshComplete();
      return;
    }
    OkHttpClientManager.getAsyn(
        apiClients.getCartSingle(totalPrice,minAmount,promotionId, pageSize, pageNO),
        new OkHttpClientManager.ResultCallback<BaseBean<PromotionInfo>>() {
          @Override public void onBefore(Request request) {
            super.onBefore(request);
          }

          @Override public void onError(Request request, Exception e) {
            e.printStackTrace();
            mListView.onRefreshComplete();
          }

          @Override public void onResponse(BaseBean<PromotionInfo> pro) {
            //展示数据
            if (pro != null && pro.isHasError()) {
              mListView.onRefreshComplete();
              PromotionActivity.this.ToastCheese(pro.getErrorMessage());
              return;
            }
            mListView.onRefreshComplete();
            if (pro != null) {
              if (pro.getData()!=null) {
                // Each page replaces promInfo, so pagination advances, and it overwrites diffPrice
                // with that page's difference.
                promInfo = pro.getData();
                if(promInfo == null) return;
                diffPrice = promInfo.difference;
                setCartData(pro.getData().items);
                getAllPrice();
              }
            }
          }

          @Override public void onAfter() {
            super.onAfter();
          }
        });
  }

  /**
   * Fetches the cart count for this device. A count of 0 or more is shown as a toast and broadcast
   * under the cart_count extra. An error flag or missing data stops it silently.
   */
  private void getCartCount() {
    if(!baseHasNet()) return;
    OkHttpClientManager.getAsyn(
        apiClients.getCartCount(Utils.getDeviceId(this)),
        new OkHttpClientManager.ResultCallback<String>() {
          @Override public void onBefore(Request request) {
            super.onBefore(request);
          }

          @Override public void onError(Request request, Exception e) {
            e.printStackTrace();
          }

          @Override public void onResponse(String response) {
            //展示数据
            JSONObject jobj = JSONUtil.getJSONObject(response);
            if (jobj == null) return;
            boolean hasError = JSONUtil.getBoolean(jobj, "hasError");
            JSONObject data = JSONUtil.getJSONObject(jobj, "data");
            if (hasError || data == null) return;
            int count = JSONUtil.getInt(data, "count");
            if (count >= 0) {
              ToastCheese(count + "");
              Intent intent = new Intent("com.velnerel.wochu.cart.count");
              intent.putExtra("cart_count",count);
              getBaseContext().sendBroadcast(intent);
            }
          }

          @Override public void onAfter() {
            super.onAfter();
          }
        });
  }
  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    switch (v.getId()) {
      case R.id.ll_back:
        finish();
        break;
      case R.id.btn_all:
        // The CheckBox has already toggled when onClick fires, so isChecked gives the new state,
        // which is applied to every item.
        checks(mAllCb.isChecked());
        getAllPrice();
        break;
      case R.id.btn_add_cart:
        addCart();
        break;
    }
  }

  private void checks(boolean check) {
    // Sets the checked flag on every non-null item, then redraws the list.
    if (mAdapter == null) return;
    for (int i = 0; i < mAdapter.getCount(); i++) {
      CartItem item = (CartItem) mAdapter.getItem(i);
      if (item == null) continue;
      item.checked = check;
    }
    mAdapter.notifyDataSetChanged();
  }

  private Double getAllPrice() {
    double price = 0d;
    if (mAdapter == null) return price;
    // Sums price × count over checked items, skipping items with a negative id, using Arith on
    // decimal strings.
    for (int i = 0; i < mAdapter.getCount(); i++) {
      CartItem item = (CartItem) mAdapter.getItem(i);
      if (item.id < 0) continue;
      if (item.checked) {
        price = Arith.add(Double.toString(price),
            Double.toString(Arith.mul(Double.toString(item.price), Integer.toString(item.cnt))));
      }
    }
    // For example, diffPrice 50 with checked items 12.5 × 2 and 10 × 1 gives price 35 and shows
    // 15. If price reaches 60, the -10 result is clamped to 0.
    double needPrice =
        Arith.sub(Double.toString(diffPrice), Double.toString(price));
    needPrice = needPrice < 0 ? 0 : needPrice;
    // Keeps the select-all box in step with the items after any change.
    mAllCb.setChecked(isSelectAll());

    needPriceTv.setText(
        String.format(getString(R.string.cart_need_price), needPrice));
    return price;
  }

  boolean isSelectAll() {
    // Returns false at the first unchecked item or the first item with a negative id. Null items
    // are skipped, so an empty adapter returns true.
    for (int i = 0; i < mAdapter.getCount(); i++) {
      CartItem item = (CartItem) mAdapter.getItem(i);
      if (item == null) continue;
      if (item.id < 0 || !item.checked) return false;
    }
    return true;
  }

  //加入购物车
  public void addCart() {
    // Collects the goodsGuid and count of every checked item, whatever its id, and hands the whole
    // array to CartBO in one call.
    ApiClients api = new ApiClients();
    JSONArray array = new JSONArray();
    if (mAdapter == null) return;
    for (int i = 0; i < mAdapter.getCount(); i++) {
      CartItem item = (CartItem) mAdapter.getItem(i);
      if (item == null || !item.checked) continue;
      JSONObject jObj = new JSONObject();
      JSONUtil.put(jObj, "goodsGuid", item.goodsGuid);
      JSONUtil.put(jObj, "count", item.cnt);
      array.put(jObj);
    }
    // When nothing is checked, it returns without calling CartBO.
    if (array.length() < 1) return;
    CartBO.getInstance().addCart(this, array);
  }
}
