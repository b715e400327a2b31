/*
 * Shows and edits a member's profile: avatar, nickname, birthday, gender and default shipping
 * address. On each resume getInfo fetches the profile when a network is available, and goToNext
 * fills the views from it. Gender and birthday edits change the view at once and then post a small
 * {"member":{...}} JSON body. Nickname editing is handed to another screen and read back in
 * onActivityResult. An avatar change runs a chain of asynchronous steps: camera-permission check,
 * a gallery/camera chooser, a UCrop crop into a fixed crop.jpg under the external /image/ folder,
 * Luban compression, upload through WcImgHelper, and finally a main-thread Handler that stores the
 * returned key on the server and shows it.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.addressmanager.AddListAct;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.PermissionUtils;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.file.FileUtils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.utils.img.LubanUtils;
import com.velnerel.wochu.utils.imgupload.WcImgHelper;
import com.velnerel.wochu.utils.imgupload.WcImgUploadStateListener;
import com.velnerel.wochu.view.dialog.ChangeAddressDialog;
import com.velnerel.wochu.view.dialog.ChangeBirthDialog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPersonalDataAct extends BaseActivity implements View.OnClickListener {

    private ImageView iv_circular_head, point_to_item3;
    private LinearLayout mLl_back, ll_sex;
    private RelativeLayout personal_name_rl, rl_circular_head, mRl_go_to_add_man, tl_birthday, rl_gender;
    private TextView tv_control, tv_title, tv_name, tv_birthday, tv_sex, tv_shipping_address, iv_addressname;
    private String mName;
    /**
     * Chooser dialog built by showDialog; the gallery, camera and finish buttons dismiss it from
     * onClick, and those buttons only exist once showDialog has run.
     */
    private Dialog dialog;
    private Button btn_photo_gallery, btn_photo_camera, btn_finish;
    private ApiClients apiClients = new ApiClients();
    private String path;

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper. The upload listener posts here, which moves the view update and the follow-up
     * request onto the UI thread. what = 1 carries the uploaded object key plus the local file
     * path; what = 2 signals an upload failure.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The same key is stored on the server by updateMemberIcon and passed to
                    // GlideUtil to show the new avatar.
                    String accessKey = msg.getData().getString("objectKey");
                    String f = msg.getData().getString("f");
                    updateMemberIcon(accessKey);//上传头像
                    GlideUtil.setImgFromNet(MyPersonalDataAct.this, accessKey, iv_circular_head);
                    //删除裁剪的图片文件
                    File tempFile = new File(f);
                    // f is the path Luban produced in setPicToView, so the compressed copy is
                    // removed once the upload has succeeded; crop.jpg itself is left in place.
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }

                    break;
                case 2:
                    hideLoadingDialog();
                    ToastCheese("图片上传失败！");
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });
    /**
     * Path of the latest camera shot, relative to the external storage root, e.g.
     * /image/wochu123.jpg. It is set just before the camera starts and read back for TAKE_PICTURE,
     * so it must not change between those two steps.
     */
    private String temImagePath = "";
    /**
     * Set when the avatar row is tapped; the permission callback only clears it again.
     */
    private boolean isOpenCamera = false;
    private boolean isData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_data);
        // initView must run before setListener, because the listeners are attached to the views it
        // looks up.
        initView();
        setListener();
    }

    private void intiDate() {
        String toString = tv_name.getText().toString();
        getInfo();
    }

    private void setListener() {
        personal_name_rl.setOnClickListener(this);
        rl_circular_head.setOnClickListener(this);
        mLl_back.setOnClickListener(this);
        mRl_go_to_add_man.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        tl_birthday.setOnClickListener(this);
        mLl_back.setOnClickListener(this);

    }

    //初始化页面数据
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
        // Snapshot of whatever text the layout holds at creation, taken before any server data has
        // arrived.
        mName = tv_name.getText().toString();

    }

    /**
     * Opens the system screen that lets this app modify system settings, but only when that is not
     * yet allowed. Settings.System.canWrite exists from API 23 on, hence the TargetApi. Request
     * code 9 has no case in onActivityResult, so the result is not acted on.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void writeSettings() {
        if (!Settings.System.canWrite(this)) // 如果还没有得到授权
        {
            startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())), 9);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_name_rl:
                // Passes the current name as "alias" (an empty string when blank) and waits for
                // request code 100, where the returned "alias" is displayed.
                Intent intent = new Intent(this, MyAlterNameAct.class);
                String name = tv_name.getText().toString();
                if (!StringUtils.isEmpty(name)) {
                    intent.putExtra("alias", name);
                } else {
                    intent.putExtra("alias", "");
                }
                startActivityForResult(intent, 100);

                break;

            case R.id.rl_go_to_add_man:
                intentTo(this, AddListAct.class);
                break;
            //头像
            case R.id.rl_circular_head:
                // The chooser opens directly only when CAMERA is already granted. Otherwise only
                // the permission request appears, and its onSuccess clears the flag without
                // opening the chooser, so the chooser shows on the next tap.
                isOpenCamera = true;
                checkPermission();
                break;
            case R.id.btn_photo_gallery:
                dialog.dismiss();
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent1, PICTURE);

                break;
            case R.id.btn_photo_camera:
                dialog.dismiss();
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // mkdir creates just the one /image/ level directly under the storage root.
                File fe = new File(Environment.getExternalStorageDirectory() + "/image/");
                if (!fe.exists()) {
                    fe.mkdir();
                }
                temImagePath = "/image/wochu"+System.currentTimeMillis()+".jpg";
                // With EXTRA_OUTPUT the camera writes the full photo to this file instead of
                // returning it in the result Intent, which is why only resultCode is checked for
                // TAKE_PICTURE.
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), temImagePath)));
                startActivityForResult(intent2, TAKE_PICTURE);
                break;
            case R.id.btn_finish:
                dialog.dismiss();
                break;
            //性别
            case R.id.rl_gender:
                String sexName = tv_sex.getText().toString();
                // The address dialog is pinned to the bottom of the screen by setting y to the
                // display height and stretched to the window width; it starts on the current
                // gender, or on "男" when none is shown.
                ChangeAddressDialog mChangeAddressDialog = new ChangeAddressDialog(this);
                final WindowManager.LayoutParams attributes = mChangeAddressDialog.getWindow().getAttributes();
                attributes.x = 0;
                attributes.y = getWindowManager().getDefaultDisplay().getHeight();
                attributes.width = Utils.getWindowWidth(this);
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mChangeAddressDialog.onWindowAttributesChanged(attributes);
                mChangeAddressDialog.setCanceledOnTouchOutside(true);

                String currentGender = tv_sex.getText().toString();
                if (!StringUtils.isEmpty(currentGender)) {
                    mChangeAddressDialog.setAddress(currentGender, "");
                } else {
                    mChangeAddressDialog.setAddress("男", "");
                }
                mChangeAddressDialog.show();

                // This dialog is reused for gender; "男" is sent as 1 and "女" as 0, the same
                // mapping goToNext uses when reading gender back.
                mChangeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
                    @Override
                    public void onClick(String gender, String city) {
                        tv_sex.setText(gender);
                        if ("男".equals(gender)) {
                            updateGender(1);
                        } else if ("女".equals(gender)) {
                            updateGender(0);
                        }
                    }
                });

                break;
            //生日
            case R.id.tl_birthday:
                String toString = tv_birthday.getText().toString();
                // The birthday can be set only once: any text in the view blocks the dialog.
                // updateBirthday clears the text when the server refuses, so the user can try
                // again.
                if (!StringUtils.isEmpty(toString)) {
                    ToastCheese("出生日期已设置无法再更改。");
                    return;
                }
                ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(this);
                String birthday = tv_birthday.getText().toString();
                if (!StringUtils.isEmpty(birthday) && birthday.contains("-")) {
                    String[] split = birthday.split("-");
                    String year = split[0];
                    String month = split[1];
                    String day = split[2];
                    mChangeBirthDialog.setDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                }else{
                    // 1970-10-10 is only the wheel's starting position when no date could be read
                    // from the view.
                    mChangeBirthDialog.setDate(1970, 10, 10);
                }

                final WindowManager.LayoutParams birthday_attributes = mChangeBirthDialog.getWindow().getAttributes();
                birthday_attributes.x = 0;
                birthday_attributes.y = getWindowManager().getDefaultDisplay().getHeight();
                birthday_attributes.width = Utils.getWindowWidth(this);
                birthday_attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mChangeBirthDialog.onWindowAttributesChanged(birthday_attributes);
                mChangeBirthDialog.setCanceledOnTouchOutside(true);
                mChangeBirthDialog.show();
                mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        // The dialog gives unpadded numbers, so single digits get a leading zero.
                        // For example, month "3" and day "7" become "03" and "07", giving
                        // "1990-03-07". When both are ten or more, nothing changes, and the
                        // setText below writes the final text in every case.
                        if (Integer.parseInt(month) < 10 && Integer.parseInt(day) < 10) {
                            month = "0" + month;
                            day = "0" + day;
                            tv_birthday.setText(year + "-" + month + "-" + day);
                        } else if (Integer.parseInt(month) < 10 && Integer.parseInt(day) >= 10) {
                            month = "0" + month;
                            tv_birthday.setText(year + "-" + month + "-" + day);
                        } else if (Integer.parseInt(month) >= 10 && Integer.parseInt(day) < 10) {
                            day = "0" + day;
                            tv_birthday.setText(year + "-" + month + "-" + day);
                        }
                        tv_birthday.setText(year + "-" + month + "-" + day);
                        String birthday = year + "-" + month + "-" + day;
                        if (!StringUtils.isEmpty(birthday)) {
                            // "1990-03-07" splits into three parts that join to "19900307", parsed
                            // as the int 19900307; updateBirthday reads it back with the pattern
                            // yyyyMMdd.
                            String[] split = birthday.split("-");
                            int rightBirthday = Integer.parseInt(split[0] + split[1] + split[2]);
                            updateBirthday(rightBirthday);
                        }
                    }
                });
                break;
            case R.id.ll_back:
                finish();
                break;
        }


    }

    /**
     * Decides between opening the chooser at once and asking for CAMERA first, using
     * PermissionUtils.isGranted.
     */
    void checkPermission() {

        PermissionUtils permissionUtils = new PermissionUtils(MyPersonalDataAct.this);

        if (!permissionUtils.isGranted(Manifest.permission.CAMERA)) {
            getPermission();
        } else {
            showDialog();
        }
    }

    @Override
    public void getPermission() {
        new PermissionUtils(MyPersonalDataAct.this).request("相机", new PermissionUtils.OnGetPermissionCallback() {
            @Override
            public void onSuccess() {
                if (isOpenCamera) {
                    isOpenCamera = false;

                }
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * Request codes for onActivityResult; its case labels, including 100, must all be distinct
     * compile-time constants or the switch will not compile.
     */
    private static final int PICTURE = 1;
    private static final int TAKE_PICTURE = 2;
    private static final int REQUEST_CROP_PHOTO = 3;
    private static final int UCROP = UCrop.REQUEST_CROP;
    private static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Builds the chooser from photo_choose_dialog in a transparent style, animated, full width and
     * pinned to the bottom; the buttons are wired after show() by initView(View, Dialog).
     */
    private void showDialog() {
        path = Environment.getExternalStorageDirectory() + "/image/" + Calendar.getInstance().getTimeInMillis() + ".jpg";

        View localView = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(localView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        initView(localView,dialog);
    }

    /**
     * Overload of initView that binds the three chooser buttons to this activity's onClick, which
     * is why onClick handles ids from outside the main layout.
     */
    private void initView(View view,Dialog dialog) {
        btn_photo_gallery = (Button) view.findViewById(R.id.btn_photo_gallery);
        btn_photo_camera = (Button) view.findViewById(R.id.btn_photo_camera);
        btn_finish = (Button) view.findViewById(R.id.btn_finish);
        btn_photo_gallery.setOnClickListener(this);
        btn_photo_camera.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is checked only for the camera; otherwise a null data intent is the only case
        // that skips a step.
        switch (requestCode){
            case PICTURE:
                if (data != null){
                    // Gallery and camera results both go to UCrop with crop.jpg's URI as the
                    // output; UCrop's own result then arrives under UCROP.
                    uCrop(data.getData(),getTempUri());
                }
                break;
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK){
                    uCrop(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+temImagePath)),getTempUri());
                }
                break;
            case UCROP:
                if (data != null){
                    // UCrop.getOutput gives the URI the crop was written to, which
                    // setPicToView(Uri) compresses and uploads.
                    setPicToView(UCrop.getOutput(data));
                }
                break;

            case REQUEST_CROP_PHOTO:
                // Only startPhotoZoom asks for REQUEST_CROP_PHOTO; that crop writes to crop.jpg,
                // so the Intent is used only as a non-null signal.
                if (data != null){
                    setPicToView(data);
                }
                break;
            //修改
            case 100:
                //昵称
                if (data != null) {
                    // The result code is not checked here. onResume runs after this callback and
                    // reloads the profile, so the server's alias then replaces this text.
                    String alias = data.getStringExtra("alias");
                    tv_name.setText(alias);
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks whichever activity handles this crop action for a square 150×150 JPEG written to
     * crop.jpg. "return-data" false means the bitmap is not sent back in the Intent. The result
     * comes back as REQUEST_CROP_PHOTO.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("circleCrop", true);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,getTempUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }


    @SuppressLint("NewApi")
    private void setPicToView(Intent data) {
        if (data != null) {
            LubanUtils.start(MyPersonalDataAct.this, getTempFile(), new LubanUtils.CallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog("");
                }

                @Override
                public void onSuccess(File file) {
                    String imgPath = file.getPath();
                    doUploadImgTask(imgPath);
                }

                @Override
                public void onError(Throwable e) {
                    hideLoadingDialog();
                }
            });

        }
    }

    @SuppressLint("NewApi")
    private void setPicToView(Uri uri) {
        if (uri != null) {
            LubanUtils.start(MyPersonalDataAct.this, uri, new LubanUtils.CallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog("");
                }

                @Override
                public void onSuccess(File file) {
                    String imgPath = file.getPath();
                    doUploadImgTask(imgPath);
                }

                @Override
                public void onError(Throwable e) {
                    hideLoadingDialog();
                }
            });
        }
    }

    /**
     * The listener does not touch views itself: it posts what 1 or 2 to the handler and closes the
     * loading dialog on both outcomes. f is final so the listener can pass it on for deletion.
     */
    private void doUploadImgTask(final String f) {

        WcImgHelper helper = new WcImgHelper(this, f, new WcImgUploadStateListener() {
                    @Override
                    public void onSuccess(String accessKey) {
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle bl = new Bundle();
                        bl.putString("objectKey", accessKey);
                        bl.putString("f",f);
                        msg.setData(bl);
                        handler.sendMessage(msg);
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFailure(String message) {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                        hideLoadingDialog();
                    }
                }
        );
        helper.uploadImage();
    }

    /**
     * Scales both sides by 10 with filtering, so a 100×80 bitmap becomes 1000×800.
     */
    private static Bitmap big(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(10, 10); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    /**
     * Scales both sides by 0.8, so a 100×80 bitmap becomes 80×64.
     */
    private static Bitmap small(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.8f, 0.8f); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile every time the screen returns to the foreground, for example after
        // the nickname screen or the address list.
        getInfo();
    }

    //获取个人信息
    private void getInfo() {
        // Without a network the request is skipped and the views keep their current text; onError
        // below does nothing, so a failed request also leaves them unchanged.
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.getInfo(), new OkHttpClientManager.ResultCallback<String>() {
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
                    String imgUrl, address = null;
                    String addressName = null;
                    try {
                        JSONObject json = new JSONObject(response);
                        // org.json getters throw JSONException for a missing key. That jumps to
                        // the catch below, so one missing field also skips goToNext.
                        boolean hasError = json.getBoolean("hasError");
                        String data = json.getString("data");
                        if (hasError || data == null) {
                            return;
                        }
                        JSONObject jsonData = new JSONObject(data);
                        imgUrl = jsonData.getString("imgUrl");
                        String alias = jsonData.getString("alias");
                        String birthday = jsonData.getString("birthday");
                        String gender = jsonData.getString("gender");

                        int id;
                        String memberId;
                        String consignee;
                        String mobile;
                        String tel;
                        String region;
                        String latitude;
                        String longitude;
                        String streetNumber;

                        // Only the first entry whose isDefault is "1" is used. If there is none,
                        // addressName and address stay null, so goToNext matches no tag and the
                        // shipping text keeps its previous value.
                        JSONArray jsonArray = jsonData.getJSONArray("address");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.getString("isDefault").equals("1")) {
                                id = jsonObject.getInt("id");
                                addressName = jsonObject.getString("addressName");
                                memberId = jsonObject.getString("memberId");
                                consignee = jsonObject.getString("consignee");
                                mobile = jsonObject.getString("mobile");
                                tel = jsonObject.getString("tel");
                                region = jsonObject.getString("region");
                                address = jsonObject.getString("address");
                                longitude = jsonObject.getString("longitude");
                                latitude = jsonObject.getString("latitude");
                                streetNumber = jsonObject.getString("streetNumber");
                                String totalAddress = region + address;
                                // getOkStreetNumber maps a null street number to "". For example,
                                // region "A", address "B" and no street number show "AB".
                                tv_shipping_address.setText(region + address + getOkStreetNumber(streetNumber));
                                break;
                            }
                        }

                        goToNext(imgUrl, alias, birthday, gender, addressName, address);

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

    @SuppressLint("NewApi")
    private void goToNext(String imgUrl, String alias, String birthday, String gender, String addressName, String address) {
        if (StringUtils.isEmpty(imgUrl)) {
            iv_circular_head.setImageResource(R.drawable.center_image_user);
        } else {
            //头像
            GlideUtil.setImgFromNet(MyPersonalDataAct.this, imgUrl, iv_circular_head);

        }
        //别名
        if (StringUtils.isEmpty(alias)) {
            tv_name.setText("");
        } else {
            tv_name.setText(alias);
        }
        //生日
        if (StringUtils.isEmpty(birthday)) {
            tv_birthday.setText("");
            // point_to_item3 is visible only while no birthday is set, matching the once-only rule
            // in onClick.
            point_to_item3.setVisibility(View.VISIBLE);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String strTime = CommonUtil.getStrTime(birthday, format);
            tv_birthday.setText(strTime);
            point_to_item3.setVisibility(View.INVISIBLE);
        }
        //性别
        if ("1".equals(gender)) {
            tv_sex.setText("男");
        } else if ("0".equals(gender)) {
            tv_sex.setText("女");
        }
        //地址
        if ("无".equals(addressName)) {
            iv_addressname.setBackgroundResource(R.drawable.add_tag_no_bg);
            iv_addressname.setText("无");
        } else if ("家".equals(addressName)) {
            iv_addressname.setBackgroundResource(R.drawable.add_tag_home_bg);
            iv_addressname.setText("家");
        } else if ("公司".equals(addressName)) {
            iv_addressname.setBackgroundResource(R.drawable.add_tag_company_bg);
            iv_addressname.setText("公司");
        }

    }


    //更改性别
    private void updateGender(int gender) {
        JSONObject memberObject = new JSONObject();
        JSONObject memberJson = new JSONObject();
        try {
            memberJson.put("gender", gender);
            memberObject.put("member", memberJson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (baseHasNet()) {

            OkHttpClientManager.postAsyn(apiClients.updateGender(), memberObject.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {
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
                    JSONObject responseJsonObject = JSONUtil.getJSONObject(response);
                    if (responseJsonObject == null) {
                        ToastCheese("修改资料失败");
                        return;
                    }
                    boolean hasError = JSONUtil.getBoolean(responseJsonObject, "hasError");
                    JSONObject data = JSONUtil.getJSONObject(responseJsonObject, "data");
                    // The update is treated as failed when hasError is set or data is missing,
                    // and the shown values are then reloaded from the server.
                    if (hasError || data == null) {
                        ToastCheese("修改资料失败");
                        getInfo();
                        return;
                    }
                    try {
                        int count = data.getInt("count");
                        // Only a count of exactly 1 counts as saved. A missing or non-integer
                        // count is caught and shows no toast.
                        if (count == 1) {
                            ToastCheese("保存资料成功");
                        } else {
                            ToastCheese("资料无法进行修改");
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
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


    //更改生日
    private void updateBirthday(int rightBirthday) {

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        long unixTimeStamp = CommonUtil.getUnixTimeStamp("" + rightBirthday, format);
        LogUtils.i("*****unixTimeStamp2" + unixTimeStamp);
        String sBirthday = unixTimeStamp + "";

        JSONObject memberObject = new JSONObject();
        JSONObject memberJson = new JSONObject();
        try {
            memberJson.put("birthday", sBirthday);
            memberObject.put("member", memberJson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (baseHasNet()) {

            OkHttpClientManager.postAsyn(apiClients.updateBirthday(), memberObject.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {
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
                    JSONObject responseJsonObject = JSONUtil.getJSONObject(response);
                    if (responseJsonObject == null) {
                        ToastCheese("修改资料失败");
                        return;
                    }
                    boolean hasError = JSONUtil.getBoolean(responseJsonObject, "hasError");
                    JSONObject data = JSONUtil.getJSONObject(responseJsonObject, "data");
                    if (hasError || data == null) {
                        ToastCheese("修改资料失败");
                        // Clearing the view undoes the change shown by the dialog listener and
                        // reopens the once-only birthday row for another try.
                        tv_birthday.setText("");
                        return;
                    }

                    try {
                        int count = data.getInt("count");
                        // Unlike updateGender, any count above zero is treated as success here.
                        if (count > 0) {
                            ToastCheese("修改资料成功");
                        } else {
                            ToastCheese("资料无法进行修改");
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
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


    //上传头像
    private void updateMemberIcon(String imgUrl) {
        JSONObject memberObject = new JSONObject();
        JSONObject memberJson = new JSONObject();
        try {
            memberJson.put("url",imgUrl);
            memberObject.put("member", memberJson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (baseHasNet()) {

            OkHttpClientManager.postAsyn(apiClients.updateMemberIcon(), memberObject.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    JSONObject responseJsonObject = JSONUtil.getJSONObject(response);
                    if (responseJsonObject == null) {
                        ToastCheese("头像上传失败");
                        return;
                    }
                    boolean hasError = JSONUtil.getBoolean(responseJsonObject, "hasError");
                    JSONObject data = JSONUtil.getJSONObject(responseJsonObject, "data");
                    if (hasError || data == null) {
                        ToastCheese("头像上传失败");
                        return;
                    }

                    try {
                        // count is read as a string and parsed: "1" shows success and "0" shows
                        // failure. A non-numeric value keeps -1, which is not 0 and so is also
                        // reported as success.
                        String dataText = data.getString("count");

                        int count = -1;
                        try {
                            count = Integer.valueOf(dataText);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (count != 0) {
                            ToastCheese("头像上传成功");
                        } else {
                            ToastCheese("头像上传失败");
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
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
     * Returns the external storage root as a string only when the state is MEDIA_MOUNTED;
     * otherwise it returns null.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        if (sdDir != null) {
            return sdDir.toString();
        }
        return null;
    }


    /**
     * Shows a toast when there is no storage; otherwise mkdirs creates /image/ along with any
     * missing parents, unlike the single mkdir in the camera branch.
     */
    public void createSDCardDir() {
        if (getSDPath() == null) {
            ToastCheese("未找到SD卡");
        } else {
            String storageState = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
                return;
            } else {
                File path = Environment.getExternalStorageDirectory();
                String path1 = path.getPath() + "/image/";
                File destDir = new File(path1);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("个人中心关闭了");
        //如果有未压缩的文件进行删除
        File file = new File(Environment.getExternalStorageDirectory() + "/image/");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns null when the URI cannot be opened; decodeStream also returns null when the stream
     * does not decode as an image.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Always the same crop.jpg, so each new crop overwrites the previous one. createNewFile does
     * nothing when the file exists, and an IOException is only logged before the file is returned.
     * It returns null when external storage is not mounted.
     */
    private File getTempFile() {
        //裁剪后保存到文件中
        if (isSDCARDMounted()) {
            File f_crple = FileUtils.newFileWithPath(Environment.getExternalStorageDirectory() + "/image/" + "crop.jpg");
            try {
                f_crple.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return f_crple;
        }
        return null;
    }
    private boolean isSDCARDMounted() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    private void uCrop(Uri input,Uri output){
        // Starts UCrop from this activity, so its result arrives in onActivityResult under
        // UCrop.REQUEST_CROP, the UCROP case.
        UCrop.of(input,output).start(this);
    }

    private String getOkStreetNumber(String streetNumber) {
        // Keeps a missing street number from adding "null" to the shipping address text.
        if (streetNumber==null){
            return "";
        }else{
            return streetNumber;
        }
    }
}
