/*
 * Runs a screen for re-applying for an after-sales refund with up to three photos and a required
 * description. Each picture comes from the camera or the gallery and passes through a UCrop crop.
 * Its file path goes into drr, a framed thumbnail into bmp, and the full bitmap into the static
 * AftShopShowPictureAct.bitmap, all kept at the same index. Submitting uploads every path through
 * WcImgHelper and gathers the returned names in oosImgs. Once all are back, a chain of dialogs
 * picks the refund way (restoreWay 1 or 2) and doUploadRefundInfo posts the JSON. A success code
 * posts an EventBus event and closes the screen.
 */
package com.velnerel.wochu.ui.activity.aftershop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.CodeInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.aftershop.dialog.AfterSaleDialog;
import com.velnerel.wochu.ui.activity.aftershop.dialog.AfterSaleDialogExt;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.utils.JSONUtil;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * use for 再次申请 带上传照片的退款
 */
public class AftShopRefundAgainAct extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
    public static final String INTENT_AFT_SHOP_REFUND_AGAIN_ACT = "intent_aft_shop_refund_again_act";
    public static final String INTENT_PAY_ID = "intent_pay_id";
    public static final String INTENT_PAY_NAME = "intent_pay_name";
    /**
     * Request codes for startActivityForResult; CUT_PHOTO_REQUEST_CODE is handled in the same
     * branch as UCrop.REQUEST_CROP.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private static final int SELECTIMG_SEARCH = 3;
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private Button mBottom_but;
    //关注问题等
    private EditText mEt_after_sales_problem_description;
    //选择照片添加到展示区
    private LinearLayout mPic_add;
    private GridView mNoScrollgridview;
    private HorizontalScrollView mSelectimg_horizontalScrollView;
    //图片
    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    /**
     * Local file paths of the chosen pictures, which are what get uploaded; a path is added before
     * cropping starts and removed again if the crop does not return OK.
     */
    public List<String> drr = new ArrayList<String>();
    private GridAdapter adapter;
    /**
     * Output Uri handed to the camera in photo(); kept in a field because the TAKE_PICTURE result
     * is read from here rather than from the returned Intent.
     */
    private Uri photoUri;
    private String path = "";
    /**
     * Sent as "id" in the submit JSON; -1 when the launching Intent has no such extra.
     */
    private int salesId ;
    /**
     * Decides the refund dialogs: 3 leads to the name/account form, 8 (also the default when the
     * extra is absent) to the fixed message, and any other value to the message built from
     * payName.
     */
    private int payId;
    /**
     * Inserted into the refundEdit message and its spans whenever payId is not 8, so it must be
     * non-null on that path.
     */
    private String payName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_aft_shop_refund_again_layout);
        salesId = getIntent().getIntExtra(INTENT_AFT_SHOP_REFUND_AGAIN_ACT, -1);
        payId = getIntent().getIntExtra(INTENT_PAY_ID, 8);
        payName = getIntent().getStringExtra(INTENT_PAY_NAME);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mBottom_but = (Button) findViewById(R.id.bottom_but);
        mEt_after_sales_problem_description = (EditText) findViewById(R.id.et_after_sales_problem_description);
        // Submit stays disabled until afterTextChanged sees a non-blank description.
        mBottom_but.setEnabled(false);
        mPic_add = (LinearLayout) findViewById(R.id.pic_add);
        mSelectimg_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.selectimg_horizontalScrollView);
        mNoScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.aft_shop_goods_list_apply_again));
        mTv_control.setVisibility(View.INVISIBLE);
        mBottom_but.setOnClickListener(this);
        mBottom_but.setText(getResources().getString(R.string.after_sales_submit));
        mEt_after_sales_problem_description.addTextChangedListener(this);
        // Pixel size of the normal_10 dimension, the unit for grid cell width and photo frame
        // thickness; it is set here before initGridView reads it.
        dp = getResources().getDimension(R.dimen.normal_10);
        //图片控件GridView
        mNoScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        initGridView();
        //监听虚拟键盘弹出隐藏
        final View decorView = getWindow().getDecorView();
        final WindowManager wm = getWindowManager();
        // Treats the soft keyboard as open when the visible frame is between 20% and 60% of the
        // screen height, and then hides the photo area. For example, on a 1920 px screen a 1000 px
        // frame gives 0.52 and hides it, while 1800 px gives 0.94 and shows it; the float cast
        // prevents integer division yielding 0.
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取屏幕高度
                int massHeight = wm.getDefaultDisplay().getHeight();
                //获取可视区域
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                float percent = (float) (rect.bottom - rect.top) / massHeight;
                if (percent > 0.2f && percent < 0.6f) {
                    mPic_add.setVisibility(View.GONE);
                } else {
                    mPic_add.setVisibility(View.VISIBLE);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private float dp;

    /**
     * Rebuilt after every add or delete so that the column count and width match the new bitmap
     * count. Below three pictures an extra "add" cell is counted, so 2 pictures give 3 columns.
     * With dp = 20 px each column is (int)(9.4 * 20) = 188 px, making the grid 564 px wide.
     */
    private void initGridView() {
        adapter = new GridAdapter(this);
        adapter.setSelectedPosition(0);
        int size;
        if (bmp.size() < 3) {
            size = bmp.size() + 1;
        } else {
            size = bmp.size();
        }
        ViewGroup.LayoutParams params = mNoScrollgridview.getLayoutParams();
        final int width = (int) (9.4f * dp) * size;
        params.width = width;
        mNoScrollgridview.setLayoutParams(params);
        mNoScrollgridview.setColumnWidth((int) (9.4f * dp));
        mNoScrollgridview.setStretchMode(GridView.NO_STRETCH);
        mNoScrollgridview.setNumColumns(size);
        mNoScrollgridview.setAdapter(adapter);
        mNoScrollgridview.setOnItemClickListener(this);
        // Scrolls the horizontal strip to its right end once, before the next draw, so the newest
        // picture or the add cell is in view. The listener removes itself so it fires only once,
        // and returning false skips that one draw pass.
        mSelectimg_horizontalScrollView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mSelectimg_horizontalScrollView.scrollTo(width, 0);
                        mSelectimg_horizontalScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bottom_but:
                // An empty picture list stops submission with a toast, so a photo is required in
                // addition to the description that enables the button.
                if (drr != null && drr.size() == 0) {
                    ToastCheese(getResources().getString(R.string.after_sales_no_select_img));
                } else {
                    if (baseHasNet()) {
                        uploadImgToOss();
                    } else {
                        ToastCheese(getResources().getString(R.string.net_no));
                    }
                }
                break;
        }
    }

    private List<String> oosImgs;

    /**
     * Starts one upload per path, and the callbacks can arrive in any order. Each success appends
     * the returned name under a lock, so the add and the count check cannot interleave. The names
     * end up in completion order, not drr order. When the count reaches drr.size() the loading
     * dialog is closed and the refund dialogs open on the UI thread. A failure hides the loading
     * dialog and shows a toast. A fresh tap replaces oosImgs with a new empty list.
     */
    private void uploadImgToOss() {
        oosImgs = new ArrayList<String>();
        showLoadingDialog("正在上传图片……");
        if (drr != null && drr.size() > 0) {
            for (int i = 0; i < drr.size(); i++) {
                WcImgHelper helper = new WcImgHelper(AftShopRefundAgainAct.this, drr.get(i), new WcImgUploadStateListener() {
                    @Override
                    public void onSuccess(String name) {
                        boolean complete;
                        synchronized (oosImgs) {
                            oosImgs.add(name);
                            complete = oosImgs.size() == drr.size();
                        }
                        if (complete) {
                            hideLoadingDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refundMethod(oosImgs);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        hideLoadingDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastCheese("图片上传失败，请重试");
                            }
                        });
                    }
                });
                helper.uploadImage();
            }
        }
    }

    /**
     * First dialog of the refund chain. Its confirm button submits at once with restoreWay 1 and
     * an empty account and name. Its cancel button moves on to the other-way branch: the
     * name/account form when payId is 3, otherwise the explanatory message from refundEdit.
     */
    void refundMethod(final List<String> lists) {
        final AfterSaleDialog dialog = new AfterSaleDialog(this, "退款去向选择", "", "退我厨积分\n（客服审核通过后，系统即时到账）", "其他退款方式\n（人工打款，3到5个工作日到账）", new AfterSaleDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                doUploadRefundInfo(lists, 1, "", "");
                ToastCheese("请静待我厨客服审核，审核结果将以短信通知。");
            }

            @Override
            public void cancel() {
                if(payId == 3){
                    refundNoPay(lists,null,null);
                }else{
                    refundEdit(lists);
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows a message about the payment method with parts coloured orange. Its confirm button goes
     * to confirmSubmit with an empty account and name. Its cancel button falls back to a
     * restoreWay 1 submission.
     */
    void refundEdit(final List<String> lists) {
        SpannableStringBuilder builder;
        SpannableStringBuilder editTextInfo;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.orange));
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.orange));
        ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(getResources().getColor(R.color.orange));

        String info = "";
        String title = "";
        // For payId 8 the text is fixed, and the single span colours the six characters right
        // after the nine-character lead-in, offsets 9 to 15.
        if(payId == 8){
            info = "您的订单支付方式是我厨积分支付，无法支持其他退款方式。您仍然可以提交该笔退款，请保持电话畅通，静待我厨客服与您联系。";
            title = "您的订单支付方式是我厨积分支付，无法支持其他退款方式。您仍然可以提交该笔退款，请保持电话畅通，静待我厨客服与您联系。";
            builder = new SpannableStringBuilder(title);
            builder.setSpan(foregroundColorSpan, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            info = "您的订单支付方式是" + payName + "，退款申请审核通过后将人工退款至您的" + payName + "账户，请注意查收。\n" +
                    "退款金额若超出您该笔订单的" + payName + "金额，超出部分将以我厨积分形式退还。";
            // Each span start is the summed length of every literal and payName before it. With a
            // 3-character payName the first span is 9..12. The 18-character second literal places
            // the second span at 9+3+18 = 30..33. The last span covers the four characters that
            // follow the final literal.
            builder = new SpannableStringBuilder(info);
            builder.setSpan(foregroundColorSpan, "您的订单支付方式是".length(), "您的订单支付方式是".length() + payName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(foregroundColorSpan2, "您的订单支付方式是".length() + payName.length() + "，退款申请审核通过后将人工退款至您的".length(), ("您的订单支付方式是".length() + payName.length() + "，退款申请审核通过后将人工退款至您的".length()) + payName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(foregroundColorSpan3, "您的订单支付方式是".length() + payName.length() + "，退款申请审核通过后将人工退款至您的".length() + payName.length() + "账户，请注意查收。\n退款金额若超出您该笔订单的".length(), ("您的订单支付方式是".length() + payName.length() + "，退款申请审核通过后将人工退款至您的".length() + payName.length() + "账户，请注意查收。\n退款金额若超出您该笔订单的".length()) + payName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(foregroundColorSpan4, "您的订单支付方式是".length() + payName.length() + "，退款申请审核通过后将人工退款至您的".length() + payName.length() + "账户，请注意查收。\n退款金额若超出您该笔订单的".length() + payName.length() + "金额，超出部分将以".length(), ("您的订单支付方式是".length() + payName.length() + "，退款申请审核通过后将人工退款至您的".length() + payName.length() + "账户，请注意查收。\n退款金额若超出您该笔订单的".length() + payName.length() + "金额，超出部分将以".length()) + "我厨积分".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        editTextInfo = new SpannableStringBuilder(info);

        final AfterSaleDialog dialog = new AfterSaleDialog(this, "完善退款信息", builder, "提交退款信息", "我改变主意了，退我厨积分吧", new AfterSaleDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                confirmSubmit(lists, "", "");
            }

            @Override
            public void cancel() {
                doUploadRefundInfo(lists, 1, "", "");
                ToastCheese("请静待我厨客服审核，审核结果将以短信通知。");
            }
        });
        dialog.show();
    }

    /**
     * Form for a refund to an entered name and account, opened when payId is 3. The name and
     * account arguments prefill it: null when called from refundMethod, and the earlier entries
     * when confirmSubmit sends the user back. Blank fields are rejected with a toast before
     * confirmSubmit is reached. Cancel submits with restoreWay 1 instead.
     */
    void refundNoPay(final List<String> lists,String name,String account) {

        final AfterSaleDialogExt dialog = new AfterSaleDialogExt(this, "完善退款信息", "", "我改变主意了，退我厨积分吧","提交退款信息",name,account,new AfterSaleDialogExt.OnDialogButListener() {
            @Override
            public void confirm(String name,String account) {
                if(name.trim().equals("")){
                    ToastCheese("姓名不能为空");
                    return;
                }
                if(account.trim().equals("")){
                    ToastCheese("账户不能为空");
                    return;
                }
                confirmSubmit(lists, account, name);
            }

            @Override
            public void cancel(String name,String account) {
                ToastCheese("请静待我厨客服审核，审核结果将以短信通知。");
                doUploadRefundInfo(lists, 1, "", "");
            }
        });
        dialog.show();
    }

    /**
     * Final confirmation for restoreWay 2. The second title line is coloured red from just past
     * the newline to the end. Name and account are listed only when a name was given, which is
     * never the case from refundEdit because it passes empty strings. Confirm submits, and cancel
     * reopens whichever dialog led here, chosen by the same payId test as refundMethod.
     */
    void confirmSubmit(final List<String> lists, final String account, final String name) {
        String title = "退款信息确认"+"\n"+"（人工打款，3到5个工作日到账）";
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder(title);
        titleBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), "退款信息确认\n".length(), "退款信息确认\n".length()+"（人工打款，3到5个工作日到账）".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String info = "";
        if (!name.equals("")) {
            info = "姓名:" + name + "\n支付宝账号:" + account;
        }
        final WochuDialog dialog = new WochuDialog(this, titleBuilder, info, "返回修改", "确认无误", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                ToastCheese("请静待我厨客服审核，审核结果将以短信通知。");
                doUploadRefundInfo(lists, 2, account, name);
            }

            @Override
            public void cancel() {
                if(payId == 3){
                    refundNoPay(lists,name,account);
                }else{
                    refundEdit(lists);
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts JSON of the form {"RestoreGoodsStatus":{"id","imgPath":[uploaded
     * names],"description"},"RestoreSubmitInfo":{"restoreWay","account","name"}}. The description
     * is the trimmed text of the edit box at the time of the call. When baseHasNet() is false no
     * request is made and this method shows nothing.
     */
    private void doUploadRefundInfo(final List<String> lists, int restoreWay, String account, String name) {
        Map<String, Object> map = new HashMap<String, Object>();
        String reason = mEt_after_sales_problem_description.getText().toString().trim();
        JSONArray jsonArray = new JSONArray(lists);
        map.put("id", salesId);
        map.put("imgPath", jsonArray);
        map.put("description", reason);
        JSONObject restoreGoodsStatus = new JSONObject(map);
        JSONObject restoreSubmitInfo = new JSONObject();
        JSONUtil.put(restoreSubmitInfo, "restoreWay", restoreWay);
        JSONUtil.put(restoreSubmitInfo, "account", account);
        JSONUtil.put(restoreSubmitInfo, "name", name);
        JSONObject json1 = new JSONObject();
        try {
            json1.put("RestoreGoodsStatus", restoreGoodsStatus);
            json1.put("RestoreSubmitInfo", restoreSubmitInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (baseHasNet()) {// 判断网络
            OkHttpClientManager.postAsyn(new ApiClients().updateRestoreGoods(), json1.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<BaseBean<CodeInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ToastCheese(getResources().getString(R.string.upload_failed_str));
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onResponse(BaseBean<CodeInfo> response) {
                    // A response code of 1 notifies subscribers of the "after_sales_again_success"
                    // tag and closes the screen. Any other code shows the failure toast, and a
                    // response with no data does nothing.
                    if (response.getData() != null) {
                        if (response.getData().getCode() == 1) {//成功！
                            EventBus.getDefault().post(Integer.valueOf(1), "after_sales_again_success");
                            finish();
                        } else {
                            //fail
                            ToastCheese(getResources().getString(R.string.upload_failed_str));
                        }
                    }
                }
            });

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
        // Keeps the submit button enabled exactly while the trimmed description is non-empty.
        if (StringUtils.isEmpty(mEt_after_sales_problem_description.getText().toString().trim())) {
            mBottom_but.setEnabled(false);
        } else {
            mBottom_but.setEnabled(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides the soft keyboard using the window token of the currently focused view before any
        // dialog or screen opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The cell at index bmp.size() is the trailing add cell. Tapping it opens the picture
        // source dialog, but only when external storage is mounted, since both photo and crop
        // files are written there. Any other cell opens AftShopShowPictureAct at that index.
        if (position == bmp.size()) {
            if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                    .getExternalStorageState())) {
                showPictureDialog();
            } else {
                ToastCheese("sdcard已拔出，不能选择照片！");
            }
        } else {
            Intent intent = new Intent(AftShopRefundAgainAct.this, AftShopShowPictureAct.class);
            intent.putExtra("ID", position);
            startActivity(intent);
        }
    }

    /*
  展示图片尺寸框架
  */
    public class GridAdapter extends BaseAdapter {
        private int selectedPosition = -1;
        private boolean shape;
        private LayoutInflater listContainer;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            listContainer = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // With three pictures the add cell is dropped, so the count stays at three.
            if (bmp.size() < 3) {
                return bmp.size() + 1;
            } else {
                return bmp.size();
            }
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * ListView Item设置
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Usual holder pattern: a view is inflated and tagged once, and when a view is reused
            // its tag supplies the child views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = listContainer.inflate(
                        R.layout.item_act_aft_shop_refund_layout, null);
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The add cell shows the add icon and has no delete button.
            if (position == bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic_unfocused));
                holder.bt.setVisibility(View.GONE);
                if (position == 3) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(bmp.get(position));
                // Delete removes the same index from the static full-size list, bmp and drr so
                // they stay aligned. It recycles the thumbnail before removing it. The grid is
                // then rebuilt, because the column count and width depend on the new size.
                holder.bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AftShopShowPictureAct.bitmap.remove(position);
                        bmp.get(position).recycle();
                        bmp.remove(position);
                        drr.remove(position);
                        initGridView();
                    }
                });

            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public Button bt;
        }
    }

    /*
        选择图片
    */
    private void showPictureDialog() {
        // Item 0 opens the camera after the permission check, and item 1 opens the gallery picker,
        // whose result comes back as RESULT_LOAD_IMAGE.
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "相册"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    case 0:
                                        checkPermission();
                                        break;
                                    case 1:
                                        Intent intent = new Intent(Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(intent, RESULT_LOAD_IMAGE);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
    }

    /**
     * 获取权限
     */
    void checkPermission() {
        // Opens the camera at once if the CAMERA permission is already granted; otherwise it only
        // sends the permission request.
        PermissionUtils mPermissionUtils = new PermissionUtils(this);
        if (!mPermissionUtils.isGranted("android.permission.CAMERA")) {
            getPermission();
        } else {
            photo();
        }
    }

    /**
     * 拍照
     */
    public void photo() {
        // Writes the camera output to a new file named by the current millisecond under the app's
        // photo folder. It keeps both the path and photoUri. Nothing happens when external storage
        // is not mounted, and any exception is only logged.
        try {
            Intent intent;// 打开相机的Intent
            File pictureFile = null;
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String sdStatus = Environment.getExternalStorageState();
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {// 检测sd是否可用
                return;
            }
            String name = Environment.getExternalStorageDirectory().getPath() + "/wochu_android/photo/";
            File fileDir = new File(name);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            pictureFile = new File(fileDir + "/" + System.currentTimeMillis()
                    + ".jpg");
            if (pictureFile != null) {
                path = pictureFile.getPath();
                photoUri = Uri.fromFile(pictureFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPermission() {
        PermissionUtils mPermissionUtils = new PermissionUtils(this);
        String[] permission = {"android.permission.CAMERA"};
        mPermissionUtils.request("相机", new PermissionUtils.OnGetPermissionCallback() {
            @Override
            public void onSuccess() {
            }
        }, permission[0]);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both picture sources go to cropping only while fewer than three paths are stored. A
        // camera result is read from photoUri, because the photo was written straight to
        // EXTRA_OUTPUT.
        switch (requestCode) {
            case RESULT_LOAD_IMAGE:
                // The 3-image cap is enforced here for both sources.
                if (drr.size() < 3 && resultCode == RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        startPhotoZoom(selectedImage);
                    }
                }
                break;
            case TAKE_PICTURE:
                if (drr.size() < 3 && resultCode == RESULT_OK) {
                    startPhotoZoom(photoUri);
                }
                break;
            case CUT_PHOTO_REQUEST_CODE:
            case UCrop.REQUEST_CROP:
                // After a good crop, the bitmap at the last stored path is kept full-size for the
                // preview screen. A 480x480 framed copy with a border of 1.6 * dp is then added to
                // bmp and the grid redrawn. On cancel or failure the path pushed by startPhotoZoom
                // is removed if drr is now longer than bmp, so the two lists stay the same length.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bitmap bit = OssBimp.getLoacalBitmap(drr.get(drr.size() - 1));
                    AftShopShowPictureAct.bitmap.add(bit);
                    bit = OssBimp.createFramedPhoto(480, 480, bit, (int) (1.6f * dp));
                    bmp.add(bit);
                    initGridView();
                } else if (drr.size() > bmp.size()) {
                    drr.remove(drr.size() - 1);
                }
                break;

        }
    }


    /**
     * 裁剪图片
     */
    private void startPhotoZoom(Uri uri) {
        // Adds the target path to drr before launching the crop, so the crop result handler can
        // find it as the last entry. The crop output goes under the photo folder with a "thumb"
        // prefix and the same second-resolution timestamp. An IOException from creating the
        // directory is only logged, and then no path is added and no crop starts.
        try {
            String name = Environment.getExternalStorageDirectory().getPath() + "/wochu_android/photo/";
            File fileDir = new File(name);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
            String timestamp = format.format(new Date());

            if (!OssFileUtils.isFileExist("")) {
                OssFileUtils.createSDDir("");
            }
            drr.add(OssFileUtils.SDPATH + timestamp + ".jpg");
            UCrop.of(uri, Uri.parse("file:///sdcard//wochu_android/photo/thumb" + timestamp + ".jpg"))
                    .start(AftShopRefundAgainAct.this);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and deletes both temporary folders. It then recycles every
        // bitmap in both lists and clears the static preview list, so the next time this screen
        // opens it starts with no pictures.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        OssFileUtils.deleteDir(OssFileUtils.SDPATH);
        OssFileUtils.deleteDir(OssFileUtils.SDPATH1);
        for (int i = 0; i < bmp.size(); i++) {
            bmp.get(i).recycle();
        }
        for (int i = 0; i < AftShopShowPictureAct.bitmap.size(); i++) {
            AftShopShowPictureAct.bitmap.get(i).recycle();
        }
        AftShopShowPictureAct.bitmap.clear();
        bmp.clear();
        drr.clear();
    }


}
