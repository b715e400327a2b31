/*
 * Builds a whole-order refund request: it lists the order's goods, asks for a required problem
 * description and up to three cropped photos, uploads the photos, then walks through dialogs that
 * pick the refund way before posting JSON. Each photo passes a picker or the camera and a square
 * UCrop crop. Its path enters drr before cropping, and its bitmaps enter bmp and
 * AftShopShowPictureAct.bitmap only when the crop yields a readable file, keeping the lists
 * aligned. refundMethod leads to doUploadRefundInfo, refundNoPay or refundEdit by payId; the
 * latter two lead to confirmSubmit.
 */
package com.velnerel.wochu.ui.activity.aftershop;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.CodeInfo;
import com.velnerel.wochu.beans.orders.OrderGoods;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.aftershop.dialog.AfterSaleDialog;
import com.velnerel.wochu.ui.activity.aftershop.dialog.AfterSaleDialogExt;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.utils.PermissionUtils;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.imgupload.WcImgHelper;
import com.velnerel.wochu.utils.imgupload.WcImgUploadStateListener;
import com.velnerel.wochu.utils.oss.OssBimp;
import com.velnerel.wochu.utils.oss.OssFileUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 整单申请退款：refund of a whole order, opened from the order detail.
 * <p>
 * Extras: "intent_order_LIST" (the order's goods, a List of {@link OrderGoods}), "intent_order_id"
 * (String), "intent_pay_id" (int, 8 when absent) and "intent_pay_name". The user writes the
 * problem (required) and may add up to 3 photos; the photos are uploaded first, then the refund
 * destination is chosen as on the re-apply screen ({@link AftShopRefundAgainAct}): points (way 1),
 * or a manual transfer (way 2, with name and account for pay id 3). The request goes to
 * restoreOrders/create with body
 * {"RestoreGoodsStatus":{orderId, imgPath:[...], description, restoreGoods:[{recId,
 * restoreNumber}]}, "RestoreSubmitInfo":{restoreWay, account, name}}.
 */
public class AftShopRefundForOrderAct extends BaseActivity implements View.OnClickListener, TextWatcher {
    public static final String INTENT_ORDER_LIST = "intent_order_LIST";
    public static final String INTENT_ORDER_ID = "intent_order_id";
    public static final String INTENT_PAY_ID = "intent_pay_id";
    public static final String INTENT_PAY_NAME = "intent_pay_name";

    /**
     * Checked in two places: showPictures drops the add tile at this count, and onActivityResult
     * ignores picks and photos that would go beyond it.
     */
    private static final int MAX_PICTURES = 3;
    /**
     * Request codes for the camera and the gallery. They share one onActivityResult switch with
     * UCrop.REQUEST_CROP, so they must stay distinct from it.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int RESULT_LOAD_IMAGE = 1;

    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_control;
    private LinearLayout ll_goods_container;
    private EditText et_after_sales_problem_description;
    private LinearLayout ll_pictures;
    private Button bottom_but;

    /**
     * Every entry is sent in restoreGoods with its full count, which is what makes this a refund
     * of the whole order.
     */
    private List<OrderGoods> goodsList = new ArrayList<OrderGoods>();
    private String orderId;
    /**
     * Chooses the dialog path. 3 goes to the name and account form, 8 to the notice for points
     * payment, and any other value to the pay-name notice.
     */
    private int payId;
    private String payName;

    /**
     * Framed thumbnails shown on the form, and the paths of the cropped files that are uploaded;
     * both index-aligned with {@link AftShopShowPictureAct#bitmap}.
     */
    private final List<Bitmap> bmp = new ArrayList<Bitmap>();
    private final List<String> drr = new ArrayList<String>();
    /**
     * Set by photo() and read back in the TAKE_PICTURE result, because the camera writes to this
     * file rather than returning the picture in the result Intent.
     */
    private Uri photoUri;
    /**
     * R.dimen.normal_10 in pixels; tile size, gap and frame are multiples of it. Example: if it
     * resolves to 20px, tiles are (int)(20*9.4) = 188px, gaps 16px and frames 32px.
     */
    private float dp;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_aft_shop_refund_for_order_layout);
        Intent intent = getIntent();
        Object list = intent.getSerializableExtra(INTENT_ORDER_LIST);
        // The unchecked cast is guarded. Elements that are not OrderGoods are skipped, and a
        // missing extra leaves the list empty.
        if (list instanceof List) {
            for (Object goods : (List<Object>) list) {
                if (goods instanceof OrderGoods) {
                    goodsList.add((OrderGoods) goods);
                }
            }
        }
        orderId = intent.getStringExtra(INTENT_ORDER_ID);
        // 8 is used when the extra is absent, so such an order gets the points-payment notice in
        // refundEdit.
        payId = intent.getIntExtra(INTENT_PAY_ID, 8);
        payName = intent.getStringExtra(INTENT_PAY_NAME);
        // Normalised to "" because refundEdit concatenates payName into text and passes it to
        // indexOf, which would fail on null.
        if (payName == null) {
            payName = "";
        }
        initView();
        initData();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_control = (TextView) findViewById(R.id.tv_control);
        ll_goods_container = (LinearLayout) findViewById(R.id.ll_goods_container);
        et_after_sales_problem_description = (EditText) findViewById(R.id.et_after_sales_problem_description);
        ll_pictures = (LinearLayout) findViewById(R.id.ll_pictures);
        bottom_but = (Button) findViewById(R.id.bottom_but);
        // Enabled once the description holds non-blank text (see afterTextChanged).
        bottom_but.setEnabled(false);
    }

    private void initData() {
        ll_back.setOnClickListener(this);
        tv_title.setText(getResources().getString(R.string.aft_shop_goods_list_apply));
        tv_control.setVisibility(View.INVISIBLE);
        bottom_but.setOnClickListener(this);
        bottom_but.setText(getResources().getString(R.string.after_sales_submit));
        et_after_sales_problem_description.addTextChangedListener(this);
        // Must be read before showPictures, which sizes the tiles from dp.
        dp = getResources().getDimension(R.dimen.normal_10);
        showGoods();
        showPictures();
    }

    /**
     * One row per goods of the order: picture, name with spec, count and price ("赠品" for gifts).
     */
    private void showGoods() {
        // Clearing first lets this method be called again without repeating rows.
        ll_goods_container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (OrderGoods goods : goodsList) {
            View row = inflater.inflate(R.layout.item_aft_shop_refund_goods, ll_goods_container, false);
            ImageView iv_goods = (ImageView) row.findViewById(R.id.iv_goods);
            TextView tv_goods_name = (TextView) row.findViewById(R.id.tv_goods_name);
            TextView tv_goods_num = (TextView) row.findViewById(R.id.tv_goods_num);
            TextView tv_goods_price = (TextView) row.findViewById(R.id.tv_goods_price);

            ImageLoader.getInstance().displayImage(goods.getIcon(), iv_goods);
            // A null spec shows nothing after the name rather than the text "null".
            String spec = goods.getSpecformat() == null ? "" : goods.getSpecformat();
            tv_goods_name.setText(goods.getGoodsName() + "  " + spec);
            tv_goods_num.setText("x" + goods.getCnt());
            // getIsGift 1 marks a gift. Its row shows "赠品" in place of a price.
            if (goods.getIsGift() == 1) {
                tv_goods_price.setText("赠品");
            } else {
                tv_goods_price.setText("￥" + goods.getRealPrice());
            }
            ll_goods_container.addView(row);
        }
    }

    /**
     * The chosen photos (tap: preview, long tap: remove) followed by an "add" tile while fewer
     * than MAX_PICTURES are chosen.
     */
    private void showPictures() {
        // Every call rebuilds all tiles from bmp, so the indices captured below always match the
        // current lists.
        ll_pictures.removeAllViews();
        int size = (int) (dp * 9.4f);
        int margin = (int) (dp * 0.8f);
        for (int i = 0; i < bmp.size(); i++) {
            final int index = i;
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bmp.get(i));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AftShopRefundForOrderAct.this, AftShopShowPictureAct.class);
                    // The index points into AftShopShowPictureAct's static bitmap list, which
                    // stays aligned with bmp.
                    intent.putExtra(AftShopShowPictureAct.INTENT_ID, index);
                    startActivity(intent);
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmRemovePicture(index);
                    return true;
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = margin;
            ll_pictures.addView(imageView, params);
        }
        // Example: with 2 photos, the add tile is the third tile; with 3 photos it is left out.
        if (bmp.size() < MAX_PICTURES) {
            ImageView add = new ImageView(this);
            add.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            add.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The photo and crop files are written to external storage, so without mounted
                    // storage neither source is offered.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        showPictureDialog();
                    } else {
                        ToastCheese("sdcard已拔出，不能选择照片！");
                    }
                }
            });
            ll_pictures.addView(add, new LinearLayout.LayoutParams(size, size));
        }
    }

    private void confirmRemovePicture(final int index) {
        new AlertDialog.Builder(this)
                .setMessage("删除这张照片？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removePicture(index);
                    }
                })
                .show();
    }

    /**
     * Removes the same index from the three aligned lists and recycles the bitmaps.
     */
    private void removePicture(int index) {
        // Guards against an index from a tile that no longer exists.
        if (index < 0 || index >= bmp.size()) {
            return;
        }
        // The preview list is shared and static, so its size is checked separately before removing
        // from it.
        if (index < AftShopShowPictureAct.bitmap.size()) {
            Bitmap original = AftShopShowPictureAct.bitmap.remove(index);
            if (original != null && !original.isRecycled()) {
                original.recycle();
            }
        }
        Bitmap framed = bmp.remove(index);
        if (framed != null && !framed.isRecycled()) {
            framed.recycle();
        }
        // The same index is removed from drr, so the uploaded paths keep matching the thumbnails.
        drr.remove(index);
        showPictures();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bottom_but:
                // Checked again even though the button is disabled for a blank description; the
                // check gives a message if the click still arrives.
                if (StringUtils.isEmpty(et_after_sales_problem_description.getText().toString().trim())) {
                    ToastCheese("请填写问题描述");
                    return;
                }
                if (!baseHasNet()) {
                    ToastCheese(getResources().getString(R.string.net_no));
                    return;
                }
                // Without photos the upload step is skipped, and the request carries an empty
                // imgPath array.
                if (drr.isEmpty()) {
                    refundMethod(new ArrayList<String>());
                } else {
                    uploadImages();
                }
                break;
        }
    }

    /**
     * Uploads every photo; the refund destination is asked once all names are back. Names are
     * collected in completion order. A failed upload ends this attempt.
     */
    private void uploadImages() {
        // The listener code guards names with a lock and sends UI work through runOnUiThread, so
        // it does not assume that callbacks arrive on the UI thread.
        final List<String> names = Collections.synchronizedList(new ArrayList<String>());
        final int total = drr.size();
        // A one-element array, so the anonymous listeners can change the flag that they share.
        final boolean[] failed = {false};
        showLoadingDialog("正在上传图片……");
        for (int i = 0; i < total; i++) {
            WcImgHelper helper = new WcImgHelper(this, drr.get(i), new WcImgUploadStateListener() {
                @Override
                public void onSuccess(String name) {
                    boolean complete;
                    synchronized (names) {
                        names.add(name);
                        // Adding and counting happen under one lock, so only the success that
                        // brings the count to total sees complete. Example: with total 3, only the
                        // third callback sees size 3.
                        complete = names.size() == total;
                    }
                    // Once a failure has been flagged, a later completion does not open the refund
                    // dialog.
                    if (complete && !failed[0]) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                // A copy is handed on, so later changes to names cannot reach the
                                // list used in the request body.
                                refundMethod(new ArrayList<String>(names));
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String msg) {
                    synchronized (failed) {
                        // Only the first failure shows the toast; later failures of the same
                        // attempt return here.
                        if (failed[0]) {
                            return;
                        }
                        failed[0] = true;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog();
                            ToastCheese(getResources().getString(R.string.upload_failed_str));
                        }
                    });
                }
            });
            // Each upload is started as soon as its helper exists; the loop does not wait for
            // earlier ones to finish.
            helper.uploadImage();
        }
    }

    /**
     * First choice: points (way 1) or another way; another way asks name and account for pay id 3
     * and shows the pay-method notice otherwise.
     */
    private void refundMethod(final List<String> images) {
        AfterSaleDialog dialog = new AfterSaleDialog(this, "退款去向选择", "",
                "退我厨积分\n（客服审核通过后，系统即时到账）", "其他退款方式\n（人工打款，3到5个工作日到账）",
                new AfterSaleDialog.OnDialogButListener() {
                    @Override
                    public void confirm() {
                        // Way 1 refunds to points and needs no name or account, so empty strings
                        // are sent.
                        doUploadRefundInfo(images, 1, "", "");
                    }

                    @Override
                    public void cancel() {
                        // Pay id 3 needs a name and an account. Every other pay id gets the notice
                        // of where a manual refund goes.
                        if (payId == 3) {
                            refundNoPay(images, null, null);
                        } else {
                            refundEdit(images);
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Notice of where a manual refund goes, with the pay name (or the points note for pay id 8)
     * in orange.
     */
    private void refundEdit(final List<String> images) {
        int orange = getResources().getColor(R.color.orange);
        SpannableStringBuilder builder;
        // Pay id 8 is the points-paid case, for which the notice says that no other refund way
        // exists.
        if (payId == 8) {
            String info = "您的订单支付方式是我厨积分支付，无法支持其他退款方式。您仍然可以提交该笔退款，请保持电话畅通，静待我厨客服与您联系。";
            builder = new SpannableStringBuilder(info);
            String mark = "我厨积分支付";
            // The mark is part of the literal above, so start is never negative here.
            int start = info.indexOf(mark);
            builder.setSpan(new ForegroundColorSpan(orange), start, start + mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String info = "您的订单支付方式是" + payName + "，退款申请审核通过后将人工退款至您的" + payName
                    + "账户，请注意查收。\n退款金额若超出您该笔订单的" + payName + "金额，超出部分将以我厨积分形式退还。";
            builder = new SpannableStringBuilder(info);
            if (payName.length() > 0) {
                int from = 0;
                int start;
                // Every occurrence of payName is coloured, and from moves past each match.
                // Example: a two-character payName appears three times in the text, giving three
                // spans. The length check above matters because indexOf("") would match at from
                // every time.
                while ((start = info.indexOf(payName, from)) >= 0) {
                    builder.setSpan(new ForegroundColorSpan(orange), start, start + payName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    from = start + payName.length();
                }
            }
            String points = "我厨积分";
            // lastIndexOf takes the final occurrence, the points note at the end of the text, even
            // if payName itself contains these words.
            int start = info.lastIndexOf(points);
            if (start >= 0) {
                builder.setSpan(new ForegroundColorSpan(orange), start, start + points.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        AfterSaleDialog dialog = new AfterSaleDialog(this, "完善退款信息", builder, "提交退款信息", "我改变主意了，退我厨积分吧",
                new AfterSaleDialog.OnDialogButListener() {
                    @Override
                    public void confirm() {
                        // A manual refund for these pay ids sends no name or account, so empty
                        // strings go on to confirmSubmit.
                        confirmSubmit(images, "", "");
                    }

                    @Override
                    public void cancel() {
                        // The second button switches to a points refund (way 1) straight away.
                        doUploadRefundInfo(images, 1, "", "");
                    }
                });
        dialog.show();
    }

    /**
     * Name and account entry for pay id 3; name and account are prefilled when coming back from
     * the check dialog.
     */
    private void refundNoPay(final List<String> images, String name, String account) {
        AfterSaleDialogExt dialog = new AfterSaleDialogExt(this, "完善退款信息", "", "我改变主意了，退我厨积分吧", "提交退款信息",
                name, account, new AfterSaleDialogExt.OnDialogButListener() {
            @Override
            public void confirm(String name, String account) {
                // A blank name or account ends this confirm with a toast and submits nothing.
                if (name == null || name.trim().equals("")) {
                    ToastCheese("姓名不能为空");
                    return;
                }
                if (account == null || account.trim().equals("")) {
                    ToastCheese("账户不能为空");
                    return;
                }
                // The arguments go as account, then name, matching confirmSubmit's parameter
                // order.
                confirmSubmit(images, account, name);
            }

            @Override
            public void cancel(String name, String account) {
                doUploadRefundInfo(images, 1, "", "");
            }
        });
        dialog.show();
    }

    /**
     * Last check before a manual refund (way 2); going back returns to the dialog that led here.
     */
    private void confirmSubmit(final List<String> images, final String account, final String name) {
        String head = "退款信息确认\n";
        String note = "（人工打款，3到5个工作日到账）";
        // Only the note after the heading is coloured red: the span runs from head.length() to the
        // end of the text.
        SpannableStringBuilder title = new SpannableStringBuilder(head + note);
        title.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), head.length(),
                head.length() + note.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String info = "";
        // Name and account are filled only on the pay id 3 path, so the other path confirms with
        // an empty body text.
        if (!StringUtils.isEmpty(name)) {
            info = "姓名:" + name + "\n支付宝账号:" + account;
        }
        WochuDialog dialog = new WochuDialog(this, title, info, "返回修改", "确认无误", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                doUploadRefundInfo(images, 2, account, name);
            }

            @Override
            public void cancel() {
                // Going back returns to the dialog that fits payId. For pay id 3 the entered name
                // and account are passed along so the form opens filled in.
                if (payId == 3) {
                    refundNoPay(images, name, account);
                } else {
                    refundEdit(images);
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the refund. Code 1 in the answer is success: the after-sales list is told to reload
     * ("after_sales_again_success") and the screen closes.
     */
    private void doUploadRefundInfo(List<String> images, int restoreWay, String account, String name) {
        JSONObject body = new JSONObject();
        try {
            JSONObject status = new JSONObject();
            // The order id goes in as a number when it parses as one; see orderIdValue.
            status.put("orderId", orderIdValue());
            status.put("imgPath", new JSONArray(images));
            status.put("description", et_after_sales_problem_description.getText().toString().trim());
            JSONArray restoreGoods = new JSONArray();
            for (OrderGoods goods : goodsList) {
                JSONObject item = new JSONObject();
                // recId is the goods row id and restoreNumber its full count, so the whole
                // quantity of each row is claimed.
                item.put("recId", goods.getId());
                item.put("restoreNumber", goods.getCnt());
                restoreGoods.put(item);
            }
            status.put("restoreGoods", restoreGoods);

            JSONObject submitInfo = new JSONObject();
            submitInfo.put("restoreWay", restoreWay);
            // Null becomes "", so the server always receives both keys as strings.
            submitInfo.put("account", account == null ? "" : account);
            submitInfo.put("name", name == null ? "" : name);

            body.put("RestoreGoodsStatus", status);
            body.put("RestoreSubmitInfo", submitInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Offline, nothing is sent and nothing is shown here; onClick has already checked before
        // the first dialog opened.
        if (!baseHasNet()) {
            return;
        }
        // The body is posted as application/json, and the answer is parsed into
        // BaseBean<CodeInfo>.
        OkHttpClientManager.postAsyn(new ApiClients().createRestoreOrder(), body.toString(), MediaType.parse("application/json"),
                new OkHttpClientManager.ResultCallback<BaseBean<CodeInfo>>() {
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
                    public void onError(Request request, Exception e) {
                        ToastCheese(getResources().getString(R.string.upload_failed_str));
                    }

                    @Override
                    public void onResponse(BaseBean<CodeInfo> response) {
                        // Success needs a non-null answer whose data carries code 1.
                        if (response != null && response.getData() != null && response.getData().getCode() == 1) {
                            ToastCheese("请静待我厨客服审核，审核结果将以短信通知。");
                            // Subscribers registered for this tag receive the value 1 and reload
                            // their list.
                            EventBus.getDefault().post(Integer.valueOf(1), "after_sales_again_success");
                            finish();
                        } else if (response != null && response.isHasError() && !StringUtils.isEmpty(response.getErrorMessage())) {
                            ToastCheese(response.getErrorMessage());
                        } else {
                            ToastCheese(getResources().getString(R.string.upload_failed_str));
                        }
                    }
                });
    }

    /**
     * The order id as a number when it is one, else the text as given.
     */
    private Object orderIdValue() {
        // With no id extra, the body gets "" as orderId.
        if (orderId == null) {
            return "";
        }
        try {
            // Example: " 12345 " is sent as the number 12345, while "A12" fails to parse and is
            // sent as the text given, untrimmed.
            return Long.parseLong(orderId.trim());
        } catch (NumberFormatException e) {
            return orderId;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-evaluated after every edit, so clearing the text disables the submit button again.
        bottom_but.setEnabled(!StringUtils.isEmpty(et_after_sales_problem_description.getText().toString().trim()));
    }

    /*
        选择图片
    */
    private void showPictureDialog() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which follows the order of the items array: 0 is the camera, 1 the
                        // gallery.
                        switch (which) {
                            case 0:
                                checkPermission();
                                break;
                            case 1:
                                // ACTION_PICK on the external images collection returns the chosen
                                // picture's content Uri in the result data.
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * The camera opens at once when the permission is granted; otherwise it is asked for, and the
     * camera opens once it is given.
     */
    private void checkPermission() {
        PermissionUtils permissionUtils = new PermissionUtils(this);
        if (permissionUtils.isGranted(Manifest.permission.CAMERA)) {
            photo();
        } else {
            permissionUtils.request("相机", new PermissionUtils.OnGetPermissionCallback() {
                @Override
                public void onSuccess() {
                    photo();
                }
            }, Manifest.permission.CAMERA);
        }
    }

    /**
     * 拍照：the camera writes to a new file under wochu_android/photo/.
     */
    private void photo() {
        try {
            // Without mounted storage the method returns without opening the camera or showing
            // anything.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return;
            }
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/wochu_android/photo/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name is the current time in milliseconds, so each photo gets its own file.
            File pictureFile = new File(dir, System.currentTimeMillis() + ".jpg");
            photoUri = Uri.fromFile(pictureFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, TAKE_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_LOAD_IMAGE:
                // A pick is ignored once three photos are held, when the result is not OK, or when
                // the picker returned no Uri.
                if (drr.size() < MAX_PICTURES && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case TAKE_PICTURE:
                if (drr.size() < MAX_PICTURES && resultCode == Activity.RESULT_OK && photoUri != null) {
                    startPhotoZoom(photoUri);
                }
                break;
            case UCrop.REQUEST_CROP:
                // The path was added to drr before the crop started, so the last entry is this
                // result. A cancelled crop drops that entry again.
                if (drr.isEmpty()) {
                    break;
                }
                String path = drr.get(drr.size() - 1);
                // A cancelled or failed crop, or a file that cannot be read, gives null here, and
                // the path that was added in advance is removed.
                Bitmap original = resultCode == Activity.RESULT_OK ? OssBimp.getLoacalBitmap(path) : null;
                if (original == null) {
                    drr.remove(drr.size() - 1);
                    break;
                }
                // The plain bitmap goes to the preview list and a 480x480 framed copy to the form.
                // Both are appended at the same index that the path holds in drr.
                AftShopShowPictureAct.bitmap.add(original);
                bmp.add(OssBimp.createFramedPhoto(480, 480, original, (int) (1.6f * dp)));
                showPictures();
                break;
        }
    }

    /**
     * 裁剪图片：crops to a file under OssFileUtils.SDPATH, whose path is added to drr first.
     */
    private void startPhotoZoom(Uri uri) {
        try {
            if (!OssFileUtils.isFileExist("")) {
                OssFileUtils.createSDDir("");
            }
            // The file name is the time to the second; drr gets this path before the crop starts.
            String timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
            String path = OssFileUtils.SDPATH + timestamp + ".jpg";
            // The crop result is found by this ordering: REQUEST_CROP takes the last path in drr
            // as its file.
            drr.add(path);
            // A square crop capped at 480x480 pixels, written to the file at path.
            UCrop.of(uri, Uri.fromFile(new File(path)))
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(480, 480)
                    .start(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Working files and bitmaps are dropped with the screen; the preview list is static and
        // would outlive it.
        OssFileUtils.deleteDir(OssFileUtils.SDPATH);
        // Both working folders are deleted, whether or not a request was ever sent.
        OssFileUtils.deleteDir(OssFileUtils.SDPATH1);
        for (Bitmap b : bmp) {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        for (Bitmap b : AftShopShowPictureAct.bitmap) {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        // The static list is cleared after recycling, so the preview screen cannot show bitmaps
        // that were already recycled.
        AftShopShowPictureAct.bitmap.clear();
        bmp.clear();
        drr.clear();
    }
}
