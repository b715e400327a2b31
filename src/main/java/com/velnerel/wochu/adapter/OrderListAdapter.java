/*
 * Binds a list of orders into the rows of an Android list, one row per OrderInfo, and wires each
 * row's buttons to order actions. getView inflates or reuses a row and stores its ViewHolder in
 * the shared holder field. It then calls bottomStyle, which reads that same field to set the
 * status label and button visibility from the order status, and afterwards adjusts some of those
 * choices itself. Clicks either start other activities with the order's fields in a Bundle, or
 * call controlOrder and doBuyAgainTask, which send HTTP requests through OkHttpClientManager and
 * answer with toasts, a loading dialog or a list refresh. Several paths cast the context to
 * Activity, BaseActivity or OrderAllListAct, so those paths need the adapter's context to be such
 * an activity.
 */
package com.velnerel.wochu.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.orders.BuyAgainInfo;
import com.velnerel.wochu.beans.orders.OrderInfo;
import com.velnerel.wochu.decorator.MySpaceDecration;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.addressmanager.AlterDistributionAddTimeAct;
import com.velnerel.wochu.ui.activity.aftershop.AftShopGoodsListAct;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.activity.cart.view.Invoice_new;
import com.velnerel.wochu.ui.activity.cart.view.OrderDetAct;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;
import com.velnerel.wochu.ui.activity.goods.view.EvaluateOrderAct;
import com.velnerel.wochu.ui.activity.logistics.LookLogisticsAct;
import com.velnerel.wochu.ui.activity.mine.view.InvoiceDetailActivity;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.util.ToastUtil;
import com.velnerel.wochu.utils.Util;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.mw.WMUtils;
import com.velnerel.wochu.utils.pay.PayManager;
import com.velnerel.wochu.view.OrderClock;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;
import com.lorvirex.TrackAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 我的订单
 */
public class OrderListAdapter extends BaseAdapter {
    /**
     * Holder of the row currently being bound. getView assigns it before anything else, and
     * bottomStyle reads this field instead of taking the holder as a parameter. bottomStyle is
     * therefore only correct when called from getView right after that assignment.
     */
    private ViewHolder holder;
    private final Timer timer;
    private Context context;
    /**
     * Held by reference, not copied, so changes the owner makes to this list appear here on the
     * next bind. A null list makes the adapter report zero rows.
     */
    private List<OrderInfo> list;

    public OrderListAdapter(Context context, List<OrderInfo> list) {
        this.context = context;
        this.list = list;
        timer = new Timer();
        timer.cancel();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot in the list rather than a
        // particular order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (list == null) {
            return null;
        }

        // Rows are recycled. A new row is inflated and its ViewHolder kept in the view's tag,
        // while a reused row gets its holder back from the tag. A reused row still shows the
        // previous order's text, visibility and listeners, so everything below sets them again on
        // every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips all binding, and its row is returned either as freshly inflated or as
        // it was last bound.
        final OrderInfo item = list.get(position);
        if (item != null) {
            // Sets the status label, its color and the per-status set of visible buttons. Later
            // steps in this method then override some of those choices: the after-sale button,
            // buy-again for presale orders, and the cancel button's text, clickability and, for
            // review status 2, its visibility.
            bottomStyle(item, item.getStatus(), holder.tv_order_state, item.getIsPresale(), item.getPayStatus(), item.getDeliveryStatus());
            // First pass over the cancel button for an order that has a cancel request. Review
            // status 0 shows the under-review text, status 2 shows the rejected text, and other
            // values leave the text unchanged. Its setClickable(false) does not last, because
            // setOnClickListener further down marks the view clickable again. The second pass
            // after the listeners is what leaves the button unclickable.
            if(item.getIsCancel() == 1) {
                holder.btn_cancel.setClickable(false);
                switch(item.getCancelOrderStatus()) {
                    case 0:
                        holder.btn_cancel.setText("审核中");
                        break;
                    case 2:
                        holder.btn_cancel.setText("审核不通过");
                        break;
                }
            }else {
                holder.btn_cancel.setClickable(true);
                holder.btn_cancel.setText("取消订单");
            }
            // Both presale values show the creation time as yyyy/MM/dd HH:mm:ss in the default
            // locale. Only the presale tag differs: it is INVISIBLE (hidden but still taking
            // space) for 0 and visible for 1. Any other value leaves the tag as the recycled row
            // had it.
            int ispresale = item.getIsPresale();
            String orderTime = CommonUtil.unixTimeToStr(item.getCreateTime(), new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",Locale.getDefault()));
            if (ispresale == 0) {
                holder.tv_order_id.setText(orderTime);
                holder.tv_presale_id.setVisibility(View.INVISIBLE);
            } else if(ispresale == 1) {
                holder.tv_order_id.setText(orderTime);
                holder.tv_presale_id.setVisibility(View.VISIBLE);
            }

            // Pay status 0 or 1 pairs the item count with order_goods_num and shows the amount
            // still due (needToPay). Any other pay status uses order_goods_needtopay and shows
            // moneyPaid instead. The count is the size of the order's detail list.
            if (item.getPayStatus() == 0 || item.getPayStatus() == 1) {
                holder.tv_goods_num.setText(context.getString(R.string.order_goods_num, item.getOrderDetail().size()));
                holder.tv_order_price.setText(context.getString(R.string.goods_price, item.getNeedToPay()));
            } else {
                holder.tv_goods_num.setText(context.getString(R.string.order_goods_needtopay, item.getOrderDetail().size()));
                holder.tv_order_price.setText(context.getString(R.string.goods_price, item.getMoneyPaid()));
            }
            // For order type 2 with a payId other than 9, payment starts in place through
            // PayManager, which needs the context to be an OrderAllListAct. Every other order
            // opens PayAct with the amount, ids, order type, formatted date and pay status in a
            // Bundle, and then finishes the current activity.
            holder.btn_pay_now.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(item.getOrderType() == 2 && item.getPayId() != 9){
                        new PayManager((OrderAllListAct)context,
                                item.getPayId(), item.getOrderId(),
                                item.getOrderSn(), item.getNeedToPay(),
                                CommonUtil.getStrTime(item.getCreateTime() + "",
                                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")), item.getPayName())
                                .pay(item.getOrderType(), item.getPayStatus());
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(context, PayAct.class);
                        // The amount is stored twice: here as a string built by concatenation (for
                        // example 25.0 becomes "25.0"), and as a double under ORDER_NEED_TO_PAY.
                        bundle.putSerializable("RECHARGE_PRICE", item.getNeedToPay() + "");
                        bundle.putLong("ORDER_ID", item.getOrderId());
                        bundle.putString("ORDER_SN", item.getOrderSn());
                        bundle.putDouble("ORDER_NEED_TO_PAY", item.getNeedToPay());
                        bundle.putInt("ORDER_TYPE", item.getOrderType());
                        // This date uses yyyy-MM-dd HH:mm:ss, a different pattern from the
                        // yyyy/MM/dd label on the row.
                        bundle.putString("ORDER_DATE", CommonUtil.getStrTime(item.getCreateTime() + "",
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
                        bundle.putInt("ORDER_PAY_TYPE",item.getPayStatus());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        // Finishing the list after startActivity takes it off the back stack
                        // behind PayAct. The cast requires the context to be an Activity.
                        AppManager.getAppManager().finishActivity((Activity) context);
                    }
                }
            });
            // For status 14 the order's status description is shown as a toast instead. Otherwise
            // EvaluateOrderAct opens with the order id, order number and detail list. The detail
            // list is cast to Serializable, which throws ClassCastException at runtime if the list
            // type does not implement it.
            holder.btn_by_miss.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (item.getStatus() == 14) {
                        VdsAgent.showToast(Toast.makeText(context, item.getStatusDescribe(), Toast.LENGTH_SHORT));
                    } else {
                        Intent intent = new Intent(context, EvaluateOrderAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("ORDER_ID", item.getOrderId());
                        bundle.putString("ORDER_SN", item.getOrderSn());
                        bundle.putSerializable("ORDER_DETAIL", (Serializable) item.getOrderDetail());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
            // After the confirm dialog, controlOrder sends a cancel request (type 1). The order
            // status is passed along because it picks the cancel endpoint.
            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    WochuDialog dialog = new WochuDialog(context, "操作提示", "确定取消订单吗？", "取消", "确认", new WochuDialog.OnDialogButListener() {
                        @Override
                        public void confirm() {
                            // controlOrder only queues the request and returns. The TCAgent event
                            // and, when WMUtils.isMwFlag is set, the mwcancelOrder event are
                            // therefore recorded at once, whether or not the cancel later
                            // succeeds.
                            controlOrder(item.getOrderId(), item.getOrderSn(), 1, item.getStatus());
                            TCAgent.onEvent(context, "订单取消");
                            if(WMUtils.isMwFlag(context)){
                                mwcancelOrder(item.getOrderSn(), item.getOrderAmount(), Util.getMyApplication(context).getLoginInfo().getGuid());
                            }
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    VdsAgent.showDialog(dialog);
                }
            });
            // controlOrder is called with type 2. The order type goes into the status slot, but
            // type 2 ignores that argument and always posts the order id to ConfirmOrder.
            holder.btn_confirm_order.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    WochuDialog dialog = new WochuDialog(context, "操作提示", "确定收到商品吗？", "取消", "确认", new WochuDialog.OnDialogButListener() {
                        @Override
                        public void confirm() {
                            controlOrder(item.getOrderId(), item.getOrderSn(), 2, item.getOrderType());
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    VdsAgent.showDialog(dialog);
                }
            });
            // The whole row, the detail link and each goods item in the inner list all open
            // OrderDetAct with the same orderId key.
            holder.ll_order.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(context, OrderDetAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", item.getOrderId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            holder.tv_getOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(context,OrderDetAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", item.getOrderId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // The logistics screen receives the order number plus the shipping and payment names.
            holder.btn_express_check.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(context, LookLogisticsAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ORDER_SN", item.getOrderSn());
                    bundle.putString("ORDER_SHIPPING_NAME", item.getShippingName());
                    bundle.putString("ORDER_PAY_NAME", item.getPayName());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // Sends the buy-again request for this order. Navigation happens inside
            // doBuyAgainTask's response handler.
            holder.mBtn_buy_again.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    doBuyAgainTask(item.getOrderId());
                }
            });
            holder.btn_contact.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    callCustomerService(context);
                }
            });
            // Reads list.get(position) at click time instead of using the captured item, so it
            // gets whatever sits at that position when clicked. At bind time both are the same
            // object.
            holder.btn_changeWuliu.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    toWuliu(list.get(position));
                }
            });
            // Java binds && tighter than ||, so this reads (status != 3 && status != 9) || status
            // == 10 || status == 13. Statuses 10 and 13 already pass the first part, so the
            // after-sale button shows only for status 3 or 9, and then only when canRestoreOrder
            // is 0. Example: status 9 with canRestoreOrder 0 shows it; status 9 with 1, or status
            // 10, hides it. This runs after bottomStyle, so its decision is the final one.
            if(item.getStatus() != 3 &&
                    item.getStatus() != 9 ||
                    item.getStatus() == 10 ||
                    item.getStatus() == 13) {
                holder.btn_aftersale.setVisibility(View.GONE);
                holder.btn_aftersale.setTag(position);
            }else {
                if (item.getCanRestoreOrder() == 0){
                    holder.btn_aftersale.setVisibility(View.VISIBLE);
                    holder.btn_aftersale.setTag(position);
                }else {
                    holder.btn_aftersale.setVisibility(View.GONE);
                    holder.btn_aftersale.setTag(position);
                }
            }
            // Presale orders never keep the buy-again button, whatever bottomStyle chose.
            // Non-presale rows keep bottomStyle's choice.
            if (item.getIsPresale() == 1){
                holder.mBtn_buy_again.setVisibility(View.GONE);
            }
            // The after-sale screen receives the detail list, cast to Serializable, and the order
            // number.
            holder.btn_aftersale.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(context, AftShopGoodsListAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_AftShopGoodsListAct", (Serializable) item.getOrderDetail());
                    bundle.putString("intent_order_sn", item.getOrderSn());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // Second pass over the cancel button. It is placed after setOnClickListener because
            // that call re-enables clicking. With a pending cancel request, review status 0 shows
            // the under-review text and status 2 now hides the button. bottomStyle sets the cancel
            // button's visibility in every case, so that GONE does not carry over to a recycled
            // row.
            if (item.getIsCancel() == 1){
                holder.btn_cancel.setClickable(false);
                switch (item.getCancelOrderStatus()) {
                    case 0:
                        holder.btn_cancel.setText("审核中");
                        break;
                    case 2:
                        holder.btn_cancel.setVisibility(View.GONE);
                        break;
                }
            }else {
                holder.btn_cancel.setClickable(true);
                holder.btn_cancel.setText("取消订单");
                // Without a cancel request, status 4 gets the highlighted background with #ff5918
                // text, and every other status gets the plain background with #001e00 text. Both
                // branches set both properties, so a recycled row never keeps the other style.
                if(item.getStatus() == 4){
                    holder.btn_cancel.setBackgroundResource(R.drawable.bg_order_btn_select);
                    holder.btn_cancel.setTextColor(Color.parseColor("#ff5918"));
                }else {
                    holder.btn_cancel.setBackgroundResource(R.drawable.item_order_btn);
                    holder.btn_cancel.setTextColor(Color.parseColor("#001e00"));
                }
            }
            // canUpdateEmail takes priority. A value of 1 shows the check-invoice label; otherwise
            // canOpenInvoice 1 shows the apply label; otherwise the button is hidden. The click
            // handler below tests the flags in the same order, so the label always matches the
            // screen it opens.
            if (item.getCanUpdateEmail() == 1) {
                holder.btnInvoice.setVisibility(View.VISIBLE);
                holder.btnInvoice.setText(R.string.invoice_check);
            } else {
                holder.btnInvoice.setVisibility(View.GONE);
                if (item.getCanOpenInvoice() == 1) {
                    holder.btnInvoice.setVisibility(View.VISIBLE);
                    holder.btnInvoice.setText(R.string.invoice_apply_for);
                } else {
                    holder.btnInvoice.setVisibility(View.GONE);
                }
            }
            holder.btnInvoice.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(item.getCanUpdateEmail() == 1) {
                        Intent intent = new Intent(context, InvoiceDetailActivity.class);
                        intent.putExtra("order_id", item.getOrderId());
                        context.startActivity(intent);
                        AppManager.getAppManager().finishActivity();
                    } else if(item.getCanOpenInvoice() == 1) {
                        Intent intent = new Intent(context, Invoice_new.class);
                        // Invoice_new receives a WoChuInvoice carrying the order id and
                        // fromOrderList = 1 as one extra. putExtra accepts it only because the
                        // type is Serializable or Parcelable.
                        Invoice_new.WoChuInvoice wochuinvoice = new Invoice_new.WoChuInvoice();
                        wochuinvoice.type = "";
                        wochuinvoice.name = "";
                        wochuinvoice.orderId = item.getOrderId();
                        wochuinvoice.fromOrderList = 1;
                        intent.putExtra("invoice", wochuinvoice);
                        context.startActivity(intent);
                        AppManager.getAppManager().finishActivity();
                    }
                }
            });
            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            // A new OrderItemAdapter is built on every bind. The layout manager and spacing
            // decoration were attached once in ViewHolder. The item click ignores the inner
            // position and opens the detail of the whole order.
            OrderItemAdapter adapter = new OrderItemAdapter(context, item);
            holder.rv_order_goods.setItemAnimator(new DefaultItemAnimator());
            holder.rv_order_goods.setAdapter(adapter);
            adapter.setmOnMyItemClickLitener(new OrderItemAdapter.OnMyItemClickLitener() {
                @Override
                public void onMyItemClick(View view, int position) {
                    Intent intent = new Intent(context, OrderDetAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", item.getOrderId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * The amount is sent as its string form, for example 25.0 becomes "25.0".
     */
    void mwcancelOrder(String orderSn, double price, String guId){
        Map<String,String> map = new HashMap<String,String>();
        map.put("orderSn", orderSn);
        map.put("orderAmount",price+"");
        map.put("userId",guId);
        // The order number, the amount string and the user guid go out as a "refund" custom event
        // on TrackAgent's current event. Nothing is returned or checked.
        TrackAgent.currentEvent().customEvent("refund", map);
    }

    /**
     * Sends a GET request to the URL ApiClients builds from the order id and the app version.
     * onBefore and onAfter only run the default behavior, and onError shows a failure toast
     * without navigating.
     */
    private void doBuyAgainTask(long orderId) {
        String url = new ApiClients().doBuyAgain(orderId, Utils.getVersion(context));
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<BuyAgainInfo>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                Toast toast = ToastUtil.makeText(context, "订单操作失败");
                VdsAgent.showToast(toast);
            }

            @Override
            public void onResponse(BaseBean<BuyAgainInfo> buyAgainInfoBaseBean) {
                if (buyAgainInfoBaseBean.isHasError()) {
                    Toast toast = ToastUtil.makeText(context, buyAgainInfoBaseBean.getErrorMessage());
                    VdsAgent.showToast(toast);
                }
                // toCart runs whether or not the response reports an error. An error only adds a
                // toast first. onError only shows a toast, so a failed request does not navigate.
                toCart();
            }
        });
    }

    /**
     * Starts MainAct with currentPos set to 3. The intent carries no flags, so how MainAct is
     * reached depends on its declared launch mode.
     */
    void toCart() {
        Intent intent = new Intent(context, MainAct.class);
        intent.putExtra("currentPos", 3);
        context.startActivity(intent);
    }

    /**
     * The whole OrderInfo travels through putSerializable, so OrderInfo has to implement
     * Serializable for this to compile.
     */
    private void toWuliu(OrderInfo orderInfo){
        Intent intent = new Intent(context, AlterDistributionAddTimeAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("OrderInfo", orderInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            default:
                break;
        }
    }


    /**
     * Looks up every row view once per inflated row, so rebinding does not search the view
     * hierarchy again. The horizontal layout manager and MySpaceDecration(20, 0) are attached here
     * rather than in getView because addItemDecoration stacks: adding it on each bind would add
     * another spacing decoration every time the row is reused.
     */
    static class ViewHolder {
        private LinearLayout ll_order;//订单
        private TextView tv_order_id;
        private TextView tv_presale_id;
        private TextView tv_order_state;
        private TextView tv_tips;
        private TextView tv_getOrderDetail;
        private TextView tv_goods_num;
        private TextView tv_order_price;
        private Button btn_aftersale;
        private Button btn_cancel;
        private Button btn_confirm_order;
        private Button btn_express_check;
        private Button btn_pay_now;
        private Button btn_by_miss;
        private Button btn_contact;
        private Button btn_changeWuliu;
        private Button mBtn_buy_again;
        private Button btnInvoice;
        private RecyclerView rv_order_goods;
        private TextView tv_timeleft;
        private OrderClock orderClock;

        public ViewHolder(View view) {
            btn_changeWuliu = (Button) view.findViewById(R.id.btn_changeDeliver);
            ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
            tv_order_id = (TextView) view.findViewById(R.id.tv_order_id);
            tv_presale_id = (TextView) view.findViewById(R.id.tv_presale_id);
            tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
            tv_getOrderDetail = (TextView) view.findViewById(R.id.tv_getOrderDetail);
            tv_goods_num = (TextView) view.findViewById(R.id.tv_goods_num);
            tv_order_price = (TextView) view.findViewById(R.id.tv_order_price);
            btn_aftersale = (Button) view.findViewById(R.id.btn_aftersale);
            btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            btn_confirm_order = (Button) view.findViewById(R.id.btn_confirm_order);
            btn_express_check = (Button) view.findViewById(R.id.btn_express_check);
            btn_pay_now = (Button) view.findViewById(R.id.btn_pay_now);
            btn_by_miss = (Button) view.findViewById(R.id.btn_by_miss);
            btn_contact = (Button) view.findViewById(R.id.btn_contact);
            mBtn_buy_again = (Button) view.findViewById(R.id.btn_buy_again);
            tv_tips = (TextView) view.findViewById(R.id.tv_tips);
            rv_order_goods = (RecyclerView) view.findViewById(R.id.rv_order_goods);
            tv_timeleft = (TextView) view.findViewById(R.id.tv_timeleft);
            orderClock = (OrderClock) view.findViewById(R.id.clock_order);
            btnInvoice = (Button) view.findViewById(R.id.btn_invoice);
            rv_order_goods.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            rv_order_goods.addItemDecoration(new MySpaceDecration(20, 0));
        }
    }

    /**
     * Chooses the status label, its color and which action buttons show. It works on the shared
     * holder field, so getView must have set holder for this row first. status repeats
     * item.getStatus() and payDiliver repeats item.getDeliveryStatus(), both passed in by getView.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bottomStyle(OrderInfo item,int status, TextView tv_order_state, int ispersale, int paystatus, int payDiliver) {
        // Only statuses other than 1 touch the clock and time-left views, hiding them and showing
        // the label. For status 1 those two views keep whatever visibility the row already had.
        if(status == 1){
            tv_order_state.setText("待付款");
        }else {
            holder.orderClock.setVisibility(View.INVISIBLE);
            holder.tv_timeleft.setVisibility(View.INVISIBLE);
            tv_order_state.setVisibility(View.VISIBLE);
        }
        // Each case sets the label, its color and the action buttons, but not every case touches
        // every button. For example, cases 2 and 4 leave btn_contact alone, and only 3, 9 and 10
        // set btn_aftersale. A row's final look therefore also depends on getView's later
        // overrides and on the row's earlier state.
        switch (status) {
            case 1://待付款
                holder.tv_tips.setSelected(true);
                tv_order_state.setTextColor(Color.parseColor("#ff5918"));
                holder.btn_cancel.setVisibility(View.VISIBLE);
                holder.btn_pay_now.setVisibility(View.VISIBLE);
                holder.btn_confirm_order.setVisibility(View.GONE);
                holder.btn_express_check.setVisibility(View.GONE);
                holder.btn_by_miss.setVisibility(View.GONE);
                holder.mBtn_buy_again.setVisibility(View.GONE);
                holder.btn_contact.setVisibility(View.GONE);
                holder.btn_changeWuliu.setVisibility(View.GONE);
                break;
            case 2:

                tv_order_state.setText("待收货");
                tv_order_state.setTextColor(Color.parseColor("#ff5918"));
                holder.tv_tips.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_pay_now.setVisibility(View.GONE);
                holder.btn_express_check.setVisibility(View.VISIBLE);
                holder.btn_confirm_order.setVisibility(View.VISIBLE);
                holder.btn_by_miss.setVisibility(View.GONE);
                holder.mBtn_buy_again.setVisibility(View.GONE);
                holder.btn_changeWuliu.setVisibility(View.GONE);
                break;
            case 3://待评价

                tv_order_state.setText("待评价");
                holder.btn_changeWuliu.setVisibility(View.GONE);
                tv_order_state.setTextColor(Color.parseColor("#ff5918"));
                holder.tv_tips.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_pay_now.setVisibility(View.GONE);
                holder.btn_confirm_order.setVisibility(View.GONE);
                holder.btn_aftersale.setVisibility(View.VISIBLE);
                holder.btn_express_check.setVisibility(View.VISIBLE);
                holder.btn_by_miss.setVisibility(View.VISIBLE);
                holder.mBtn_buy_again.setVisibility(View.GONE);
                holder.btn_contact.setVisibility(View.GONE);
                break;
            case 4://待确认

                tv_order_state.setText("待确认");
                holder.btn_changeWuliu.setVisibility(View.GONE);
                tv_order_state.setTextColor(Color.parseColor("#ff5918"));
                holder.tv_tips.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.VISIBLE);
                holder.btn_pay_now.setVisibility(View.GONE);
                holder.btn_confirm_order.setVisibility(View.GONE);
                holder.btn_express_check.setVisibility(View.GONE);
                holder.btn_by_miss.setVisibility(View.GONE);
                holder.mBtn_buy_again.setVisibility(View.GONE);
                break;
            case 5://已取消

                tv_order_state.setText("已取消");
                holder.btn_changeWuliu.setVisibility(View.GONE);
                tv_order_state.setTextColor(Color.parseColor("#999999"));
                holder.tv_tips.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_pay_now.setVisibility(View.GONE);
                holder.btn_confirm_order.setVisibility(View.GONE);
                holder.btn_express_check.setVisibility(View.GONE);
                holder.btn_by_miss.setVisibility(View.GONE);
                // Closed-order states (5, 7, 8, 9, 13, 14, 16 and unlisted statuses) show
                // buy-again for normal orders (ispersale 0) and the contact button for presale
                // ones, never both.
                if (ispersale == 0) {//普通
                    holder.mBtn_buy_again.setVisibility(View.VISIBLE);
                    holder.btn_contact.setVisibility(View.GONE);
                } else {//预售
                    holder.mBtn_buy_again.setVisibility(View.GONE);
                    holder.btn_contact.setVisibility(View.VISIBLE);
                }

                break;
            case 6:

                tv_order_state.setText("已无效");
                holder.btn_changeWuliu.setVisibility(View.GONE);
                tv_order_state.setTextColor(Color.parseColor("#999999"));
                holder.tv_tips.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_pay_now.setVisibility(View.GONE);
                holder.btn_confirm_order.setVisibility(View.GONE);
                holder.btn_express_check.setVisibility(View.GONE);
                holder.btn_by_miss.setVisibility(View.GONE);
                holder.mBtn_buy_again.setVisibility(View.VISIBLE);
                holder.btn_contact.setVisibility(View.GONE);
                break;
            case 7:
                tv_order_state.setText("已退货");
                holder.btn_changeWuliu.setVisibility(View.GONE);
                tv_order_state.setTextColor(Color.parseColor("#999999"));
                holder.tv_tips.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_pay_now.setVisibility(View.GONE);
                holder.btn_confirm_order.setVisibility(View.GONE);
                holder.btn_express_check.setVisibility(View.GONE);
                holder.btn_by_miss.setVisibility(View.GONE);
                holder.btn_contact.setVisibility(View.GONE);
                if (ispersale == 0) {//普通
                    holder.mBtn_buy_again.setVisibility(View.VISIBLE);
                    holder.btn_contact.setVisibility(View.GONE);
                } else {//预售
                    holder.mBtn_buy_again.setVisibility(View.GONE);
                    holder.btn_contact.setVisibility(View.VISIBLE);
                }
                break;
            case 8:

                tv_order_state.setText("已退款");
                holder.btn_changeWuliu.setVisibility(View.GONE);
                tv_order_state.setTextColor(Color.parseColor("#999999"));
                holder.tv_tips.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_pay_now.setVisibility(View.GONE);
                holder.btn_confirm_order.setVisibility(View.GONE);
                holder.btn_express_check.setVisibility(View.GONE);
                holder.btn_by_miss.setVisibility(View.GONE);
                if (ispersale == 0) {//普通
                    holder.mBtn_buy_again.setVisibility(View.VISIBLE);
                    holder.btn_contact.setVisibility(View.GONE);
                } else {//预售
                    holder.mBtn_buy_again.setVisibility(View.GONE);
                    holder.btn_contact.setVisibility(View.VISIBLE);
                }
                break;
            case 9://已评价

                tv_order_state.setText("已评价");
                holder.btn_changeWuliu.setVisibility(View.GONE);
                tv_order_state.setTextColor(Color.parseColor("#6eb042"));
                holder.tv_tips.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_pay_now.setVisibility(View.GONE);
                holder.btn_confirm_order.setVisibility(View.GONE);
                holder.btn_aftersale.setVisibility(View.VISIBLE);
                holder.btn_express_check.setVisibility(View.GONE);
                holder.btn_by_miss.setVisibility(View.GONE);
                if (ispersale == 0) {//普通
                    holder.mBtn_buy_again.setVisibility(View.VISIBLE);
                    holder.btn_contact.setVisibility(View.GONE);
                } else {//预售
                    holder.mBtn_buy_again.setVisibility(View.GONE);
                    holder.btn_contact.setVisibility(View.VISIBLE);
                }

                break;
            case 10:

                // Status 10 reuses the status-3 label and color but hides after-sale. It offers
                // buy-again to normal orders only.
                tv_order_state.setText("待评价");
                tv_order_state.setTextColor(Color.parseColor("#ff5918"));
                holder.tv_tips.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_pay_now.setVisibility(View.GONE);
                holder.btn_confirm_order.setVisibility(View.GONE);
                holder.btn_aftersale.setVisibility(View.GONE);
                holder.btn_express_check.setVisibility(View.VISIBLE);
                holder.btn_by_miss.setVisibility(View.VISIBLE);
                holder.btn_changeWuliu.setVisibility(View.GONE);
                if (ispersale == 0) {//普通
                    holder.mBtn_buy_again.setVisibility(View.VISIBLE);
                } else {//预售
                    holder.mBtn_buy_again.setVisibility(View.GONE);
                }
                holder.btn_contact.setVisibility(View.GONE);
                break;
            case 11:
            {
                Log.i("ischangeSheepingTime", item.getOrderSn() + "--" + item.getIsChangeShippingTime());
                tv_order_state.setTextColor(Color.parseColor("#ff5918"));
                holder.tv_tips.setVisibility(View.GONE);
                // Pay status 2 with a delivery status below 2 counts as paid and keeps cancel
                // visible. Example: paystatus 2 with delivery 1 takes the paid branch. Paystatus 2
                // with delivery 2, or paystatus 1, shows the processing label instead, with
                // logistics visible and buy-again only for normal orders.
                if (paystatus == 2 && payDiliver < 2) {
                    tv_order_state.setText("已支付");
                    holder.btn_cancel.setVisibility(View.VISIBLE);
                    holder.btn_pay_now.setVisibility(View.GONE);
                    holder.btn_confirm_order.setVisibility(View.GONE);
                    holder.btn_express_check.setVisibility(View.GONE);
                    holder.btn_by_miss.setVisibility(View.GONE);
                    holder.mBtn_buy_again.setVisibility(View.GONE);
                    if (item.getDeliveryStatus() == 1 && ispersale == 0 && item.getIsChangeShippingTime() == 1 && item.getChangeShippingTimeStatus() != 1) {
                        holder.btn_changeWuliu.setVisibility(View.GONE);
                    } else {
                        holder.btn_changeWuliu.setVisibility(View.GONE);
                    }
                } else {
                    holder.btn_changeWuliu.setVisibility(View.GONE);
                    tv_order_state.setText("处理中");
                    holder.btn_cancel.setVisibility(View.GONE);
                    holder.btn_pay_now.setVisibility(View.GONE);
                    holder.btn_confirm_order.setVisibility(View.GONE);
                    holder.btn_express_check.setVisibility(View.VISIBLE);
                    holder.btn_by_miss.setVisibility(View.GONE);
                    if (ispersale == 0) {//普通
                        holder.mBtn_buy_again.setVisibility(View.VISIBLE);
                    } else {//预售
                        holder.mBtn_buy_again.setVisibility(View.GONE);
                    }
                    holder.btn_contact.setVisibility(View.GONE);
                }
            }
            break;
            case 12:

                // Status 12 shares status 2's label but shows only logistics among the order
                // actions. Buy-again is left for normal orders.
                tv_order_state.setText("待收货");
                tv_order_state.setTextColor(Color.parseColor("#ff5918"));
                holder.tv_tips.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_pay_now.setVisibility(View.GONE);
                holder.btn_express_check.setVisibility(View.VISIBLE);
                holder.btn_confirm_order.setVisibility(View.GONE);
                holder.btn_by_miss.setVisibility(View.GONE);
                holder.btn_contact.setVisibility(View.GONE);
                if (ispersale == 0) {//普通
                    holder.mBtn_buy_again.setVisibility(View.VISIBLE);
                } else {//预售
                    holder.mBtn_buy_again.setVisibility(View.GONE);
                }
                holder.btn_changeWuliu.setVisibility(View.GONE);

                break;
            case 13:
                tv_order_state.setText("已评价");
                holder.btn_changeWuliu.setVisibility(View.GONE);
                tv_order_state.setTextColor(Color.parseColor("#6eb042"));
                holder.tv_tips.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_pay_now.setVisibility(View.GONE);
                holder.btn_express_check.setVisibility(View.GONE);
                holder.btn_confirm_order.setVisibility(View.GONE);
                holder.btn_by_miss.setVisibility(View.GONE);
                holder.btn_contact.setVisibility(View.GONE);
                if (ispersale == 0) {//普通
                    holder.mBtn_buy_again.setVisibility(View.VISIBLE);
                    holder.btn_contact.setVisibility(View.GONE);
                } else {//预售
                    holder.mBtn_buy_again.setVisibility(View.GONE);
                    holder.btn_contact.setVisibility(View.VISIBLE);
                }
                break;
            case 14:
            case 16:

                // Statuses 14 and 16 share one finished-order layout.
                tv_order_state.setText("已完成");
                holder.btn_changeWuliu.setVisibility(View.GONE);
                tv_order_state.setTextColor(Color.parseColor("#6eb042"));
                holder.tv_tips.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_pay_now.setVisibility(View.GONE);
                holder.btn_express_check.setVisibility(View.GONE);
                holder.btn_confirm_order.setVisibility(View.GONE);
                holder.btn_by_miss.setVisibility(View.GONE);
                if (ispersale == 0) {//普通
                    holder.mBtn_buy_again.setVisibility(View.VISIBLE);
                    holder.btn_contact.setVisibility(View.GONE);
                } else {//预售
                    holder.mBtn_buy_again.setVisibility(View.GONE);
                    holder.btn_contact.setVisibility(View.VISIBLE);
                }
                break;
            case 15://已送达

                holder.btn_changeWuliu.setVisibility(View.GONE);
                tv_order_state.setText("已送达");
                tv_order_state.setTextColor(Color.parseColor("#6eb042"));
                holder.tv_tips.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_pay_now.setVisibility(View.GONE);
                holder.btn_express_check.setVisibility(View.VISIBLE);
                holder.btn_confirm_order.setVisibility(View.VISIBLE);
                holder.btn_by_miss.setVisibility(View.GONE);
                holder.mBtn_buy_again.setVisibility(View.VISIBLE);
                holder.btn_contact.setVisibility(View.GONE);
                break;
            // Any status not listed above gets the same label as status 6. The label color is not
            // set here, so it stays as the row last had it.
            default:
                holder.btn_changeWuliu.setVisibility(View.GONE);
                tv_order_state.setText("已无效");
                holder.tv_tips.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_pay_now.setVisibility(View.GONE);
                holder.btn_confirm_order.setVisibility(View.GONE);
                holder.btn_express_check.setVisibility(View.GONE);
                holder.btn_by_miss.setVisibility(View.GONE);
                if (ispersale == 0) {//普通
                    holder.mBtn_buy_again.setVisibility(View.VISIBLE);
                    holder.btn_contact.setVisibility(View.GONE);
                } else {//预售
                    holder.mBtn_buy_again.setVisibility(View.GONE);
                    holder.btn_contact.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Builds a JSON body and posts it to the endpoint chosen by type and status. Type 1 cancels:
     * statuses 2, 11 and 12 go to CancelOrderAnytime keyed by order number with a reason text, and
     * any other status goes to CancelOrder keyed by order id. Type 2 confirms receipt by order id
     * and ignores status.
     */
    public void controlOrder(long orderId, String orderSn, int type, int status) {//用户对订单的操作
        String url = "";
        ApiClients apiClients = new ApiClients();
        JSONObject order = new JSONObject();
        JSONObject params = new JSONObject();
        if (type == 1) {//取消订单
            if (status == 2
                    || status == 11
                    || status == 12) {
                JSONUtil.put(order, "orderSn", orderSn);
                JSONUtil.put(order, "cancelReson", "你猜猜为啥每条理由都一样？");
                url = apiClients.CancelOrderAnytime();//提交取消申请
            } else {
                JSONUtil.put(order, "orderId", orderId);
                url = apiClients.CancelOrder();
            }
        } else if (type == 2) {//确认收货
            JSONUtil.put(order, "orderId", orderId);
            url = apiClients.ConfirmOrder();
        }
        // Fields are nested under "order", and version sits at the top level. Example: a type 2
        // call for order 123 sends an order object holding only orderId 123, next to version.
        JSONUtil.put(params, "order", order);
        JSONUtil.put(params, "version", Utils.getVersion(context));

        // Without a connection no request is made, and only a toast appears.
        if (NetUtils.isConnected(context)) {
            // The loading dialog opened in onBefore is closed in onAfter. These callbacks cast the
            // context to BaseActivity, so they need the adapter to live in such an activity.
            OkHttpClientManager.postAsyn(url, params.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    ((BaseActivity) context).showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ((BaseActivity) context).ToastCheese("订单操作失败");
                }

                @Override
                public void onResponse(String response) {
                    // A body that does not parse as a JSON object gives null here, which ends with
                    // the failure toast.
                    JSONObject json = JSONUtil.getJSONObject(response);
                    if (json == null) {
                        ((BaseActivity) context).ToastCheese("订单操作失败");
                        return;
                    }
                    // Success requires hasError to be false and a positive stauts or count inside
                    // data. The list then reloads through onRefreshUp, which needs the context to
                    // be an OrderAllListAct. Example: stauts 0 with count 1 still counts as
                    // success, while both at 0 shows the retry toast. With hasError true, the
                    // server's errorMessage is shown.
                    if (!JSONUtil.getBoolean(json, "hasError")) {
                        JSONObject data = JSONUtil.getJSONObject(json, "data");
                        int stauts = JSONUtil.getInt(data, "stauts");
                        int count = JSONUtil.getInt(data, "count");
                        if (stauts > 0 || count > 0) {
                            //需要刷新列表
                            ((OrderAllListAct) context).onRefreshUp();
                        } else {
                            ((BaseActivity) context).ToastCheese("订单操作失败，请重试");
                        }
                    } else {
                        ((BaseActivity) context).ToastCheese("" + JSONUtil.getString(json, "errorMessage"));
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    ((BaseActivity) context).hideLoadingDialog();
                }
            });
        } else {
            Toast toast = ToastUtil.makeText(context, "网络不给力");
            VdsAgent.showToast(toast);
        }
    }


    /**
     * Shows a confirm dialog. On confirm, ACTION_DIAL opens the phone dialer with the number
     * filled in but does not place the call, so no call permission is needed. Any exception from
     * startActivity, such as no app handling dialing, is caught and ignored.
     */
    private void callCustomerService(final Context context) {//拨打客服

        WochuDialog wochuDialog = new WochuDialog(context, "提示", "是否拨打客服电话？", "取消", "拨打", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                try {
                    Intent comeIntent = new Intent(Intent.ACTION_DIAL);
                    comeIntent.setData(Uri.parse("tel:" + "4000000000"));
                    context.startActivity(comeIntent);
                } catch (Exception e) {
                }
            }

            @Override
            public void cancel() {
            }
        });
        VdsAgent.showDialog(wochuDialog);
    }
}
