/*
 * Runs the feedback form screen: the user picks a feedback category and subcategory, types a
 * message, can attach a photo, and submits it as JSON over HTTP. Category clicks go through
 * onClick, which sets the static type and typeContent that submit then reads. Photos come from the
 * gallery or camera, pass through the system crop activity, are saved as a JPEG and uploaded with
 * OssHelper. The upload callbacks post messages to handler, which stores the returned object key
 * in imageUrl for createFeedback to send. Request codes 1, 2 and 3 chain gallery or camera into
 * crop and then into saving.
 */
package com.velnerel.wochu.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.apkfuns.logutils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.oss.OssHelper;
import com.velnerel.wochu.utils.oss.OssUploadImgStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的反馈
 */

public class MyFeedbackAct extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private TextView tv_title;
    private TextView tv_control;
    private LinearLayout mLl_back;
    private Button bt_submit;
    private EditText et_feedback_content;
    private ImageView iv_upload_photo;
    private ImageView iv_upload_bt;
    private Button item_grida_bt;
    private LinearLayout ll_feedback_min_group;

    // 反馈类型
    private RadioGroup rg_feedback_tab;
    private RadioButton product_all;
    private RadioButton shopping_paying;
    private RadioButton delicery_serve;
    private RadioButton alfer_service;
    private RadioButton else_all;
    private ViewStub vs_feedback_group;
    // 反馈类型的小选项
    private ViewStub vs_feedback_min_group;
    private RadioGroup rg_feedback_min_tab;
    private RadioButton item1;
    private RadioButton item2;
    private RadioButton item3;
    private RadioButton item4;
    private RadioButton item5;

    /**
     * Main category chosen on screen: 0 means none (set in onCreate), and the category buttons set
     * 1 to 5. The subcategory clicks use it to decide which label an item button stands for.
     */
    public static int type;
    /**
     * Numbers each (category, subcategory) pair from 1 to 15, e.g. type 3 with item5 gives 15 and
     * type 1 with item2 gives 5.
     */
    private int currentPosition;
    /**
     * Label sent as typeName, made of the main category and, except for the last category, a
     * subcategory after a full-width comma. It stays null until a main category is clicked, and
     * submit refuses to send while it is null.
     */
    public static String typeContent;
    private Button btn_photo_gallery;
    private Button btn_photo_camera;
    private Button btn_finish;
    /**
     * Holds the photo chooser most recently built by showDialog; the gallery, camera and cancel
     * clicks dismiss it through this field.
     */
    private Dialog dialog;
    /**
     * Object key returned by a successful upload, or "" when no photo is attached or the attached
     * one was removed; sent as imageUrl.
     */
    String imageUrl = "";
    private RelativeLayout rl_feedback_type;
    private LinearLayout ll_type;

    /**
     * Created while the activity is constructed, so it handles messages on that thread. The upload
     * listener posts here rather than touching views itself: what 100 carries the object key and
     * local path on success, and what 200 reports a failed upload.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 100:
                    // The object key itself is used both as the image address to display and as
                    // the imageUrl submitted later.
                    imageUrl = msg.getData().getString("objectKey");
                    final String filePath = msg.getData().getString("f");
                    ImageLoader.getInstance().displayImage(imageUrl, iv_upload_photo);

                    // The local JPEG written by setPicToView is deleted once uploaded, because
                    // only the remote key is needed from here on.
                    File temp = new File(filePath);
                    if (temp.exists()) {
                        temp.delete();
                    }
                    item_grida_bt.setVisibility(View.VISIBLE);
                    // The remove button restores the placeholder drawable and clears imageUrl, so
                    // a later submit sends "" instead of the removed image.
                    item_grida_bt.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(View v) {
                            iv_upload_photo.setImageDrawable(getResources().getDrawable(R.drawable.goods));
                            imageUrl = "";
                            item_grida_bt.setVisibility(View.GONE);
                        }
                    });

                    break;
                case 200:
                    ToastCheese("上传失败，图片已损坏或不存在！");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_feedback);
        // Both fields are static and outlive any one screen, so they are cleared here; otherwise a
        // new form could submit with the previous selection.
        type = 0;
        typeContent = null;
        init();
        setListener();
        initdata();
    }

    /**
     * Puts the product subcategory labels on item1 to item4 and hides the whole subcategory row
     * until a main category is picked. item5 is INVISIBLE, not GONE, so it keeps its space.
     */
    private void initdata() {
        item1.setText(getString(R.string.fb_product_category));
        item2.setText(getString(R.string.fb_quality));
        item3.setText(getString(R.string.fb_price));
        item4.setText(getString(R.string.fb_new_product));
        item5.setVisibility(View.INVISIBLE);
        ll_feedback_min_group.setVisibility(View.GONE);
    }

    private void setListener() {
        // 提交按钮
        bt_submit.setOnClickListener(this);
        mLl_back.setOnClickListener(this);
        iv_upload_bt.setOnClickListener(this);
        iv_upload_photo.setOnClickListener(this);
        // 反馈类型的大选项
        rg_feedback_tab.setOnCheckedChangeListener(this);

        product_all.setOnClickListener(this);
        shopping_paying.setOnClickListener(this);
        delicery_serve.setOnClickListener(this);
        alfer_service.setOnClickListener(this);
        else_all.setOnClickListener(this);

        rg_feedback_min_tab.setOnCheckedChangeListener(this);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
    }

    /**
     * Looks up every view and sets the title bar. The top-right control is hidden here.
     */
    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.fendback_text);
        tv_control = (TextView) findViewById(R.id.tv_control);
        tv_control.setVisibility(View.GONE);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        iv_upload_photo = (ImageView) findViewById(R.id.iv_upload_photo);
        iv_upload_bt = (ImageView) findViewById(R.id.iv_upload_bt);
        item_grida_bt = (Button) findViewById(R.id.item_grida_bt);
        ll_feedback_min_group = (LinearLayout) findViewById(R.id.ll_feedback_min_group);
        vs_feedback_group = (ViewStub) findViewById(R.id.vs_feedback_group);
        // Making a ViewStub visible inflates its layout; the category radio group and buttons are
        // looked up only after that.
        vs_feedback_group.setVisibility(View.VISIBLE);
        rg_feedback_tab = (RadioGroup) findViewById(R.id.rg_feedback_tab);
        product_all = (RadioButton) findViewById(R.id.product_all);
        shopping_paying = (RadioButton) findViewById(R.id.shopping_paying);
        delicery_serve = (RadioButton) findViewById(R.id.delicery_serve);
        alfer_service = (RadioButton) findViewById(R.id.alfer_service);
        else_all = (RadioButton) findViewById(R.id.else_all);

        vs_feedback_min_group = (ViewStub) findViewById(R.id.vs_feedback_min_group);
        // Same for the subcategory stub: it is inflated before the item buttons are looked up.
        vs_feedback_min_group.setVisibility(View.VISIBLE);
        rg_feedback_min_tab = (RadioGroup) findViewById(R.id.rg_feedback_min_tab);
        item1 = (RadioButton) findViewById(R.id.item1);
        item2 = (RadioButton) findViewById(R.id.item2);
        item3 = (RadioButton) findViewById(R.id.item3);
        item4 = (RadioButton) findViewById(R.id.item4);
        item5 = (RadioButton) findViewById(R.id.item5);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        // Handles every click on the screen: submit, back, the photo chooser and its three
        // buttons, the five main categories and the five subcategory items.
        switch (v.getId()) {

            case R.id.bt_submit:
                // 提交
                if (typeContent == null) {
                    ToastCheese("请选择反馈类型");
                    return;
                }
                String content = et_feedback_content.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    ToastCheese("反馈类容不能为空");
                    return;
                }

                createFeedback(typeContent, imageUrl, content);
                LogUtils.i(imageUrl + "............" + typeContent);

                break;
            case R.id.ll_back:
                // 后退
                finish();
                break;

            case R.id.iv_upload_bt:
                // 上传图片，弹出菜单


                showDialog();

                break;

            case R.id.btn_photo_gallery://选择图像
                dialog.dismiss();
                // Request code 1 brings the picked image back to onActivityResult, which sends its
                // URI on to cropping.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                break;

            case R.id.btn_photo_camera://拍照获取
                dialog.dismiss();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its full-size picture into a fixed file in an image folder on
                // external storage; the folder is created first if missing. onActivityResult with
                // request code 2 reads the same path back.
                File files = new File(Environment.getExternalStorageDirectory() + "/image/");
                if (!files.exists()) {
                    files.mkdir();
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                        Environment.getExternalStorageDirectory(), "/image/xiaoma.jpg")));
                startActivityForResult(cameraIntent, 2);
                break;

            case R.id.btn_finish:
                dialog.dismiss();
                break;


            // 反馈类型点击事件
            case R.id.product_all:
                //产品
                vs_feedback_min_group.setVisibility(View.VISIBLE);
                // initdata restores the product labels but also hides the subcategory row, so the
                // row is made visible again at the end of this case.
                initdata();
                item3.setVisibility(View.VISIBLE);
                item4.setVisibility(View.VISIBLE);
                type = 1;
                product_all.setChecked(true);
                item1.setChecked(true);
                typeContent = "产品，产品种类";
                ll_feedback_min_group.setVisibility(View.VISIBLE);
                break;

            case R.id.shopping_paying:
                //购物体验
                vs_feedback_min_group.setVisibility(View.VISIBLE);
                item1.setText(getString(R.string.fb_account_issue));
                item2.setText(getString(R.string.fb_sales_promotion));
                item3.setText(getString(R.string.fb_operationnal_issue));
                item4.setText(getString(R.string.fb_pay_issue));
                item3.setVisibility(View.VISIBLE);
                item4.setVisibility(View.VISIBLE);
                // Shopping uses four subcategories, so item5 is hidden again in case the delivery
                // category showed it.
                item5.setVisibility(View.INVISIBLE);
                type = 2;
                shopping_paying.setChecked(true);
                item1.setChecked(true);
                typeContent = "购物体验，账户问题";
                ll_feedback_min_group.setVisibility(View.VISIBLE);
                break;

            case R.id.delicery_serve:
                //配送服务
                vs_feedback_min_group.setVisibility(View.VISIBLE);
                item1.setText(getString(R.string.fb_delicety_scope));
                item2.setText(getString(R.string.fb_packging));
                item3.setText(getString(R.string.fb_punctuality));
                item4.setText(getString(R.string.fb_service_attitude));
                item5.setText(getString(R.string.fb_stockout_mispairing));
                item3.setVisibility(View.VISIBLE);
                item4.setVisibility(View.VISIBLE);
                item5.setVisibility(View.VISIBLE);
                type = 3;
                delicery_serve.setChecked(true);
                item1.setChecked(true);
                typeContent = "配送服务，配送范围";
                ll_feedback_min_group.setVisibility(View.VISIBLE);
                break;

            case R.id.alfer_service:
                //售后服务
                vs_feedback_min_group.setVisibility(View.VISIBLE);
                item1.setText(getString(R.string.fb_refund));
                item2.setText(getString(R.string.fb_appeal));
                // After-sales has only two subcategories, so items 3 to 5 are hidden; item3 and
                // item4 clicks have no branch for type 4.
                item3.setVisibility(View.INVISIBLE);
                item4.setVisibility(View.INVISIBLE);
                item5.setVisibility(View.INVISIBLE);
                type = 4;
                alfer_service.setChecked(true);
                item1.setChecked(true);
                typeContent = "售后服务，退款";
                ll_feedback_min_group.setVisibility(View.VISIBLE);
                break;

            case R.id.else_all:
                //其他
                vs_feedback_min_group.setVisibility(View.INVISIBLE);
                else_all.setChecked(true);
                type = 5;
                typeContent = "其他";
                ll_feedback_min_group.setVisibility(View.GONE);
                break;


            // 选小项内容

            case R.id.item1:
                // Subcategory cases map the current type to a label and a currentPosition. When
                // type matches no branch (0, 5, or 4 for item3 to item5), the button is still
                // checked but typeContent keeps its earlier value.
                item1.setChecked(true);
                if (type == 1) {

                    //产品
                    currentPosition = 1;
                    typeContent = "产品，产品种类";

                } else if (type == 2) {
                    //购物体验

                    currentPosition = 2;
                    typeContent = "购物体验，账户问题";

                } else if (type == 3) {
                    //配送服务

                    currentPosition = 3;
                    typeContent = "配送服务，配送范围";

                } else if (type == 4) {
                    //售后服务
                    currentPosition = 4;
                    typeContent = "售后服务，退款";
                }
                break;


            case R.id.item2:

                if (type == 1) {
                    currentPosition = 5;
                    typeContent = "产品，品质";
                } else if (type == 2) {
                    currentPosition = 6;
                    typeContent = "购物体验，促销活动";
                } else if (type == 3) {
                    currentPosition = 7;
                    typeContent = "配送服务，包装";
                } else if (type == 4) {
                    currentPosition = 8;
                    typeContent = "售后服务，申诉";
                }
                item2.setChecked(true);
                break;

            case R.id.item3:
                if (type == 1) {
                    currentPosition = 9;
                    typeContent = "产品，价格";
                } else if (type == 2) {
                    currentPosition = 10;
                    typeContent = "购物体验，操作问题";
                } else if (type == 3) {
                    currentPosition = 11;
                    typeContent = "配送服务，准时性";
                }
                item3.setChecked(true);
                break;

            case R.id.item4:
                if (type == 1) {
                    currentPosition = 12;
                    typeContent = "产品，新品建议";
                } else if (type == 2) {
                    currentPosition = 13;
                    typeContent = "购物体验，支付问题";
                } else if (type == 3) {
                    currentPosition = 14;
                    typeContent = "配送服务，服务态度";
                }
                item4.setChecked(true);
                break;

            case R.id.item5:
                // Only the delivery category shows item5, so type 3 is the only branch.
                if (type == 3) {
                    currentPosition = 15;
                    typeContent = "配送服务，缺货/错配";
                }
                item5.setChecked(true);
                break;


            default:
                break;
        }
    }


    /**
     * 创建反馈
     *
     * @param typeName  问题类型
     * @param imageUrl  图片地址
     * @param content   反馈内容
     */
    private void createFeedback(String typeName,
                                String imageUrl, String content) {
        // Builds the body {"feedback":{"typeName":...,"imageUrl":...,"content":...}} and posts it
        // as application/json. When baseHasNet() returns false, the method returns without
        // sending.
        ApiClients apiClients = new ApiClients();
        JSONObject feedbackRoot = new JSONObject();
        JSONObject feedback = new JSONObject();
        try {
            feedback.put("typeName", typeName);
            feedback.put("imageUrl", imageUrl);
            feedback.put("content", content);
            feedbackRoot.put("feedback", feedback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.createFeedback(), feedbackRoot.toString(),
                    MediaType.parse("application/json"),
                    new OkHttpClientManager.ResultCallback<String>() {

                        // The loading dialog opened here is closed in onAfter.
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            showLoadingDialog("");
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            ToastCheese("提交失败");
                        }


                        // A response that JSONUtil cannot parse into an object counts as a
                        // failure.
                        @Override
                        public void onResponse(String response) {
                            LogUtils.i(response.toString());
                            JSONObject json = JSONUtil.getJSONObject(response);
                            if (json == null) {

                                ToastCheese("提交失败");
                            } else {
                                boolean hasError = JSONUtil.getBoolean(json,
                                        "hasError");
                                JSONObject data = JSONUtil.getJSONObject(json,
                                        "data");
                                // Failure is reported when data is absent. Success needs
                                // data.count == 1. An exception while reading count is logged
                                // and reported as a failure.
                                if (data == null) {

                                    ToastCheese("提交失败");
                                } else {

                                    // 根据返回数据提示创建成功
                                    try {
                                        if (data.getInt("count") == 1) {
                                            ToastCheese("提交成功");
                                            // RESULT_OK tells the activity that started this
                                            // screen that feedback was created; the screen then
                                            // closes.
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            ToastCheese("提交失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastCheese("提交失败");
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
    }

    /**
     * 显示拍照和相册对话框
     */
    private void showDialog() {
        // Builds a new chooser dialog on each call and attaches it to the bottom of the screen at
        // full width. The buttons are bound afterwards by initView, with this activity handling
        // their clicks.
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
                null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y equal to the display height pushes the window down to the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        initView(view, dialog);
    }

    /**
     * Looks up the three buttons inside the freshly inflated dialog view and routes their clicks
     * to onClick, where they are told apart by id.
     */
    private void initView(View view, final Dialog dialog) {

        btn_photo_gallery = (Button) view.findViewById(R.id.btn_photo_gallery);
        btn_photo_camera = (Button) view.findViewById(R.id.btn_photo_camera);
        btn_finish = (Button) view.findViewById(R.id.btn_finish);

        btn_photo_gallery.setOnClickListener(this);
        btn_photo_camera.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 (gallery) and 2 (camera) both lead to cropping; request 3 (crop) leads to
        // saving and uploading. The camera branch needs RESULT_OK because it reads the fixed
        // output file instead of the returned intent.
        switch (requestCode) {
            case 1:
                if (data != null)
                    startPhotoZoom(data.getData());
                break;
            case 2:
                if (resultCode != RESULT_OK)
                    break;
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/image/xiaoma.jpg");
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case 3:
                if (data != null)
                    setPicToView(data);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the system crop activity for the image with a 1:1 aspect ratio and 150 by 150 output.
     * return-data asks for the cropped bitmap in the result extras under "data", which
     * setPicToView reads under request code 3.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        boolean circleCrop = true;
        if (circleCrop) {
            intent.putExtra("circleCrop", true);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);

    }

    @SuppressLint("NewApi")
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // big scales by 10 on each axis, so a 150 by 150 crop becomes 1500 by 1500.
            Bitmap big = big(photo);

            new BitmapDrawable(big);
            String path = Environment.getExternalStorageDirectory() + "/image/" + Calendar.getInstance().getTimeInMillis() + ".jpg";//图片名称，时间命名
            File temp = new File(Environment.getExternalStorageDirectory() + "/image/");
            FileOutputStream fOut;
            try {
                if (!temp.exists()) {
                    temp.mkdir();
                }
                File f = new File(path);
                fOut = new FileOutputStream(f);
                photo.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (path != null) {
                LogUtils.i("****path***" + path + "______");
                // 调用oss接口，上传图片
                showLoadingDialog("");
                doUploadImgTask(path);

            }
        } else {
            // With no extras there is no bitmap to save, so nothing is uploaded and the user only
            // sees the message.
            ToastCheese("图片已损坏或不存在！");
        }
    }

    /**
     * 上传图片
     */
    private void doUploadImgTask(final String f) {
        OssHelper helper = new OssHelper(MyFeedbackAct.this, f,
                "image",
                new OssUploadImgStateListener() {
                    private String url;

                    @Override
                    public void onSuccess(String objectKey) {
                        LogUtils.i("***onSuccess***" + objectKey);

                        Message msg = new Message();
                        msg.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("objectKey", objectKey);
                        bundle.putString("f", f);
                        msg.setData(bundle);
                        handler.sendMessage(msg);


                        hideLoadingDialog();

                    }

                    @Override
                    public void onProgress(String objectKey, int byteCount,
                                           int totalSize) {
                        // Progress is only logged; nothing on screen reflects it.
                        LogUtils.i("***onProgress***" + objectKey + "|" + totalSize + "|" + byteCount);
                    }

                    @Override
                    public void onFailure(String objectKey,
                                          OSSException ossException) {
                        LogUtils.i("***onFailure***" + objectKey + "|" + ossException.toString());
                        Message msg = new Message();
                        // Only the object key is bundled here; the handler's what 200 case just
                        // shows an error toast, and the local file is kept.
                        msg.what = 200;
                        Bundle bundle = new Bundle();
                        bundle.putString("objectKey", objectKey);
                        msg.setData(bundle);
                        handler.sendMessage(msg);


                        hideLoadingDialog();
                        LogUtils.i("****path***" + f + "______");
                    }
                });
        helper.upload();
    }

    /**
     * 图形放大
     */
    private static Bitmap big(Bitmap bitmap) {
        // Scales width and height by 10 with filtering, e.g. 150 by 150 becomes 1500 by 1500; a
        // new bitmap is returned.
        Matrix matrix = new Matrix();
        matrix.postScale(10.0f, 10.0f); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    /**
     * 图形缩小
     */
    private static Bitmap small(Bitmap bitmap) {
        // Scales width and height by 0.8 with filtering, e.g. 150 by 150 becomes 120 by 120.
        Matrix matrix = new Matrix();
        matrix.postScale(0.8f, 0.8f); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

}
