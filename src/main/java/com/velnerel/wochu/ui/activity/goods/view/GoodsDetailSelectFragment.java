/*
 * Shows a quantity picker for one product and then either adds that quantity to the cart or, for
 * presale goods, asks the server whether a presale order can be placed. The six-argument
 * constructor hands in the context, fragment manager, product, guid, source page and type.
 * onSaveInstanceState stores four of these so that onCreateView can restore them, with the context
 * and manager, when the system recreates the fragment through the no-argument constructor.
 * onViewClicked handles close, minus, plus and confirm, and confirmMathod branches on goodsType
 * into addGoodsToCart or handlerPresale. The presale callback opens the presale order confirmation
 * screen or shows a dialog that offers to dial customer service.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.base.BaseFragment;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.goods.GoodsDetInfo;
import com.velnerel.wochu.beans.presale.PresaleCheckoutModel;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.activity.cart.view.PreSale_OrderConfirm;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe ：商品详情  加入购物车选框
 */
@SuppressLint("ValidFragment")
public class GoodsDetailSelectFragment extends BaseFragment {
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbind in onDestroyView, so they can only be used between those two calls.
     */
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_thumb_img)
    ImageView ivThumbImg;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.btn_num_sub)
    Button btnNumSub;
    @BindView(R.id.tv_num_buy)
    EditText tvNumBuy;
    @BindView(R.id.btn_num_add)
    Button btnNumAdd;
    @BindView(R.id.view_num_picker)
    LinearLayout viewNumPicker;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;


    /**
     * Returned by ButterKnife.bind and released in onDestroyView; unbinding twice throws.
     */
    private Unbinder mUnbinder;
    /**
     * Used to remove this fragment on close and after a normal add to cart; it is null after
     * recreation until onCreateView fills it again.
     */
    private FragmentManager mFragmentManager;
    private GoodsDetInfo mGoodsDetInfo;
    private String mGoodsGuid;
    /**
     * Cast to BaseActivity when adding to the cart and used as the context of the capacity dialog,
     * so it must be an activity.
     */
    private Context mContext;
    private GrowingIO growingIO = GrowingIO.getInstance();
    /**
     * Source page tag that is sent with the add-to-cart tracking event.
     */
    private String fromIntent;
    //商品类型，4 为 普通商品  5 为预售商品
    private int goodsType;

    /**
     * Used by the system on recreation; the fields stay empty until onCreateView reads them back
     * from the saved Bundle.
     */
    public GoodsDetailSelectFragment() {

    }

    /**
     * Only this constructor supplies the context, manager, product and type. The no-argument one,
     * which the system uses to recreate the fragment, gets them back from its saved state.
     */
    public GoodsDetailSelectFragment(Context SelectContext, FragmentManager fragmentManager, GoodsDetInfo goodsDetInfo, String goodsGuid, String stringExtra, int goodType) {
        mFragmentManager = fragmentManager;
        mGoodsDetInfo = goodsDetInfo;
        mGoodsGuid = goodsGuid;
        mContext = SelectContext;
        fromIntent = stringExtra;
        goodsType = goodType;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores only when there is saved state and the manager is missing, which marks a
        // rebuild through the no-argument constructor; the keys match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null && mFragmentManager == null) {
            mContext = getActivity();
            mFragmentManager = getFragmentManager();
            mGoodsDetInfo = (GoodsDetInfo) savedInstanceState.getSerializable("goodsDetInfo");
            mGoodsGuid = savedInstanceState.getString("goodsGuid");
            fromIntent = savedInstanceState.getString("fromIntent");
            goodsType = savedInstanceState.getInt("goodsType");
        }
        View mView = inflater.inflate(R.layout.fragment_goods_detail_select_layout, container, false);
        // Binding must run before initView, because initView touches the bound buttons and text
        // field.
        mUnbinder = ButterKnife.bind(this, mView);
        initView();
        return mView;
    }


    private void initView() {
        // The minus button starts disabled, which matches the watcher's rule for a quantity of 0
        // or 1; the starting text itself comes from the layout.
        btnNumSub.setEnabled(false);
        btnNumSub.setBackgroundResource(R.drawable.ic_goods_detail_sub_unable);
        //GrowingIO 数据统计
        growingIO.setPageGroup(this, "goodsDetail");
        if (mGoodsDetInfo != null) {
            GlideUtil.setImgFromNet(this, mGoodsDetInfo.getPicUrl(), ivThumbImg);//加载图片
            // Shows the price with a ¥ prefix; if there is no product the image and price stay
            // unset.
            tvPrice.setText("¥ " + mGoodsDetInfo.getPrice());
        }
        tvNumBuy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int mNum = StringUtils.toInt(s.toString(), 1);
                // Traced cases: text "1" or "0" disables minus only, "99" or more disables plus
                // only, and "5" enables both buttons; each branch changes only the buttons it
                // names.
                if (mNum == 1 || mNum == 0) {
                    btnNumSub.setEnabled(false);
                    btnNumSub.setBackgroundResource(R.drawable.ic_goods_detail_sub_unable);
                } else if (mNum >= 99) {
                    btnNumAdd.setEnabled(false);
                    btnNumAdd.setBackgroundResource(R.drawable.ic_goods_detail_add_unable);
                } else {
                    btnNumSub.setEnabled(true);
                    btnNumSub.setBackgroundResource(R.drawable.ic_goods_detail_sub);
                    btnNumAdd.setEnabled(true);
                    btnNumAdd.setBackgroundResource(R.drawable.ic_goods_detail_add);
                }
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must stay in step with the reads in onCreateView, or a recreated selector
        // loses its product and type.
        super.onSaveInstanceState(outState);
        outState.putSerializable("goodsDetInfo", mGoodsDetInfo);
        outState.putString("goodsGuid", mGoodsGuid);
        outState.putString("fromIntent", fromIntent);
        outState.putInt("goodsType", goodsType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call every bound view field is null; addMathod and subMathod check tvNumBuy
        // for that reason.
        mUnbinder.unbind();
    }

    @OnClick({R.id.iv_close, R.id.btn_num_sub, R.id.btn_num_add, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Closing removes the fragment with a plain commit and hides the keyboard.
                mFragmentManager.beginTransaction().remove(this).commit();
                CommonUtil.hideSoftInput(getActivity());
                break;
            case R.id.btn_num_sub:
                // Minus: empty text gives the "not null" toast, "1" gives the "not zero" toast,
                // and any other number goes to subMathod.
                String snum = tvNumBuy.getText().toString().trim();
                if (!TextUtils.isEmpty(snum)) {
                    if (Integer.parseInt(snum) == 1) {
                        ToastCheese(getString(R.string.goods_num_not_zero));
                    } else {
                        subMathod();
                    }
                } else {
                    ToastCheese(getString(R.string.goods_num_not_null));
                }
                break;
            case R.id.btn_num_add:
                // Plus only needs non-empty text; the 99 limit is enforced by the watcher
                // disabling the button.
                if (!TextUtils.isEmpty(tvNumBuy.getText().toString().trim())) {
                    addMathod();
                } else
                    ToastCheese(getString(R.string.goods_num_not_null));
                break;
            case R.id.btn_confirm:
                // Confirm: empty text or "0" gives a toast, and any other number runs
                // confirmMathod and then hides the keyboard.
                String mNumBuy = tvNumBuy.getText().toString().trim();
                if (!TextUtils.isEmpty(mNumBuy)) {
                    if (Integer.parseInt(mNumBuy) == 0) {
                        ToastCheese(getString(R.string.goods_num_not_zero));
                    } else {
                        confirmMathod();
                        CommonUtil.hideSoftInput(getActivity());
                    }
                } else {
                    ToastCheese(getString(R.string.goods_num_not_null));
                }

                break;
        }
    }

    /*
    * 根据商品类型，处理按钮点击状态
    * */
    private void confirmMathod() {
        //普通类型商品处理
        if (goodsType == GoodsDetActivity.GOODS_NORMAL) {
            // A normal product is added at once, and the fragment is removed with
            // commitAllowingStateLoss, which does not throw if the activity state has already been
            // saved.
            addGoodsToCart(Integer.valueOf(tvNumBuy.getText().toString().trim()));
            mFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
        // 预售商品处理
        else if (goodsType == GoodsDetActivity.GOODS_PRE_SALE) {
            // For presale goods the selector stays open while the server check runs; the quantity
            // and mGoodsGuid are sent to it.
            String mNumBuy = tvNumBuy.getText().toString().trim();
            int num = Integer.valueOf(mNumBuy);
            handlerPresale(mGoodsGuid, num);
        }
    }

    /**
     *  预售商品处理
     */
    private void handlerPresale(final String goodsGuid, final int num) {
        // The request body is built from this map, for example guid "g1" and 2 items give
        // goodsGuid "g1", cnt 2, scoreUsed 0 and oldDeliveryTimeBegin 0, plus the app version. It
        // is posted as text/json.
        Map<String, Object> map = new HashMap<>();
        map.put("versionNo", Utils.getVersion(getActivity()));
        map.put("goodsGuid", goodsGuid);
        map.put("cnt", num);
        map.put("scoreUsed", 0);
        map.put("oldDeliveryTimeBegin", 0);
        JSONObject jasonObject = new JSONObject(map);
        OkHttpClientManager.postAsyn(new ApiClients().postPresaleCheckout(), jasonObject.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<PresaleCheckoutModel>>() {

            @Override
            public void onBefore(Request request) {
                // The loading dialog opened here is closed in onAfter.
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Request request, Exception e) {
                // A network failure is only printed, and the user gets no message.
                e.printStackTrace();
            }

            @Override
            public void onResponse(BaseBean<PresaleCheckoutModel> response) {
                // A null response or null data changes nothing, nor does an answer that comes once
                // the selector is detached. onAfter still hides the loading dialog.
                if (response != null && getActivity() != null) {
                    // A server-side error shows its message and stops before any status is read.
                    if (response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                        return;
                    }
                    if (response.getData() != null) {
                        // 1 时提示运力已满
                        int outOfDeadLineTimeStaus = response.getData().getOutOfDeadLineTimeStaus();
                        if (outOfDeadLineTimeStaus == 0) {
                            int shippingCapacityStatus = response.getData().getShippingCapacityStatus();
                            if (shippingCapacityStatus == 0) { //0 可以下单
                                //可以下单 跳转预售订单确认页
                                Intent intent = new Intent(getActivity(), PreSale_OrderConfirm.class);
                                // The guid and quantity travel to PreSale_OrderConfirm as extras
                                // under these two keys.
                                Bundle bundle = new Bundle();
                                bundle.putString("intent_presale_goodsGuid", goodsGuid);
                                bundle.putInt("intent_presale_num", num);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // After starting the confirmation screen, the host activity's back
                                // handling is triggered.
                                getActivity().onBackPressed();
                            } else if (shippingCapacityStatus == 1) {
                                //运力已满，提示联系客服
                                showInfoDialog();
                            }
                        } else if (outOfDeadLineTimeStaus == 1) {
                            showInfoDialog();
                        }
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoadingDialog();
            }
        });
    }

    /**
     * 加入购物车
     */
    private void addGoodsToCart(int num) {
        // The cart is added first, so a failure in the tracking below does not undo it; the cast
        // throws if mContext is not a BaseActivity.
        CartBO.getInstance().addCart((BaseActivity) mContext, mGoodsGuid, num);
        //TalkingData 统计加入购物车事件
        TCAgent.onEvent(getActivity(), "加入购物车", "商品详情");
        //GrowingIO 统计加入购物车事件
        try {
            // A null mGoodsDetInfo raises the NullPointerException that is caught below, so only
            // the tracking event is skipped.
            JSONObject properties = new JSONObject();
            properties.put("goodsSn", mGoodsDetInfo.getGoodsSn());
            properties.put("goodName", mGoodsDetInfo.getGoodsName());
            properties.put("goodPrice", ""+mGoodsDetInfo.getPrice());
            properties.put("OS", "Android");
            properties.put("Version", Utils.getVersion(getActivity()));
            properties.put("cnt", num);    // 添加购物车数量
            properties.put("sourcePage",fromIntent);    // 添加来源页面 fromIntent
            growingIO.track("goodsDetail", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the current text and writes it back plus one, for example "3" becomes "4"; setting
     * the text fires the watcher, which updates the buttons.
     */
    private void addMathod() {
        int mNum;
        if (tvNumBuy != null) {
            mNum = Integer.valueOf(tvNumBuy.getText().toString().trim()) + 1;
            tvNumBuy.setText(mNum + "");
        }
    }

    /**
     * Decrements only above 1, for example "2" becomes "1"; onViewClicked already filters "1", so
     * the toast here fires for values such as "0".
     */
    private void subMathod() {
        int mNum;
        if (tvNumBuy != null && Integer.valueOf(tvNumBuy.getText().toString().trim()) > 1) {
            mNum = Integer.valueOf(tvNumBuy.getText().toString().trim()) - 1;
            tvNumBuy.setText(mNum + "");
        } else {
            ToastCheese(getString(R.string.goods_detail_not_sub));
        }
    }



    /**
     * Confirm opens the dialer with the service number filled in through ACTION_DIAL, and the user
     * still has to place the call; cancel does nothing.
     */
    private void showInfoDialog() {
        WochuDialog dialog = new WochuDialog(mContext, "(╯_╰)", "运力已满！如有需要请联系客服\n是否拨打客服电话", "取消", "确认", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                startActivity(dialIntent);
            }

            @Override
            public void cancel() {

            }
        });
        // When WochuDialog is a Dialog, it is shown through VdsAgent so the analytics agent can
        // see it; otherwise it is shown directly.
        if (dialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) dialog);
        } else {
            dialog.show();
        }
    }

}
