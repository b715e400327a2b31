/*
 * Runs the screen for returning one ordered item. It shows the item passed in the intent and lets
 * the user pick a return quantity from 1 up to the ordered count, write a description and attach
 * up to three photos. Each photo comes from the camera or the gallery and goes through the system
 * cropper. Local paths in drr and framed thumbnails in bmp share indexes, and the grid adapter
 * draws bmp plus an add tile. Submitting uploads every path through WcImgHelper, gathers the
 * returned object keys and, once all have arrived, posts a JSON body to the restore-goods
 * endpoint. onDestroy deletes temporary folders and recycles every bitmap.
 */
package com.velnerel.wochu.ui.activity.aftershop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.after.RestoreGoodsData;
import com.velnerel.wochu.beans.orders.OrderGoods;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.imgupload.WcImgHelper;
import com.velnerel.wochu.utils.imgupload.WcImgUploadStateListener;
import com.velnerel.wochu.utils.oss.OssBimp;
import com.velnerel.wochu.utils.oss.OssFileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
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
 * 申请退货页面
 */
public class AftShopRefundAct extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

    /**
     * Intent extra key for the serialized OrderGoods being returned.
     */
    public static final String INTENT_AFTSHOPREFUNDACT = "intent_AftShopRefundAct";
    /**
     * Intent extra key for the order number string sent as orderSn.
     */
    public static final String INTENT_ORDER_SN = "intent_order_sn";

    private LinearLayout mLl_back;//左侧返回
    private TextView mTv_title;//标题
    private TextView mTv_control;//操作
    private Button mBottom_but;
    private ImageView mIv_goods_img;//商品图片
    private TextView mTv_goods_name;//商品名称
    private TextView mTv_goods_num;//商品数量
    private TextView mTv_goods_money;//商品价格
    private TextView mTv_sales_return_nums;//最多提交数量

    private Button mBtn_num_sub, mBtn_num_add;
    private TextView mTv_num_buy;

    private EditText mEt_after_sales_problem_description;//问题描述

    private OrderGoods mOrderGoods;
    private String orderSn;
    /**
     * Current return quantity, kept in step with mTv_num_buy; starts at 1.
     */
    private int initNum = 1;
    /**
     * Upper bound for the quantity, copied from the ordered count in initData.
     */
    private int maxNum;

    /**
     * Object keys returned by the uploads, in the order the uploads finish rather than drr order;
     * rebuilt on every submit.
     */
    private List<String> oosImgs;//退货/换货上传oss图片

    private GridAdapter adapter;
    /**
     * Framed thumbnails shown in the grid; index i belongs to the photo whose path is drr index i.
     */
    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    /**
     * Local paths of cropped images. startPhotoZoom appends a path before the cropper runs, so drr
     * can be one entry longer than bmp until the crop result arrives.
     */
    public List<String> drr = new ArrayList<String>();
    private HorizontalScrollView mSelectimg_horizontalScrollView;
    private GridView mNoScrollgridview;
    private LinearLayout mPic_add;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0x000000;
    private static final int RESULT_LOAD_IMAGE = 0x000001;
    private static final int CUT_PHOTO_REQUEST_CODE = 0x000002;
    private static final int SELECTIMG_SEARCH = 0x000003;
    /**
     * Output file path chosen for the camera in photo().
     */
    private String path = "";
    // 获取照片 供裁剪用的url
    private Uri photoUri;

    /**
     * Pixel size of R.dimen.normal_10; grid column width and photo frame width are multiples of
     * it.
     */
    private float dp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_aft_shop_refund_layout);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);//注册EventBus
        // initData dereferences mOrderGoods without a check, so this extra must be present.
        mOrderGoods = (OrderGoods) this.getIntent().getSerializableExtra(INTENT_AFTSHOPREFUNDACT);
        orderSn = this.getIntent().getStringExtra(INTENT_ORDER_SN);
        // Extras are read first because initData fills the views from mOrderGoods.
        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mBottom_but = (Button) findViewById(R.id.bottom_but);

        mIv_goods_img = (ImageView) findViewById(R.id.iv_goods_img);
        mTv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        mTv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        mTv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
        mTv_sales_return_nums = (TextView) findViewById(R.id.tv_sales_return_nums);


        mEt_after_sales_problem_description = (EditText) findViewById(R.id.et_after_sales_problem_description);

        mBtn_num_sub = (Button) findViewById(R.id.btn_num_sub);
        mBtn_num_sub.setOnClickListener(this);
        mTv_num_buy = (TextView) findViewById(R.id.tv_num_buy);
        mBtn_num_add = (Button) findViewById(R.id.btn_num_add);
        mBtn_num_add.setOnClickListener(this);

        // Submit stays disabled until afterTextChanged sees a non-blank description.
        mBottom_but.setEnabled(false);

        mPic_add = (LinearLayout) findViewById(R.id.pic_add);
        mSelectimg_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.selectimg_horizontalScrollView);
        mNoScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.aft_shop_goods_list_apply));
        mTv_control.setVisibility(View.INVISIBLE);

        mBottom_but.setOnClickListener(this);
        mBottom_but.setText(getResources().getString(R.string.after_sales_submit));

        ImageLoader.getInstance().displayImage(mOrderGoods.getIcon(), mIv_goods_img);
        mTv_goods_name.setText(mOrderGoods.getGoodsName());
        mTv_goods_num.setText("x" + mOrderGoods.getCnt());
        maxNum = mOrderGoods.getCnt();
        mTv_sales_return_nums.setText("你最多可提交数量为" + mOrderGoods.getCnt() + "个");
        mTv_goods_money.setText("￥" + mOrderGoods.getPrice());
        mEt_after_sales_problem_description.addTextChangedListener(this);
        mTv_num_buy.setText(initNum + "");

        // Read before initGridView, which sizes columns from it.
        dp = getResources().getDimension(R.dimen.normal_10);
        mNoScrollgridview.setSelector(new ColorDrawable(0));
        initGridView();

        // 最外层布局
        final View decorView = getWindow().getDecorView();
        final WindowManager wm = getWindowManager();
        // Hides the photo row while the visible window frame is more than 20% and less than 60% of
        // the display height. For example, on a 1920 px display a 1000 px frame gives 0.52 and
        // hides it, while an 1800 px frame gives 0.94 and shows it.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int displayheight = wm.getDefaultDisplay().getHeight();

                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int dynamicHight = rect.bottom - rect.top;

                float ratio = (float) dynamicHight / displayheight;
                if (ratio > 0.2f && ratio < 0.6f) {
                    mPic_add.setVisibility(View.GONE);
                } else {
                    mPic_add.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Recreates the adapter and resizes the grid each time a photo is added or removed. The column
     * count is the photo count plus one add tile until three photos are held; for example, 2
     * photos give 3 columns and a width of 3 × (int)(9.4 × dp).
     */
    private void initGridView() {
        adapter = new GridAdapter(this);
        adapter.setSelectedPosition(0);

        int size = bmp.size() < 3 ? bmp.size() + 1 : bmp.size();// 当找到我们设置的当大时候不再加1
        ViewGroup.LayoutParams params = mNoScrollgridview.getLayoutParams();
        final int width = size * (int) (dp * 9.4f);
        params.width = width;
        mNoScrollgridview.setLayoutParams(params);
        mNoScrollgridview.setColumnWidth((int) (dp * 9.4f));
        mNoScrollgridview.setStretchMode(GridView.NO_STRETCH);
        mNoScrollgridview.setNumColumns(size);
        mNoScrollgridview.setAdapter(adapter);
        mNoScrollgridview.setOnItemClickListener(this);
        // Runs once: scrolls to the right end so the newest tile and add tile are visible, then
        // removes itself. Returning false cancels that single draw pass.
        mSelectimg_horizontalScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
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
            case R.id.btn_num_sub:
                doSub();
                break;
            case R.id.btn_num_add:
                doAdd();
                break;
            case R.id.bottom_but:
                // At least one photo is required before anything is uploaded.
                if (drr != null && drr.size() == 0) {
                    ToastCheese(getResources().getString(R.string.after_sales_no_select_img));
                    return;
                }

                if (baseHasNet()) {
                    uploadImgToOss();
                } else {
                    ToastCheese(getResources().getString(R.string.net_no));
                }
                break;
        }
    }

    /**
     * Empty text resets to 1. The limit check uses the displayed value: with maxNum 3, a display
     * of 2 passes and becomes 3, while a display of 3 fails because 3 > 2, so the quantity never
     * goes above maxNum.
     */
    private void doAdd() {
        if (mTv_num_buy.getText().toString().equals("")) {
            initNum = 1;
            mTv_num_buy.setText("1");
            return;
        }
        if (Integer.valueOf(mTv_num_buy.getText().toString()) > (maxNum-1)) {
            ToastCheese("你选择的商品数量必须小于" + maxNum);
            return;
        }
        initNum++;
        if (initNum < 1) {
            initNum--;
        } else {
            mTv_num_buy.setText(String.valueOf(initNum));
        }

    }

    /**
     * Decrements, then undoes the step and shows a message if the value would drop below 1, so the
     * minimum is 1.
     */
    private void doSub() {
        if (mTv_num_buy.getText().toString().equals("")) {
            initNum = 1;
            mTv_num_buy.setText("1");
            return;
        }
        initNum--;
        if (initNum < 1) {
            initNum++;
            ToastCheese("你选择的商品数量必须大于1");
            return;
        } else {
            mTv_num_buy.setText(String.valueOf(initNum));
        }

    }

    /**
     * Starts one WcImgHelper upload per path in drr. Each submit gets a fresh synchronized list,
     * so keys from an earlier attempt are not counted.
     */
    private void uploadImgToOss() {
        oosImgs = Collections.synchronizedList(new ArrayList<String>());
        showLoadingDialog("");
        if (drr != null && drr.size() > 0) {
            for (int i = 0; i < drr.size(); i++) {
                int index = i;
                WcImgHelper helper = new WcImgHelper(this, drr.get(index), new WcImgUploadStateListener() {
                    @Override
                    public void onSuccess(String objectKey) {
                        boolean complete;
                        // The add and the size check happen under one lock, so exactly one
                        // callback sees the count reach drr.size(). With 3 photos, only the third
                        // success triggers the submit.
                        synchronized (oosImgs) {
                            oosImgs.add(objectKey);
                            complete = oosImgs.size() == drr.size();
                        }
                        if (complete) {
                            hideLoadingDialog();
                            // doUploadRefundInfo touches views, so it is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    doUploadRefundInfo(oosImgs);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A failed upload adds no key, so the count never reaches drr.size() and
                        // this attempt never submits. The user has to press submit again.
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
     * 上传退货信息数据给服务器
     */
    private void doUploadRefundInfo(List<String> oosImgs) {
        // Builds {"RestoreGoodsStatus": {imgPath: [keys], description, recId, orderSn,
        // restoreNumber, restoreIntegral: 0.0}} and posts it as text/json.
        Map<String, Object> map = new HashMap<String, Object>();
        String description = mEt_after_sales_problem_description.getText().toString().trim();
        long mRecId = mOrderGoods.getId();
        // The quantity is read from the counter view. doAdd and doSub only ever write integers
        // there, so the parse succeeds.
        int mRestoreNumber = Integer.valueOf(mTv_num_buy.getText().toString().trim());
        JSONArray mJsonArray = new JSONArray(oosImgs);

        map.put("imgPath", mJsonArray);
        map.put("description", description);
        map.put("recId", mRecId);
        map.put("orderSn", orderSn);
        map.put("restoreNumber", mRestoreNumber);
        map.put("restoreIntegral", 0.00);
        JSONObject uploadJson = new JSONObject();
        try {
            // JSONObject(map) nests the map's values, and the JSONArray of keys stays an array.
            uploadJson.put("RestoreGoodsStatus", new JSONObject(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no network at this point, no request is sent.
        if (baseHasNet()) {
            ApiClients client = new ApiClients();
            // onBefore shows the loading dialog and onAfter hides it.
            OkHttpClientManager.postAsyn(client.postRestoreGoods(), uploadJson.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<RestoreGoodsData>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ToastCheese("提交失败，请重试");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<RestoreGoodsData> response) {
                    /**
                     * 解析数据data guid 字符串
                     */
                    if (response.getData() != null && response.getData().getGuid() != null && !response.getData().getGuid().equals("")) {
                        // The screen closes only when the response carries a non-empty guid. Any
                        // other response leaves it open with no message.
                        ToastCheese(getResources().getString(R.string.upload_success_str));
                        finish();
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
        // Trimming means a description of only spaces still counts as empty and keeps submit
        // disabled.
        String descriptionStr = mEt_after_sales_problem_description.getText().toString().trim();
        if (StringUtils.isEmpty(descriptionStr)) {
            mBottom_but.setEnabled(false);
        } else {
            mBottom_but.setEnabled(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides the soft keyboard before handling the tile tap.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The tile at index bmp.size() is the add tile. Any other index opens the preview screen
        // with that index under "ID".
        if (position == bmp.size()) {
            String sdcardState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                showPictureDialog();
            } else {
                ToastCheese("sdcard已拔出，不能选择照片！");
            }
        } else {
            Intent intent = new Intent(AftShopRefundAct.this, AftShopShowPictureAct.class);
            intent.putExtra("ID", position);
            startActivity(intent);
        }
    }

    private void showPictureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item 0 opens the camera and item 1 opens the gallery picker.
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 调用照相机
                        photo();
                        break;
                    case 1:
                        Intent i = new Intent(
                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, RESULT_LOAD_IMAGE);
                        break;
                    default:
                        break;
                }
            }
        });

        builder.create().show();
    }

    /**
     * 打开安卓系统相机
     */
    public void photo() {
        // Makes a timestamped .jpg in the photo folder, stores it in path and photoUri, and asks
        // the camera to write there through EXTRA_OUTPUT. If storage is not mounted, file stays
        // null and no camera starts.
        try {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = null;
            String sdcardState = Environment.getExternalStorageState();
            String sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/wochu_android" + "/photo/";
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                File sdcardDirFile = new File(sdcardPathDir);
                if (!sdcardDirFile.exists()) {
                    sdcardDirFile.mkdirs();
                }
                file = new File(sdcardPathDir + System.currentTimeMillis() + ".jpg");
            }
            if (file != null) {
                path = file.getPath();
                photoUri = Uri.fromFile(file);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 新增照片后启动系统编辑照片，裁剪完成后加入图片列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnIntent) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // A new photo is accepted only while fewer than three are chosen.
                // photoUri was set in photo() before the camera started.
                if (drr.size() < 3 && resultCode == RESULT_OK) {
                    startPhotoZoom(photoUri);
                }
                break;
            case RESULT_LOAD_IMAGE:
                // A gallery result is used only when it carries a content URI.
                if (drr.size() < 3 && resultCode == RESULT_OK && imageReturnIntent != null) {
                    Uri selectedImage = imageReturnIntent.getData();
                    if (selectedImage != null) {
                        startPhotoZoom(selectedImage);
                    }
                }
                break;
            case CUT_PHOTO_REQUEST_CODE:
                // On a successful crop, the last drr path is loaded. The raw bitmap goes to the
                // preview list, and a 480×480 framed copy goes to bmp before the grid is rebuilt.
                if (resultCode == RESULT_OK
                        && imageReturnIntent != null) {
                    Bitmap bitmap = OssBimp.getLoacalBitmap(drr
                            .get(drr.size() - 1));
                    AftShopShowPictureAct.bitmap.add(bitmap);
                    // Frame width is 1.6 × dp pixels.
                    bitmap = OssBimp.createFramedPhoto(480, 480, bitmap,
                            (int) (dp * 1.6f));
                    bmp.add(bitmap);
                    initGridView();
                } else if (drr.size() > bmp.size()) {
                    drr.remove(drr.size() - 1);
                }
                break;
        }
    }

    /**
     * 启动安卓自带图片编辑器
     */
    private void startPhotoZoom(Uri uri) {
        // Ensures the photo folder exists, appends the next timestamp-named path to drr, then
        // launches the cropper. The crop is square (1:1), 480×480 JPEG, written to imageUri
        // because return-data is false.
        try {
            // 文件路径
            String sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/wochu_android" + "/photo/";
            // 创建文件夹
            File sdcardDirFile = new File(sdcardPathDir);
            if (!sdcardDirFile.exists()) {
                sdcardDirFile.mkdirs();
            }

            // 重构一个文件名称
            SimpleDateFormat sDateFormat = new SimpleDateFormat(
                    "yyyyMMddhhmmss");
            // The file name comes from the current time to the second, in the given pattern.
            String address = sDateFormat.format(new Date());
            if (!OssFileUtils.isFileExist("")) {
                OssFileUtils.createSDDir("");
            }
            drr.add(OssFileUtils.SDPATH + address + ".jpg");

            // 裁剪后得到的图片
            Uri imageUri = Uri.parse("file:///sdcard//wochu_android/photo/thumb"
                    + address + ".jpg");

            // 建立一个Intent指向系统自带图片编辑器实现裁切图片
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 480);
            intent.putExtra("outputY", 480);
            intent.putExtra("output", imageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one tile per bitmap in bmp, each with a delete button, plus a trailing add tile.
     */
    public class GridAdapter extends BaseAdapter {
        private int selectedPosition = -1;
        private boolean shape;
        private LayoutInflater listContainer;

        public GridAdapter(Context context) {
            listContainer = LayoutInflater.from(context);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public class ViewHolder {
            public ImageView image;
            public Button bt;
        }

        @Override
        public int getCount() {
            // Example: 0 photos gives 1 tile (add only), 2 gives 3, and 3 gives 3 with no add
            // tile.
            return (bmp.size() < 3 ? bmp.size() + 1 : bmp.size());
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
         * GridView Item设置
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Captures the position for the delete listener below.
            final int sign = position;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = listContainer.inflate(
                        R.layout.item_act_aft_shop_refund_layout, null);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The add tile shows the add icon and hides the delete button.
            if (position == bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic_unfocused));
                holder.bt.setVisibility(View.GONE);
                if (position == 3) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(bmp.get(position));
                // Deleting removes the same index from the preview list, bmp (recycled first) and
                // drr, so all three stay aligned. The grid is then rebuilt.
                holder.bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AftShopShowPictureAct.bitmap.remove(sign);
                        bmp.get(sign).recycle();
                        bmp.remove(sign);
                        drr.remove(sign);
                        initGridView();
                    }
                });
            }
            return convertView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解注册
        EventBus.getDefault().unregister(this);

        // Deletes the local photo folders, recycles all bitmaps in both lists and clears the
        // static preview list, so the next screen starts empty.
        OssFileUtils.deleteDir(OssFileUtils.SDPATH);
        OssFileUtils.deleteDir(OssFileUtils.SDPATH1);
        int i = 0;
        for (i = 0; i < bmp.size(); i++) {
            bmp.get(i).recycle();
        }
        for (i = 0; i < AftShopShowPictureAct.bitmap.size(); i++) {
            AftShopShowPictureAct.bitmap.get(i).recycle();
        }
        AftShopShowPictureAct.bitmap.clear();
        bmp.clear();
        drr.clear();
    }
}
