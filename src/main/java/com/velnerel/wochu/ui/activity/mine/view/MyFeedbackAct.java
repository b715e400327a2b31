/*
 * Collects a feedback category, a text and an optional photo, and posts them as JSON. A two-level
 * radio choice in onClick sets the static type and typeContent, and typeContent is what gets
 * submitted as typeName. A photo goes from the chooser dialog through onActivityResult, then
 * through luban compression or setPicToView, then doUploadImgTask. The upload listener posts to
 * handler, which stores the uploaded URL in imageUrl and shows it. On submit, createFeedback sends
 * typeContent, imageUrl and the entered text, and a response whose data.count is 1 closes the
 * screen with RESULT_OK.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.Manifest;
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

import com.apkfuns.logutils.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.PermissionUtils;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.utils.img.LubanUtils;
import com.velnerel.wochu.utils.imgupload.WcImgHelper;
import com.velnerel.wochu.utils.imgupload.WcImgUploadStateListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class MyFeedbackAct extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

    /**
     *意见反馈按钮
     */
    private Button bt_submit;
    /**
     * Preview of the photo. Handler loads the uploaded URL into it, and the delete button resets
     * it to the goods placeholder.
     */
    private ImageView iv_upload_photo;
    /**
     * Tapping it starts the photo flow through checkPermission.
     */
    private ImageView iv_upload_bt;
    private EditText et_feedback_content;

    private ViewStub vs_feedback_group, vs_feedback_min_group;
    private RadioGroup rg_feedback_tab, rg_feedback_min_tab;
    private RadioButton product_all, shopping_paying, delicery_serve, alfer_service, else_all;
    /**
     * Second-level choices. Each top-level category click rewrites their labels and visibility.
     */
    private RadioButton item1, item2,item3,item4, item5;
    private RelativeLayout rl_feedback_type;
    private Button btn_photo_gallery;
    private Button btn_photo_camera;
    private Button btn_finish;
    private TextView tv_transparent;
    private LinearLayout ll_type;
    //type:产品:1;购物体验:2;配送服务:3;售后服务:4; 其他:5
    public static int type;
    /**
     * The string sent as typeName. While it is null, submit is blocked. Each category click sets
     * it to that category's first sub-item, and sub-item clicks refine it.
     */
    public static String typeContent;
    /**
     * Holds the latest chooser dialog built by showDialog. The gallery, camera and cancel clicks
     * dismiss it, so those clicks rely on showDialog having run first.
     */
    private Dialog dialog;
    /**
     * Gets a distinct number for each category and sub-item pair; for example, type 3 with item2
     * gives 7.
     */
    private int currentPosition;
    private LinearLayout mLl_back;
    private TextView tv_title, tv_control;
    private LinearLayout ll_feedback_min_group;
    /**
     * Delete button for the photo, made visible only after an upload succeeds.
     */
    private Button item_grida_bt;
    //传递的入参值
    String imageUrl = "";

    /**
     * Created on the thread that constructs the activity, so upload callbacks that post here get
     * their UI work done on that thread. A message with what 100 carries objectKey, the uploaded
     * URL, and f, the local file path; what 200 marks a failed upload. Returning false lets
     * Handler also run its own handleMessage, which does nothing by default.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // createFeedback later sends imageUrl, so a photo counts only once this step
                    // has run.
                    imageUrl = msg.getData().getString("objectKey");
                    String filePath = msg.getData().getString("f");
                    GlideUtil.setImgFromNet(MyFeedbackAct.this, imageUrl,iv_upload_photo);
                    // The local file is the compressed or saved copy, and it is no longer needed
                    // once uploaded.
                    File f = new File(filePath);
                    if (f.exists()) {
                        f.delete();
                    }
                    // The delete button resets the preview to the placeholder drawable and hides
                    // itself, and clears imageUrl.
                    item_grida_bt.setVisibility(View.VISIBLE);
                    // Each successful upload sets a fresh listener, replacing the one before.
                    item_grida_bt.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            iv_upload_photo.setImageDrawable(getResources().getDrawable(R.drawable.goods));
                            imageUrl = "";
                            item_grida_bt.setVisibility(View.GONE);
                        }
                    });
                    break;
                case 200:
                    // Only a toast is shown, and imageUrl keeps whatever value it had before.
                    ToastCheese("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25\uff01");
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_feedback);
        // Static fields keep values from an earlier visit to this screen. Without this reset, a
        // stale typeContent would let submit pass the category check.
        type = 0;
        typeContent = null;

        // init must run first, because setListener and initdata use the views it looks up.
        init();
        setListener();

        initdata();
    }

    /**
     * Puts the product labels on four sub-options and makes item5 invisible, so it still takes
     * space. It also hides the whole sub-option row until a category is picked. The product_all
     * click reuses this method and then shows the row again.
     */
    private void initdata() {
        item1.setText(getString(R.string.fb_product_category));
        item2.setText(getString(R.string.fb_quality));
        item3.setText(getString(R.string.fb_price));
        item4.setText(getString(R.string.fb_new_product));
        item5.setVisibility(View.INVISIBLE);
        ll_feedback_min_group.setVisibility(View.GONE);
    }

    /**
     * Each radio button gets a click listener. The group listeners only forward to the analytics
     * agent, so all selection logic lives in onClick.
     */
    private void setListener() {
        bt_submit.setOnClickListener(this);
        mLl_back.setOnClickListener(this);
        iv_upload_bt.setOnClickListener(this);
        iv_upload_photo.setOnClickListener(this);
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

        item_grida_bt = (Button)findViewById(R.id.item_grida_bt) ;
        // RadioGroup
        ll_feedback_min_group = (LinearLayout) findViewById(R.id.ll_feedback_min_group);
        vs_feedback_group = (ViewStub) findViewById(R.id.vs_feedback_group);
        // Making a ViewStub visible inflates its layout, so this must come before the lookups of
        // the radio group and its buttons.
        vs_feedback_group.setVisibility(View.VISIBLE);
        rg_feedback_tab = (RadioGroup) findViewById(R.id.rg_feedback_tab);
        product_all = (RadioButton) findViewById(R.id.product_all);
        shopping_paying = (RadioButton) findViewById(R.id.shopping_paying);
        delicery_serve = (RadioButton) findViewById(R.id.delicery_serve);
        alfer_service = (RadioButton) findViewById(R.id.alfer_service);
        else_all = (RadioButton) findViewById(R.id.else_all);

        vs_feedback_min_group = (ViewStub) findViewById(R.id.vs_feedback_min_group);
        vs_feedback_min_group.setVisibility(View.VISIBLE);
        rg_feedback_min_tab = (RadioGroup) findViewById(R.id.rg_feedback_min_tab);
        item1 = (RadioButton) findViewById(R.id.item1);
        item2 = (RadioButton) findViewById(R.id.item2);
        item3 = (RadioButton) findViewById(R.id.item3);
        item4 = (RadioButton) findViewById(R.id.item4);
        item5 = (RadioButton) findViewById(R.id.item5);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles every click on this screen and in the photo dialog, told apart by view id.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_submit:
                // For example, a user who types text but never picks a category still has
                // typeContent null and is stopped here.
                if (typeContent == null) {
                    ToastCheese("\u8bf7\u9009\u62e9\u53cd\u9988\u7c7b\u578b");
                    return;
                }
                String content = et_feedback_content.getText().toString();
                // imageUrl may still be "" here, meaning no photo, and it is sent as it is.
                if (StringUtils.isEmpty(content)) {
                    ToastCheese("\u53cd\u9988\u7c7b\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                createFeedback(typeContent, imageUrl,content);
                LogUtils.i(imageUrl + "............" + typeContent);
                break;
            case R.id.iv_upload_bt:
                checkPermission();
                break;
            case R.id.btn_photo_gallery:
                dialog.dismiss();
                //从相册选取
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent1, PHOTO_REQUEST_GALLERY);
                break;
            case R.id.btn_photo_camera:
                dialog.dismiss();
                //启动相机拍照,并保存到临时文件
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //图片目录不存在则创建
                File file = new File(Environment.getExternalStorageDirectory() + "/image/");
                if (!file.exists()) {
                    file.mkdir();
                }
                intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/image/" + "xiaoma.jpg")));
                startActivityForResult(intent2, PHOTO_REQUEST_CAMEIA);
                break;
            case R.id.btn_finish:
                dialog.dismiss();
                break;
            // Each top-level case rewrites the sub-option labels and visibility and sets type as
            // in the mapping above. It then checks item1 and sets typeContent to that category's
            // first sub-item, so picking a category alone is enough to submit.
            case R.id.product_all:
                vs_feedback_min_group.setVisibility(View.VISIBLE);
                // initdata restores the product labels but also hides the sub-option row, which is
                // why the row is shown again at the end of this case.
                initdata();
                item3.setVisibility(View.VISIBLE);
                item4.setVisibility(View.VISIBLE);
                type = 1;
                product_all.setChecked(true);
                item1.setChecked(true);
                typeContent = "\u4ea7\u54c1\uff0c\u4ea7\u54c1\u79cd\u7c7b";
                ll_feedback_min_group.setVisibility(View.VISIBLE);
                break;
            case R.id.shopping_paying:
                vs_feedback_min_group.setVisibility(View.VISIBLE);
                item1.setText(getString(R.string.fb_account_issue));
                item2.setText(getString(R.string.fb_sales_promotion));
                item3.setText(getString(R.string.fb_operationnal_issue));
                item4.setText(getString(R.string.fb_pay_issue));
                item3.setVisibility(View.VISIBLE);
                item4.setVisibility(View.VISIBLE);
                item5.setVisibility(View.INVISIBLE);
                type = 2;
                shopping_paying.setChecked(true);
                item1.setChecked(true);
                typeContent = "\u8d2d\u7269\u4f53\u9a8c\uff0c\u8d26\u6237\u95ee\u9898";
                ll_feedback_min_group.setVisibility(View.VISIBLE);
                break;
            case R.id.delicery_serve:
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
                typeContent = "\u914d\u9001\u670d\u52a1\uff0c\u914d\u9001\u8303\u56f4";
                ll_feedback_min_group.setVisibility(View.VISIBLE);
                break;
            // After-sales offers only two sub-options. item3 to item5 are made invisible, so their
            // slots keep their space.
            case R.id.alfer_service:
                vs_feedback_min_group.setVisibility(View.VISIBLE);
                item1.setText(getString(R.string.fb_refund));
                item2.setText(getString(R.string.fb_appeal));
                item3.setVisibility(View.INVISIBLE);
                item4.setVisibility(View.INVISIBLE);
                item5.setVisibility(View.INVISIBLE);
                type = 4;
                alfer_service.setChecked(true);
                item1.setChecked(true);
                typeContent = "\u552e\u540e\u670d\u52a1\uff0c\u9000\u6b3e";
                ll_feedback_min_group.setVisibility(View.VISIBLE);
                break;
            // This category has no sub-options, so the row is hidden and typeContent is set right
            // away.
            case R.id.else_all:
                vs_feedback_min_group.setVisibility(View.INVISIBLE);
                else_all.setChecked(true);
                type = 5;
                typeContent = "\u5176\u4ed6";
                ll_feedback_min_group.setVisibility(View.GONE);
                break;
            // The sub-item cases map the pair of type and item to typeContent and currentPosition.
            // When type is 0 or 5, no branch matches and typeContent stays as it was.
            case R.id.item1:
                item1.setChecked(true);
                if (type == 1) {
                    currentPosition = 1;
                    typeContent = "\u4ea7\u54c1\uff0c\u4ea7\u54c1\u79cd\u7c7b";
                } else if (type == 2) {
                    currentPosition = 2;
                    typeContent = "\u8d2d\u7269\u4f53\u9a8c\uff0c\u8d26\u6237\u95ee\u9898";
                } else if (type == 3) {
                    currentPosition = 3;
                    typeContent = "\u914d\u9001\u670d\u52a1\uff0c\u914d\u9001\u8303\u56f4";
                } else if (type == 4) {
                    currentPosition = 4;
                    typeContent = "\u552e\u540e\u670d\u52a1\uff0c\u9000\u6b3e";
                }
                break;
            // Positions run item by item: item1 gives 1 to 4 and item2 gives 5 to 8 by type, item3
            // gives 9 to 11, item4 gives 12 to 14 and item5 gives 15.
            case R.id.item2:
                if (type == 1) {
                    currentPosition = 5;
                    typeContent = "\u4ea7\u54c1\uff0c\u54c1\u8d28";
                } else if (type == 2) {
                    currentPosition = 6;
                    typeContent = "\u8d2d\u7269\u4f53\u9a8c\uff0c\u4fc3\u9500\u6d3b\u52a8";
                } else if (type == 3) {
                    currentPosition = 7;
                    typeContent = "\u914d\u9001\u670d\u52a1\uff0c\u5305\u88c5";
                } else if (type == 4) {
                    currentPosition = 8;
                    typeContent = "\u552e\u540e\u670d\u52a1\uff0c\u7533\u8bc9";
                }
                item2.setChecked(true);
                break;
            case R.id.item3:
                if (type == 1) {
                    currentPosition = 9;
                    typeContent = "\u4ea7\u54c1\uff0c\u4ef7\u683c";
                } else if (type == 2) {
                    currentPosition = 10;
                    typeContent = "\u8d2d\u7269\u4f53\u9a8c\uff0c\u64cd\u4f5c\u95ee\u9898";
                } else if (type == 3) {
                    currentPosition = 11;
                    typeContent = "\u914d\u9001\u670d\u52a1\uff0c\u51c6\u65f6\u6027";
                }
                item3.setChecked(true);
                break;
            case R.id.item4:
                if (type == 1) {
                    currentPosition = 12;
                    typeContent = "\u4ea7\u54c1\uff0c\u65b0\u54c1\u5efa\u8bae";
                } else if (type == 2) {
                    currentPosition = 13;
                    typeContent = "\u8d2d\u7269\u4f53\u9a8c\uff0c\u652f\u4ed8\u95ee\u9898";
                } else if (type == 3) {
                    currentPosition = 14;
                    typeContent = "\u914d\u9001\u670d\u52a1\uff0c\u670d\u52a1\u6001\u5ea6";
                }
                item4.setChecked(true);
                break;
            // item5 is made visible only for delivery service, type 3, the only type matched here.
            case R.id.item5:
                if (type == 3) {
                    currentPosition = 15;
                    typeContent = "\u914d\u9001\u670d\u52a1\uff0c\u7f3a\u8d27/\u9519\u914d";
                }
                item5.setChecked(true);
                break;
        }
    }

    /**
     * Builds a new PermissionUtils on each call. When CAMERA is already granted, the photo chooser
     * opens straight away.
     */
    void checkPermission() {
        PermissionUtils mPermissionUtils = new PermissionUtils(MyFeedbackAct.this);
        if (!mPermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            getPermission();
        } else {
            showDialog();//展示相关dialog
        }
    }

    @Override
    public void getPermission() {
        // Asks PermissionUtils for CAMERA and passes a label string along with the request.
        PermissionUtils mPermissionUtils = new PermissionUtils(MyFeedbackAct.this);
        mPermissionUtils.request("\u76f8\u673a", new PermissionUtils.OnGetPermissionCallback() {
            @Override
            public void onSuccess() {

            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * 意见反馈
     */
    private void createFeedback(String typeName,
                                String imageUrl, String content) {
        // Builds the body {"feedback": {"typeName", "imageUrl", "content"}}; typeName comes from
        // typeContent, and imageUrl may be "".
        ApiClients apiClients = new ApiClients();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonChild = new JSONObject();
        try {
            jsonChild.put("typeName", typeName);
            jsonChild.put("imageUrl", imageUrl);
            jsonChild.put("content", content);
            jsonObject.put("feedback", jsonChild);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is posted only when baseHasNet() reports a connection.
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.createFeedback(),
                    jsonObject.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {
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
                            ToastCheese("\u63d0\u4ea4\u5931\u8d25");
                        }

                        @Override
                        public void onResponse(String response) {
                            LogUtils.i(response.toString());
                            // For example, a body that does not parse as JSON gives null here and
                            // ends with the failure toast.
                            JSONObject jb = JSONUtil.getJSONObject(response);
                            if (jb == null) {
                                ToastCheese("\u63d0\u4ea4\u5931\u8d25");
                                return;
                            }
                            boolean hasError = JSONUtil.getBoolean(jb,
                                    "hasError");
                            JSONObject mJSONObject = JSONUtil.getJSONObject(jb,
                                    "data");
                            // Stops when data is absent. If data is present, the count check
                            // below decides the outcome.
                            if (mJSONObject == null) {
                                ToastCheese("\u63d0\u4ea4\u5931\u8d25");
                                return;
                            }
                            try {
                                // Success only when data.count is exactly 1. The screen then
                                // returns RESULT_OK and closes. A missing count lands in the catch
                                // and shows the failure message.
                                int count = mJSONObject.getInt("count");
                                if (count == 1) {
                                    ToastCheese("\u63d0\u4ea4\u6210\u529f");
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastCheese("\u63d0\u4ea4\u5931\u8d25");
                                }
                            } catch (Exception e) {
                                ToastCheese("\u63d0\u4ea4\u5931\u8d25");
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Builds a chooser that fills the width and sits at the bottom: y is set to the display
     * height, and the window animation is applied. initView then routes its buttons to this
     * activity's onClick. Each call makes a new Dialog and replaces the dialog field.
     */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = getWindowManager().getDefaultDisplay().getHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        VdsAgent.showDialog(dialog);
        initView(view, dialog);
    }

    /**
     * Looks up the three chooser buttons in the inflated view and routes them to onClick, which
     * tells them apart by id.
     */
    private void initView(View view, final Dialog dialog) {
        btn_photo_gallery = (Button) view.findViewById(R.id.btn_photo_gallery);
        btn_photo_camera = (Button) view.findViewById(R.id.btn_photo_camera);
        btn_finish = (Button) view.findViewById(R.id.btn_finish);
        btn_photo_gallery.setOnClickListener(this);
        btn_photo_camera.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
    }

    /**
     * 照相的request code.
     */
    private static final int PHOTO_REQUEST_CAMEIA = 2;
    /**
     * 从图库中选取图片的request code.
     */
    private static final int PHOTO_REQUEST_GALLERY = 1;

    /**
     * 裁切完成照片.
     */
    private static final int PHOTO_RESULT = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1, 2, 3 and UCrop.REQUEST_CROP share this switch, so they must stay
        // distinct. resultCode is read only for the camera.
        switch (requestCode) {
            // The picked image URI goes straight to compression. Nothing happens when data is
            // null.
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    luban(data.getData());
                }
                break;
            case PHOTO_REQUEST_CAMEIA:
                // Reads the fixed camera file written by the camera case in onClick. Compression
                // runs only when the camera returned RESULT_OK.
                File temp = new File(Environment.getExternalStorageDirectory() + "/image/" + "xiaoma.jpg");
                if (resultCode == RESULT_OK)
                    luban(Uri.fromFile(temp));
                break;
            case UCrop.REQUEST_CROP:
                // Cropped results from startPhotoZoom are compressed and uploaded like the other
                // sources, and a null output shows an error toast.
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    luban(resultUri);
                } else {
                    ToastCheese("\u56fe\u7247\u5df2\u635f\u574f\u6216\u4e0d\u5b58\u5728\uff01");
                }
                break;
            case PHOTO_RESULT:
                // Takes a bitmap from the intent's data extra through setPicToView.
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
    }

    /**
     * Compresses the image with LubanUtils, then uploads the compressed file. The loading dialog
     * shown in onStart stays up through the upload. doUploadImgTask's listener hides it, or
     * onError does if compression fails.
     */
    void luban(Uri uri) {
        LubanUtils.start(this, uri, new LubanUtils.CallBack() {
            @Override
            public void onStart() {
                showLoadingDialog("");
            }

            @Override
            public void onSuccess(File file) {
                doUploadImgTask(file.getPath());
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                // The exception message is added to the end of the toast text.
                ToastCheese("\u56fe\u7247\u538b\u7f29\u5f02\u5e38\uff1a" + e.getMessage());
            }
        });
    }

    /**
     * 裁剪图片.
     *
     * @param uri 图片uri
     */
    public void startPhotoZoom(Uri uri) {
        // The cropped file goes to the cache directory, named by the current time in milliseconds
        // followed by feedback.jpeg. UCrop returns to onActivityResult under UCrop.REQUEST_CROP.
        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + "feedback.jpeg")))
                .start(this);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    @SuppressLint("NewApi")
    private void setPicToView(Intent picdata) {
        // Reads the bitmap from the data extra and writes it as a JPEG at quality 100 to a file
        // under /image/ named by the current time. It then shows the loading dialog and uploads
        // that file.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap bm = extras.getParcelable("data");
            Bitmap enlargedBitmap = big(bm);
            BitmapDrawable draw = new BitmapDrawable(enlargedBitmap);
            String filepath = Environment.getExternalStorageDirectory() + "/image/" + Calendar.getInstance().getTimeInMillis() + ".jpg";

            File f = new File(Environment.getExternalStorageDirectory() + "/image/");
            try {
                if (!f.exists()) {
                    f.mkdir();
                }
                File ff = new File(filepath);
                FileOutputStream out = new FileOutputStream(ff);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (filepath != null) {
                LogUtils.i("****path***" + filepath + "______");
                showLoadingDialog("");
                doUploadImgTask(filepath);
            }
        } else {
            ToastCheese("\u56fe\u7247\u5df2\u635f\u574f\u6216\u4e0d\u5b58\u5728\uff01");
        }
    }

    /**
     * Uploads the file at filePath through WcImgHelper. Both outcomes become handler messages, so
     * the preview update happens in handleMessage, and both hide the loading dialog.
     */
    private void doUploadImgTask(final String filePath) {
        WcImgHelper wcImgHelper = new WcImgHelper(MyFeedbackAct.this, filePath, new WcImgUploadStateListener() {
            @Override
            public void onSuccess(String uploadImgUrl) {
                // The Bundle carries the uploaded URL and the local path, so the handler can show
                // the first and delete the second.
                Message msg = new Message();
                msg.what = 100;
                Bundle b = new Bundle();
                b.putString("objectKey", uploadImgUrl);
                b.putString("f", filePath);
                msg.setData(b);
                handler.sendMessage(msg);
                hideLoadingDialog();
            }

            @Override
            public void onFailure(String errorMsg) {
                Message msg = new Message();
                msg.what = 200;
                handler.sendMessage(msg);
                hideLoadingDialog();
            }
        });
        wcImgHelper.uploadImage();
    }

    /**
     * Scales by 10 on both axes with filtering; for example, a 120 by 90 bitmap becomes 1200 by
     * 900.
     */
    private static Bitmap big(Bitmap bm) {
        Matrix matrix = new Matrix();
        // 缩放原图
        matrix.postScale(10f, 10f);

        Bitmap dstbmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                bm.getHeight(), matrix, true);
        return dstbmp;
    }

    private static Bitmap small(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.8f, 0.8f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only reports the change to the analytics agent; the click cases in onClick handle the
        // selection.
        VdsAgent.onCheckedChanged(this, group, checkedId);
    }
}
