/*
 * Shows and edits the signed-in member's profile: avatar, nickname, birthday, gender and the
 * default shipping address. Every onResume calls getInfo, which fetches the profile as JSON and
 * hands the parsed values to goToNext to fill the views. Gender and birthday changes are posted as
 * a {"member": {...}} JSON body through OkHttpClientManager, and the nickname is edited in a
 * separate activity that returns through request code 100. The avatar runs through request codes 1
 * or 2, then 3 for the crop; the crop is saved as a JPEG under the external /image/ folder and
 * uploaded with OssHelper. The upload listener posts messages to handler, which on success calls
 * updateMemberIcon, shows the image and deletes the local file.
 */
package com.velnerel.wochu.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.apkfuns.logutils.LogUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.addman.AddListAct;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.util.img.ImageLoader;
import com.velnerel.wochu.utils.oss.OssHelper;
import com.velnerel.wochu.utils.oss.OssUploadImgStateListener;
import com.velnerel.wochu.view.dialog.ChangeAddressDialog;
import com.velnerel.wochu.view.dialog.ChangeBirthDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的个人资料
 */
public class MyPersonalDataAct extends BaseActivity implements View.OnClickListener {

    /**
     * tv_control is hidden in initView; iv_addressname is a TextView that shows the default
     * address tag with a matching background.
     */
    private TextView tv_title, tv_control, iv_addressname;

    /**
     * Clickable rows; setListener routes each of them to this activity's onClick.
     */
    private RelativeLayout personal_name_rl, rl_circular_head,
            mRl_go_to_add_man, tl_birthday, rl_gender;
    /**
     * point_to_item3 is visible only while no birthday is set, matching the rule in onClick that a
     * set birthday cannot be changed.
     */
    private ImageView iv_circular_head, point_to_item3;
    /**
     * Buttons of the avatar dialog. They are bound only once showDialog has inflated that dialog.
     */
    private Button btn_photo_gallery, btn_photo_camera, btn_finish;
    private LinearLayout mLl_back, ll_sex;
    /**
     * These texts also act as state. onClick reads tv_birthday to decide whether editing is
     * allowed and tv_sex to preselect the gender picker.
     */
    private TextView tv_name, tv_birthday, tv_sex, tv_shipping_address;
    /**
     * The avatar chooser built by showDialog. The photo button cases in onClick dismiss it.
     */
    private Dialog dialog;
    /**
     * Copied from tv_name in initView, before any server data has arrived.
     */
    private String mName;

    private boolean isData;
    /**
     * Supplies the endpoint URLs for the profile fetch and the three update calls.
     */
    private ApiClients apiClients = new ApiClients();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run after setContentView so that findViewById can resolve the layout's
        // views. setListener must run after initView, otherwise the rows are still null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_data);
        initView();
        setListener();
    }

    /**
     * Loads the profile through getInfo, just as onResume does.
     */
    private void intiDate() {
        tv_name.getText().toString();
        getInfo();
    }

    private void setListener() {
        personal_name_rl.setOnClickListener(this);
        rl_circular_head.setOnClickListener(this);
        mLl_back.setOnClickListener(this);
        mRl_go_to_add_man.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        tl_birthday.setOnClickListener(this);
        // Registering the same listener twice simply replaces the first one.
        mLl_back.setOnClickListener(this);
    }

    /**
     * Binds the activity layout's views and fixes the title bar. The overload that takes (View,
     * Dialog) binds the avatar dialog instead.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.personal_data_tv);
        tv_control = (TextView) findViewById(R.id.tv_control);
        tv_control.setVisibility(View.GONE);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        personal_name_rl = (RelativeLayout) findViewById(R.id.personal_name_rl);
        rl_circular_head = (RelativeLayout) findViewById(R.id.rl_circular_head);
        iv_circular_head = (ImageView) findViewById(R.id.iv_circular_head);
        point_to_item3 = (ImageView) findViewById(R.id.point_to_item3);
        mRl_go_to_add_man = (RelativeLayout) findViewById(R.id.rl_go_to_add_man);
        tl_birthday = (RelativeLayout) findViewById(R.id.tl_birthday);
        rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_shipping_address = (TextView) findViewById(R.id.tv_shipping_address);
        iv_addressname = (TextView) findViewById(R.id.iv_addressname);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);

        // At this point the text is whatever the layout defines, because getInfo has not yet run.
        mName = tv_name.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // One switch serves both the activity rows and the avatar dialog buttons, since
        // initView(View, Dialog) also registers this activity as their listener.
        switch (v.getId()) {
            // 头像弹窗
            case R.id.rl_circular_head:
                showDialog();
                break;
            // 修改昵称
            case R.id.personal_name_rl:
                // Sends the current nickname as the alias extra, or an empty string when blank.
                // The result comes back under request code 100 in onActivityResult.
                Intent intentAlterName = new Intent(
                        MyPersonalDataAct.this,
                        MyAlterNameAct.class);
                String alias = tv_name.getText().toString();
                if (!StringUtils.isEmpty(alias)) {
                    intentAlterName.putExtra("alias", alias);
                } else {
                    intentAlterName.putExtra("alias", "");
                }
                startActivityForResult(intentAlterName, 100);
                break;

            // 出生日期
            case R.id.tl_birthday:
                // A non-empty birthday text blocks editing. goToNext fills this text from the
                // server, and updateBirthday clears it again if saving fails.
                String birthday = tv_birthday.getText().toString();
                if (!StringUtils.isEmpty(birthday)) {
                    ToastCheese("出生日期已设置无法再更改。");
                } else {
                    // The picker's window gets the same layout as the gender picker: x 0, y equal
                    // to the display height, the screen width, and a height that wraps its
                    // content.
                    final ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(
                            MyPersonalDataAct.this);
                    String date = tv_birthday.getText().toString();
                    if (!StringUtils.isEmpty(date) && date.contains("-")) {
                        String[] array = date.split("-");
                        String years = array[0];
                        String months = array[1];
                        String days = array[2];
                        mChangeBirthDialog.setDate(Integer.parseInt(years),
                                Integer.parseInt(months),
                                Integer.parseInt(days));
                    } else {
                        // With no usable yyyy-MM-dd text, the picker opens at year 1970, month 10,
                        // day 10.
                        mChangeBirthDialog.setDate(1970, 10, 10);
                    }

                    Window window = mChangeBirthDialog.getWindow();
                    WindowManager.LayoutParams wl = window.getAttributes();
                    wl.x = 0;
                    wl.y = getWindowManager().getDefaultDisplay().getHeight();
                    wl.width = Utils.getWindowWidth(this);
                    wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mChangeBirthDialog.onWindowAttributesChanged(wl);
                    // Touching outside cancels the picker, and nothing is sent to the server in
                    // that case.
                    mChangeBirthDialog.setCanceledOnTouchOutside(true);
                    mChangeBirthDialog.show();
                    // The listener is attached after show(). That is enough, because it is only
                    // used once the user confirms a date.
                    mChangeBirthDialog
                            .setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {

                                @Override
                                public void onClick(String year, String month,
                                                    String day) {
                                    // Months and days below 10 get a leading zero so the text
                                    // keeps the yyyy-MM-dd shape. For example, year 1990, month 3,
                                    // day 7 becomes 1990-03-07.
                                    if (Integer.parseInt(month) < 10
                                            && Integer.parseInt(day) < 10) {
                                        month = "0" + month;
                                        day = "0" + day;
                                        tv_birthday.setText(year + "-" + month
                                                + "-" + day);
                                    } else if (Integer.parseInt(month) < 10
                                            && Integer.parseInt(day) >= 10) {
                                        month = "0" + month;
                                        tv_birthday.setText(year + "-" + month
                                                + "-" + day);
                                    } else if (Integer.parseInt(month) >= 10
                                            && Integer.parseInt(day) < 10) {
                                        day = "0" + day;
                                        tv_birthday.setText(year + "-" + month
                                                + "-" + day);
                                    }
                                    // The padded month and day are written once more here, so the
                                    // text ends up the same whichever branch above ran.
                                    tv_birthday.setText(year + "-" + month + "-"
                                            + day);
                                    // Splitting 1990-03-07 on '-' and joining the parts gives
                                    // 19900307. parseInt turns that into the int that
                                    // updateBirthday reads with the pattern yyyyMMdd.
                                    String mbirthday = year + "-" + month + "-"
                                            + day;

                                    if (!StringUtils.isEmpty(mbirthday)) {
                                        String[] array = mbirthday.split("-");
                                        String years = array[0];
                                        String months = array[1];
                                        String days = array[2];
                                        String date = years + months + days;
                                        int mdate = Integer.parseInt(date);
                                        updateBirthday(mdate);
                                    }
                                }
                            });
                }
                break;
            // 性别
            case R.id.rl_gender:
                String gender = tv_sex.getText().toString();
                // The two-column ChangeAddressDialog is used as the gender picker. Its first
                // column carries the gender label, and the second value passed to the listener is
                // not used here.
                ChangeAddressDialog mChangeAddressDialog = new ChangeAddressDialog(
                        MyPersonalDataAct.this);
                WindowManager.LayoutParams wls = mChangeAddressDialog
                        .getWindow().getAttributes();
                wls.x = 0;
                wls.y = getWindowManager().getDefaultDisplay().getHeight();
                wls.width = Utils.getWindowWidth(this);
                wls.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mChangeAddressDialog.onWindowAttributesChanged(wls);
                mChangeAddressDialog.setCanceledOnTouchOutside(true);
                // Preselects the current gender, or the label 男 when none is shown yet.
                String mSex = tv_sex.getText().toString();
                if (!StringUtils.isEmpty(mSex)) {
                    mChangeAddressDialog.setAddress(mSex, "");
                } else {
                    mChangeAddressDialog.setAddress("男", "");
                }
                mChangeAddressDialog.show();
                mChangeAddressDialog
                        .setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {

                            @Override
                            public void onClick(String gender, String city) {
                                // The text is updated before the request, so on failure
                                // updateGender calls getInfo to restore the server's value.
                                tv_sex.setText(gender);
                                // Only two labels map to a code: 男 sends 1 and 女 sends 0. Any
                                // other label changes the text but sends nothing.
                                if ("男".equals(gender)) {
                                    updateGender(1);
                                } else if ("女".equals(gender)) {
                                    updateGender(0);
                                }
                            }
                        });

                break;
            // 添加常用联系人
            case R.id.rl_go_to_add_man:
                // onResume runs getInfo again on return, which refreshes the default address shown
                // here.
                intentTo(this, AddListAct.class);
                break;
            case R.id.ll_back:
                finish();
                break;
            // Request code 1 is a gallery pick. onActivityResult forwards the picked image's Uri
            // to the crop step.
            case R.id.btn_photo_gallery:
                dialog.dismiss();
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent1, 1);
                break;
            // Request code 2 is a camera capture. The camera writes to the fixed file
            // /image/xiaoma.jpg on external storage, and case 2 of onActivityResult reads that
            // same path.
            case R.id.btn_photo_camera:
                dialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 确保存放照片的目录存在
                File files = new File(Environment.getExternalStorageDirectory()
                        + "/image/");
                // mkdir creates only the last level, which is enough here because the external
                // storage root itself already exists.
                if (!files.exists()) {
                    files.mkdir();
                }
                // 把文件地址转换成Uri格式
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                        Environment.getExternalStorageDirectory(),
                        "/image/" + "xiaoma" + ".jpg")));
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_finish:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new dialog on every call and stores it in the dialog field. The photo and finish
     * cases in onClick dismiss whichever dialog was built last.
     */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
                null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // x is 0 and y equals the full display height, with the height wrapping the content.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The buttons are bound after show(). They only need to exist before the user taps them.
        initView(view, dialog);
    }

    /**
     * The dialog parameter is not read; the buttons reach the dialog through the field instead.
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
     * Offers the same two sources as the photo_choose_dialog path, as a plain AlertDialog. It uses
     * request codes 1 and 2 and the same fixed camera file.
     */
    private void ShowPickDialog() {
        new AlertDialog.Builder(this)
                .setTitle("设置头像...")
                .setNegativeButton("相册",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        null);
                                intent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                startActivityForResult(intent, 1);
                            }
                        })
                .setPositiveButton("拍照",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // 指定存放拍摄照片的位置
                                intent.putExtra(
                                        MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(Environment
                                                .getExternalStorageDirectory(), "/image/"
                                                + "xiaoma" + ".jpg")));
                                startActivityForResult(intent, 2);
                            }
                        }).show();
    }

    /**
     * Request codes: 1 is a gallery pick, 2 a camera capture, 3 a crop result and 100 the nickname
     * editor. resultCode is checked only for case 2. Cases 1 and 3 rely on data being non-null,
     * and case 2 crops the fixed camera file only after a successful capture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 only copies the returned alias into tv_name. onResume then reloads the
        // profile from the server anyway.
        switch (requestCode) {
            case 1:
                if (data != null)
                    startPhotoZoom(data.getData());
                break;
            case 2:
                if (resultCode != RESULT_OK)
                    break;
                // This path must match the EXTRA_OUTPUT path given to the camera in onClick.
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/image/" + "xiaoma" + ".jpg");
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case 3:
                if (data != null)
                    setPicToView(data);
                break;

            case 100:
                if (data != null) {
                    String alias = data.getStringExtra("alias");
                    tv_name.setText(alias);
                }
                break;
            default:
                break;
        }
        // The base class gets every result after the local handling, including the codes handled
        // here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the system crop activity with request code 3. The crop is square (aspect 1:1) and
     * scaled to 150 by 150, and return-data true asks for the bitmap in the result extras under
     * the key data.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // circleCrop is fixed at true, so the circleCrop extra is always sent.
        boolean circleCrop = true;
        if (circleCrop)
            intent.putExtra("circleCrop", true);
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
        // Works only when the crop result carries extras. Without them nothing is saved or
        // uploaded.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // big scales the crop by 10 on each axis, so a 150 by 150 crop gives 1500 by 1500. The
            // JPEG written below comes from photo, not from this copy.
            Bitmap big = big(photo);
            new BitmapDrawable(big);

            // The timestamp in milliseconds gives each crop its own file name. The handler deletes
            // that file after a successful upload.
            String path = Environment.getExternalStorageDirectory()
                    + "/image/" + Calendar.getInstance().getTimeInMillis()
                    + ".jpg";

            File temp = new File(Environment.getExternalStorageDirectory()
                    + "/image/");
            try {
                if (!temp.exists())
                    temp.mkdir();
                File file = new File(path);

                // A failed write is only printed. The upload below still starts with the same
                // path.
                FileOutputStream fOut = new FileOutputStream(file);
                photo.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The loading dialog stays up across the upload. It is hidden by updateMemberIcon's
            // onAfter after a success, or by handler case 2 after a failure.
            showLoadingDialog("");
            doUploadImgTask(path);

        }
    }

    /**
     * 上传图片到oss服务器
     */
    private void doUploadImgTask(final String filePath) {
        // Bridges the upload result to handler. what 1 carries the object key and the local path,
        // and what 2 signals failure.
        OssUploadImgStateListener listener = new OssUploadImgStateListener() {

            // Not read by any of the callbacks.
            private String url;

            @Override
            public void onSuccess(String objectKey) {
                LogUtils.i("***onSuccess***" + objectKey);
                // 上传成功后交给handler把图片的url保存到服务器
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("objectKey", objectKey);
                // The local path travels under the key f so that handler can delete the file once
                // the upload is done.
                bundle.putString("f", filePath);
                msg.setData(bundle);
                // Going through handler delivers the result on the thread that built the activity,
                // whatever thread this callback runs on.
                handler.sendMessage(msg);
            }

            // Progress is only logged; the dialog shows no percentage.
            @Override
            public void onProgress(String objectKey, int byteCount,
                                   int totalSize) {
                LogUtils.i("***onProgress***" + objectKey + "|" + totalSize
                        + "|" + byteCount);
            }

            @Override
            public void onFailure(String objectKey, OSSException ossException) {
                LogUtils.i("***onFailure***" + objectKey + "|"
                        + ossException.toString());
                // 上传失败，交给handler处理
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }

        };

        // 构造异步请求任务
        OssHelper helper = new OssHelper(MyPersonalDataAct.this, filePath,
                "image", listener);
        // 执行
        helper.upload();
    }

    //图片上传oss服务器成功或失败的回调处理
    private Handler handler = new Handler(new Handler.Callback() {
        // The Handler is built with the activity, so it belongs to the looper of the thread that
        // constructed it. That is what lets case 1 touch iv_circular_head.
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // The object key is used both as the icon value sent to the server and as the
                    // address given to ImageLoader.
                    String objectKey = message.getData().getString("objectKey");
                    String filePath = message.getData().getString("f");
                    updateMemberIcon(objectKey);
                    ImageLoader.getInstance(MyPersonalDataAct.this).DisplayImage(objectKey, iv_circular_head);
                    //删除本地保存的截取图片
                    File temp = new File(filePath);
                    if (temp.exists()) {
                        temp.delete();
                    }
                    break;
                case 2:
                    hideLoadingDialog();
                    ToastCheese("上传失败，图片已损坏或不存在！");
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing in a
            // plain Handler.
            return false;
        }
    });

    /**
     * Returns a new bitmap ten times as wide and ten times as high as the input. The true flag
     * asks for filtering while scaling.
     */
    private static Bitmap big(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(10f, 10f); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    /**
     * Returns a copy scaled to 0.8 on each axis. For example, 150 by 150 becomes 120 by 120.
     */
    private static Bitmap small(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.8f, 0.8f); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first start and after every return from another screen or activity result. This
        // keeps the shown profile in step with the server.
        getInfo();
    }

    /**
     * 个人信息
     */
    private void getInfo() {
        // Without a network connection nothing is requested, and the views keep their current
        // text.
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.getInfo(), new OkHttpClientManager.ResultCallback<String>() {

                // Each getInfo call builds a new callback, so all of these fields start out null
                // or 0.
                private boolean hasError;
                private String datas;
                private JSONObject data;
                private String imgUrl;
                private String alias;
                private String birthday;
                private String gender;
                private JSONArray address;
                private JSONObject ad;
                private int id;
                private String addressName;
                private String memberId;
                private String consignee;
                private String mobile;
                private String tel;
                private String region;
                private String getaddress;
                private String longitude;
                private String latitude;
                private String shippingAddress;

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The dialog is hidden in onAfter.
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // A missing key makes getString or getJSONArray throw JSONException. That
                        // is caught below, so goToNext is skipped and the views stay unchanged.
                        JSONObject json = new JSONObject(response);
                        hasError = json.getBoolean("hasError");
                        datas = json
                                .getString("data");
                        if (hasError || datas == null)
                            return;
                        // data arrives as a string and is parsed a second time into an object.
                        data = new JSONObject(datas);
                        imgUrl = data
                                .getString("imgUrl");
                        alias = data.getString(
                                "alias");
                        birthday = data
                                .getString("birthday");
                        gender = data.getString(
                                "gender");
                        address = data
                                .getJSONArray("address");
                        // Only the first address whose isDefault is the string 1 is read. If there
                        // is none, addressName and getaddress stay null when passed to goToNext.
                        for (int i = 0; i < address
                                .length(); i++) {
                            ad = address
                                    .getJSONObject(i);
                            String isDefault = ad
                                    .getString("isDefault");
                            if (!isDefault.equals("1")) {
                                continue;
                            }
                            id = ad.getInt("id");
                            addressName = ad
                                    .getString("addressName");
                            memberId = ad
                                    .getString("memberId");
                            consignee = ad
                                    .getString("consignee");
                            mobile = ad
                                    .getString("mobile");
                            tel = ad.getString("tel");
                            region = ad
                                    .getString("region");
                            getaddress = ad
                                    .getString("address");
                            longitude = ad
                                    .getString("longitude");
                            latitude = ad
                                    .getString("latitude");
                            shippingAddress = region
                                    + getaddress;
                            break;
                        }
                        // Only the avatar, alias, birthday, gender, address tag and street address
                        // reach the views. The other default-address values stay inside this
                        // callback.
                        goToNext(imgUrl, alias, birthday, gender, addressName, getaddress);
                    } catch (JSONException e) {
                        e.printStackTrace();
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
     * Copies the fetched values into the views. An empty avatar falls back to the bundled image,
     * and an empty alias or birthday clears its text.
     */
    @SuppressLint("NewApi")
    private void goToNext(String imgUrl, String alias, String birthday,
                          String gender, String addressName, String getaddress) {
        /**
         * 头像
         */
        if (StringUtils.isEmpty(imgUrl)) {
            iv_circular_head
                    .setImageResource(R.drawable.center_image_user);
        } else {
            ImageLoader.getInstance(MyPersonalDataAct.this).DisplayImage(imgUrl,
                    iv_circular_head);
        }
        /**
         * 昵称
         */
        if (StringUtils.isEmpty(alias)) {
            tv_name.setText("");
        } else {
            tv_name.setText(alias);
        }
        /**
         * 出生日期
         */
        if (StringUtils.isEmpty(birthday)) {
            tv_birthday.setText("");
            point_to_item3.setVisibility(View.VISIBLE);
        } else {
            // The server birthday is passed with a yyyy-MM-dd pattern to CommonUtil.getStrTime,
            // and its result is the text that onClick later splits on '-'.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String strTime = CommonUtil.getStrTime(birthday,
                    sdf);
            tv_birthday.setText(strTime);
            // INVISIBLE keeps the arrow's space in the row, so the layout does not shift once a
            // birthday exists.
            point_to_item3.setVisibility(View.INVISIBLE);
            LogUtils.i("*****strTime" + strTime);
        }
        /**
         * 性别
         */
        if ("1".equals(gender)) {
            // Gender 1 shows 男 and 0 shows 女. Any other value leaves the current text unchanged.
            tv_sex.setText("男");
        } else if ("0".equals(gender)) {
            tv_sex.setText("女");
        }
        /**
         * 地址标签
         */
        if ("无".equals(addressName)) {
            // Only the tags 无, 家 and 公司 change the label. Anything else, including no default
            // address, leaves it as it was.
            iv_addressname
                    .setBackgroundResource(R.drawable.add_tag_no_bg);
            iv_addressname.setText("无");
        } else if ("家".equals(addressName)) {
            iv_addressname
                    .setBackgroundResource(R.drawable.add_tag_home_bg);
            iv_addressname.setText("家");
        } else if ("公司".equals(addressName)) {
            iv_addressname
                    .setBackgroundResource(R.drawable.add_tag_company_bg);
            iv_addressname.setText("公司");
        }
        /**
         * 获取地址
         */
        tv_shipping_address.setText(getaddress);
    }

    /**
     * 更改性别
     */
    private void updateGender(int gender) {
        // The request body is {"member": {"gender": n}}.
        JSONObject json0 = new JSONObject();
        JSONObject member = new JSONObject();// 要提交的个人信息
        try {
            member.put("gender", gender);
            json0.put("member", member);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // With no network the request is skipped, even though tv_sex already shows the new label.
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.updateGender(),
                    json0.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            showLoadingDialog("");
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // JSONUtil returns null when the response cannot be read as JSON. In
                            // that case only a failure toast appears and the view is not
                            // refreshed.
                            JSONObject json = JSONUtil.getJSONObject(response);
                            if (json == null) {
                                ToastCheese("修改资料失败");
                                return;
                            }
                            boolean hasError = JSONUtil.getBoolean(json, "hasError");
                            JSONObject data = JSONUtil.getJSONObject(json, "data");
                            // Either hasError or a missing data counts as failure, and the
                            // shown values are then reloaded from the server.
                            if (hasError || data == null) {
                                ToastCheese("修改资料失败");
                                getInfo();
                                return;
                            } else {
                                try {
                                    // A count of exactly 1 is taken as one updated record. Any
                                    // other count shows the cannot-modify toast. If count is
                                    // missing, the exception is only printed.
                                    int count = data.getInt("count");
                                    if (count == 1) {
                                        ToastCheese("保存资料成功");

                                    } else {
                                        ToastCheese("资料无法进行修改");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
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
     * 修改出生日期
     *
     * @param birthday 日期，格式为yyyyMMdd
     */
    private void updateBirthday(int birthday) {

        // The pattern must match the int built in onClick. For example, 19900307 is parsed as year
        // 1990, month 03, day 07.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");

        // The int is turned back into text and passed to CommonUtil.getUnixTimeStamp. The long it
        // returns is sent to the server as a string.
        long unixTimeStamp2 = CommonUtil.getUnixTimeStamp(birthday + "", df);
        LogUtils.i("*****unixTimeStamp2" + unixTimeStamp2);

        String birthdayTime = unixTimeStamp2 + "";
        JSONObject json0 = new JSONObject();
        JSONObject member = new JSONObject();// 要提交的个人信息
        try {
            member.put("birthday", birthdayTime);
            json0.put("member", member);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.updateBirthday(),
                    json0.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {


                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            showLoadingDialog("");
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            JSONObject json = JSONUtil.getJSONObject(response);
                            if (json == null) {
                                ToastCheese("修改资料失败");
                                return;
                            }
                            boolean hasError = JSONUtil.getBoolean(json, "hasError");
                            JSONObject data = JSONUtil.getJSONObject(json, "data");
                            // Clearing the text makes the birthday row editable again, because
                            // onClick only opens the picker while tv_birthday is empty.
                            if (hasError || data == null) {
                                ToastCheese("修改资料失败");
                                tv_birthday.setText("");
                                return;
                            } else {
                                try {
                                    int count = data.getInt("count");
                                    // Any count above 0 is treated as success, unlike
                                    // updateGender, which requires exactly 1.
                                    if (count > 0) {
                                        ToastCheese("修改资料成功");

                                    } else {
                                        ToastCheese("资料无法进行修改");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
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
     * 修改头像
     */
    private void updateMemberIcon(String url) {
        // Called from handler case 1 with the object key of the uploaded image. The body is
        // {"member": {"url": key}}.
        JSONObject json0 = new JSONObject();
        JSONObject member = new JSONObject();// 要提交的个人信息
        try {
            member.put("url", url);
            json0.put("member", member);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.updateMemberIcon(),
                    json0.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {

                        // Unlike the other calls, onBefore shows no dialog here. The one opened in
                        // setPicToView is still up, and onAfter hides it.
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);

                        }

                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            JSONObject json = JSONUtil.getJSONObject(response);
                            if (json == null) {
                                ToastCheese("头像上传失败");
                                return;
                            }
                            boolean hasError = JSONUtil.getBoolean(json, "hasError");
                            JSONObject data = JSONUtil.getJSONObject(json, "data");
                            if (hasError || data == null) {
                                ToastCheese("头像上传失败");
                                return;
                            } else {
                                try {
                                    // count is read as a string and parsed separately.
                                    String count = data.getString("count");
                                    // If parsing fails, cnt stays -1. That is not 0, so the
                                    // success toast appears.
                                    int cnt = -1;
                                    try {
                                        cnt = Integer.valueOf(count);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Only a count of 0 shows the failure toast.
                                    if (cnt != 0) {
                                        ToastCheese("头像上传成功");

                                    } else {
                                        ToastCheese("头像上传失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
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
     * Returns the external storage root as text while its state is MEDIA_MOUNTED, and null
     * otherwise.
     */
    public String getSDPath() {
        File SDdir = null;
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // 获取根目录
            SDdir = Environment.getExternalStorageDirectory();

        }
        if (SDdir != null) {
            return SDdir.toString();
        } else {
            return null;
        }

    }

    public void createSDCardDir() {

        // A null path means the storage is not mounted, so only a toast is shown.
        if (getSDPath() == null) {
            Toast.makeText(this, "未找到SD卡", 1000).show();
        } else {

            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                // 外部存储器的根目录
                File sdcardDir = Environment.getExternalStorageDirectory();
                // 存放图片的文件夹路径
                String path = sdcardDir.getPath() + "/image" + "/";
                // mkdirs also creates any missing parent folders, unlike the single-level mkdir
                // used elsewhere.
                File path1 = new File(path);
                if (!path1.exists()) {
                    // 若不存在，创建目录
                    path1.mkdirs();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // File.delete removes a directory only when it is empty. So the /image/ folder is removed
        // only once every file in it has been deleted.
        File temp = new File(Environment.getExternalStorageDirectory()
                + "/image/");
        if (temp.exists()) {
            temp.delete();
        }

    }

}
