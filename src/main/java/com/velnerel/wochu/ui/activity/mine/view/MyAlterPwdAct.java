/*
 * Runs the first step of changing the login password: it shows the logged-in account masked,
 * requests an SMS code for it, and posts the typed code to the server before opening MyNewPwdAct.
 * A code request goes through sendSMSNew. Depending on the returned code, fetchVeriCodeImgs may
 * instead build image URLs into the shared veriCodeImgs list, and showCodeImages opens a
 * WCCodeDialog whose result goes to checkImageCode and whose refresh goes to refreshImage.
 * Whenever a code is accepted, timeCheckcode disables the request button and counts down on the
 * shared Timer, which onDestroy cancels. veriCodeImgs is cleared after each dialog result,
 * dismissal or refresh so the size checks in the builders can match the next batch.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.ad.GetVeriImgCodeBean;
import com.velnerel.wochu.beans.group.SendCodeBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.view.dialognew.WCCodeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAlterPwdAct extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLl_back;
    private TextView tv_title;
    private TextView tv_control;
    private EditText et_my_name;
    private Button bt_name_save;
    private ImageView iv_delete;



    private TextView my_phone_number;

    private EditText et_my_input_validation;

    private Button my_validation;

    private Button next_step;
    /**
     * Seconds left on the request-button countdown; timeCheckcode resets it to 59 before each run,
     * and every tick decrements it, including the tick that re-enables the button.
     */
    private int time = 60;
    /**
     * One Timer for the activity's lifetime; each countdown schedules a new task on it, and only
     * onDestroy cancels the Timer itself.
     */
    private Timer timer = new Timer();
    /**
     * Latest countdown task, kept so its own tick can cancel it once time reaches zero.
     */
    private TimerTask task;
    private ApiClients apiClients = new ApiClients();
    private String account;
    /**
     * Image entries for the code dialog, shared by fetchVeriCodeImgs, updateVeriCodeImgs and the
     * dialog listeners; the builders treat it as complete when its size equals the server's image
     * count, so it must be empty before a batch is added.
     */
    private List<GetVeriImgCodeBean> veriCodeImgs = new ArrayList<GetVeriImgCodeBean>();
    /**
     * Passed to WCCodeDialog; set true when the image dialog comes from sendSMSNew and false when
     * it comes from checkImageCode.
     */
    private boolean isFirstSendMsg = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_alter_pwd);
        // init must run before setListener and intate, because both use the views it looks up.
        init();
        setListener();
        intate();
    }

    @Override
    public void onDestroy() {
        // Cancelling the Timer drops any running countdown, so no further tick posts text changes
        // after the screen is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    private void intate() {
         // Account of the current login; it is also used as the phone for every code request and
         // for checkcode.
         account = WochuApplication.getInstance().getLoginInfo().getAccount();
        if (!StringUtils.isEmpty(account)) {

            // Keeps characters 0-2 and 7-10 and masks the middle, e.g. "abcdefghijk" becomes
            // "abc****hijk"; substring throws if the account is shorter than 11 characters.
            String phoneNum = account.substring(0, 3) + "****" + account.substring(7, 11);
            my_phone_number.setText(phoneNum);
        }
    }

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.my_alter_login_pwd);

        tv_control = (TextView) findViewById(R.id.tv_control);
        // The title bar's right-hand control has no use on this screen.
        tv_control.setVisibility(View.GONE);

        mLl_back = (LinearLayout) findViewById(R.id.ll_back);

        iv_delete = (ImageView) findViewById(R.id.iv_delete);

        my_phone_number = (TextView) findViewById(R.id.my_phone_number);

        et_my_input_validation = (EditText) findViewById(R.id.et_my_input_validation);

        my_validation = (Button) findViewById(R.id.my_validation);

        next_step = (Button) findViewById(R.id.next_step);


    }

    private void setListener() {
        mLl_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        my_validation.setOnClickListener(this);
        next_step.setOnClickListener(this);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        switch (v.getId()) {
            case R.id.ll_back:
                CommonUtil.hideSoftInput(this);

                finish();
                break;

            case R.id.iv_delete:
               // Clears the typed code only; the countdown and the account are untouched.
               et_my_input_validation.setText("");
                break;
            //下一步
            case R.id.next_step:
                String input = et_my_input_validation.getText().toString();

                // An empty code is rejected locally with a toast and is never sent.
                if (StringUtils.isEmpty(input)) {
                    ToastCheese("验证码不能为空");
                    return;
                }

                if (baseHasNet()) {
                    // checkcode posts the account and code and opens MyNewPwdAct only if the
                    // server confirms them.
                    checkcode(account, input);
                }
                break;

            case R.id.my_validation:
                // No request is sent without an account, since the code is always addressed to it.
                if (baseHasNet() && !StringUtils.isEmpty(account)) {
                    sendSMSNew(account);
                }
                break;
            default:
                break;
        }
    }


    private void sendSMSNew(final String mPhone) {
        if (baseHasNet()) {
            // The second argument false marks the first request; refreshImage calls the same
            // endpoint with true.
            OkHttpClientManager.getAsyn(apiClients.sendVerificationCode(mPhone, false), new OkHttpClientManager.ResultCallback<BaseBean<SendCodeBean>>() {



                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);

                    // The loading dialog shown here is hidden again in onAfter.
                    showLoadingDialog("");
                }

                @Override
                public void onResponse(BaseBean<SendCodeBean> sendCodeBean) {
                    if (sendCodeBean.isHasError()) {
                        // Error code "1005" opens the call dialog and then falls through to handle
                        // any data; other errors only toast and stop.
                        if (sendCodeBean.getErrorCode().equals("1005")) {
                            showKefuDialog(sendCodeBean.getErrorMessage());
                        } else {
                            ToastCheese(sendCodeBean.getErrorMessage());
                            return;
                        }

                    }

                    SendCodeBean data = sendCodeBean.getData();
                    List<SendCodeBean.ImagesEntity> images = null;
                    if (data != null) {
                        LogUtils.i(data);
                        boolean isImplemented = data.isImplemented();

                        // When isImplemented is false, no code is examined and the countdown
                        // starts directly.
                        if (isImplemented) {
                            String code = data.getCode();
                            images = data.getImages();

                            // For "1001" or "1002" the image dialog opens and no tip is toasted;
                            // "1000" starts the countdown; every other code only toasts the
                            // server's tips.
                            if (code.equals("1001") || code.equals("1002")) {
                                isFirstSendMsg = true;
                                fetchVeriCodeImgs(images, mPhone);
                            } else if (code.equals("1000")) {
                                timeCheckcode();
                            }

                            if (!(code.equals("1001") || code.equals("1002"))) {
                                String tips = data.getTips();
                                ToastCheese(tips);
                            }

                        } else {
                            timeCheckcode();
                        }
                    }



                }

                @Override
                public void onAfter() {
                    super.onAfter();

                    hideLoadingDialog();
                }

                // Network failures show nothing here.
                @Override
                public void onError(Request request, Exception e) {

                }

            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }

    }

    private void fetchVeriCodeImgs(List<SendCodeBean.ImagesEntity> images, String mPhone) {
        // Nothing is shown when the server returns no images.
        if (images == null || images.size() == 0) {
            return;
        }
        if (baseHasNet()) {
            // Each image id becomes a URL from getImgUrlById; the dialog opens once, when the
            // shared list reaches the server's count, e.g. on the third pass for three images if
            // the list started empty.
            for (SendCodeBean.ImagesEntity image : images) {
                String imgId = image.getId();
                String imgUrl = getImgUrlById(imgId,mPhone);


                GetVeriImgCodeBean getVeriImgCodeBean = new GetVeriImgCodeBean(imgUrl,imgId);

                veriCodeImgs.add(getVeriImgCodeBean);
                if (veriCodeImgs != null && veriCodeImgs.size() == images.size()) {

                    showCodeImages(mPhone,isFirstSendMsg,veriCodeImgs);
                }
            }
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    /**
     * 展示验证码图片dialog
     * @param mPhone
     * @param isFirstSendMsg
     * @param veriCodeImgs
     */
    private void showCodeImages(final String mPhone, boolean isFirstSendMsg, final List<GetVeriImgCodeBean> veriCodeImgs) {
        LogUtils.i(veriCodeImgs);
        WCCodeDialog dialog = new WCCodeDialog(MyAlterPwdAct.this,getString(R.string.get_one_img),veriCodeImgs,isFirstSendMsg);
        // Dialog instances go through VdsAgent.showDialog so the GrowingIO agent records the show;
        // anything else is shown directly.
        if(dialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) dialog);
        }else{
            dialog.show();
        }
        dialog.setOnImageCodeListener(new WCCodeDialog.OnImageCodeListener() {
            @Override
            public void onResult(final String result) {
                    LogUtils.i(result);
                // The chosen image code is checked against the server, and the list is then
                // cleared for the next batch.
                checkImageCode(result,mPhone);
                if(veriCodeImgs!=null&&veriCodeImgs.size()>0){
                    veriCodeImgs.clear();
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal also empties the list, so a later fetch starts from zero and its size
                // check can match.
                if(veriCodeImgs!=null&&veriCodeImgs.size()>0){
                    veriCodeImgs.clear();
                }
            }
        });
        //刷新图片
        dialog.setOnRefreshImageListener(new WCCodeDialog.OnRefreshImageListener() {
            @Override
            public void onRefresh() {
                // A refresh asks the server for a new image set for the same phone.
                refreshImage(mPhone);
            }

        });
    }

    /**
     * 刷新图片
     */
    private void refreshImage(final String mPhone) {
        // Connectivity is checked with NetUtils here rather than baseHasNet; without a connection
        // only a toast appears.
        boolean isConnected = NetUtils.isConnected(MyAlterPwdAct.this);
        if (isConnected) {
            ApiClients apiClients = new ApiClients();
            // Same endpoint as sendSMSNew, but with the flag set to true.
            String url = apiClients.sendVerificationCode(mPhone, true);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<SendCodeBean>>() {



                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);

                    showLoadingDialog("");
                }

                @Override
                public void onResponse(BaseBean<SendCodeBean> sendCodeBean) {
                    if (sendCodeBean.isHasError()) {
                        ToastCheese(sendCodeBean.getErrorMessage());
                        return;
                    }
                    SendCodeBean data = sendCodeBean.getData();
                    if (data != null) {
                        List<SendCodeBean.ImagesEntity> images = data.getImages();
                        if (images != null && images.size() > 0) {

                            // Old entries are dropped only once a non-empty replacement set has
                            // arrived, so an error or empty refresh keeps the current images.
                            if (veriCodeImgs != null && veriCodeImgs.size() > 0) {
                                veriCodeImgs.clear();
                            }
                            // Updates the open dialog's adapter instead of opening a new dialog.
                            updateVeriCodeImgs(images, mPhone);
                        }
                    }

                }

                @Override
                public void onAfter() {
                    super.onAfter();

                    hideLoadingDialog();
                }

                @Override
                public void onError(Request request, Exception e) {

                }

            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    /**
     * 更新验证码图片展示dialog
     * @param images
     * @param mPhone
     */
    private void updateVeriCodeImgs(List<SendCodeBean.ImagesEntity> images, String mPhone) {
        // A separate list is handed to the dialog, so clearing veriCodeImgs later leaves it
        // intact.
        List<GetVeriImgCodeBean> resultVeriCodeImgs = new ArrayList<GetVeriImgCodeBean>();

        if (images == null || images.size() == 0) {
            return;
        }

        for (SendCodeBean.ImagesEntity image : images) {
            String imgId = image.getId();
            String imgUrl = getImgUrlById(imgId,mPhone);

            GetVeriImgCodeBean getVeriImgCodeBean = new GetVeriImgCodeBean(imgUrl,imgId);
            veriCodeImgs.add(getVeriImgCodeBean);
            // The adapter is updated once, when the shared list holds exactly as many entries as
            // the server sent; refreshImage clears the list beforehand so this can match.
            if (veriCodeImgs != null && veriCodeImgs.size() == images.size()) {

                resultVeriCodeImgs.addAll(veriCodeImgs);
                WCCodeDialog.updateAdapter(resultVeriCodeImgs);
            }


        }
    }

    private void showKefuDialog(String errorMessage) {
        WochuDialog dialog = new WochuDialog(this, "提示", errorMessage,
                "取消", "确认", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {

                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:4000000000");
                intent2.setData(data);
                startActivity(intent2);
            }

            @Override
            public void cancel() {

            }
        });
        if(dialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) dialog);
        }else{
            dialog.show();
        }
    }

    /**
     * 检查用户图片验证码正确性
     * @param mPhone
     * @param picCode
     */
    private void checkImageCode(String picCode, final String mPhone) {
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            // Sends the phone and the picked image code to the check endpoint.
            String url = apiClients.getCheckInfo(mPhone, picCode);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<SendCodeBean>>() {



                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);

                    showLoadingDialog("");
                }

                @Override
                public void onResponse(BaseBean<SendCodeBean> sendCodeBean) {
                    if (sendCodeBean.isHasError()) {
                        // Same error handling as sendSMSNew: "1005" shows the call dialog and
                        // continues, and other errors toast and stop.
                        if (sendCodeBean.getErrorCode().equals("1005")) {
                            showKefuDialog(sendCodeBean.getErrorMessage());
                        } else {
                            ToastCheese(sendCodeBean.getErrorMessage());
                            return;
                        }
                    }
                    String  code =null;
                    List<SendCodeBean.ImagesEntity>  images =null;
                    if (sendCodeBean.getData() != null) {
                        SendCodeBean data = sendCodeBean.getData();
                        code = data.getCode();
                        images = data.getImages();

                        // "1001" fetches a new image set into a new dialog with isFirstSendMsg
                        // false; "1000" toasts success and starts the countdown; other codes do
                        // nothing.
                        if (code.equals("1001")) {

                            isFirstSendMsg = false;

                            fetchVeriCodeImgs(images, mPhone);
                        } else if (code.equals("1000")) {
                            ToastCheese(getString(R.string.errcode_success));
                            timeCheckcode();

                        }
                    }


                }

                @Override
                public void onAfter() {
                    super.onAfter();

                    hideLoadingDialog();
                }

                @Override
                public void onError(Request request, Exception e) {

                }

            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }

    }

    private String getImgUrlById(String imgId, String mPhone) {
        // Only builds the image URL from the id and phone; no request is made here.
        ApiClients apiClients = new ApiClients();
        String url = apiClients.getImgById(imgId, mPhone);
        return url;
    }


    private void timeCheckcode() {
        // The button stays disabled until the countdown task re-enables it.
        my_validation.setEnabled(false);
        task = new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on the Timer's background thread, so view changes are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With time starting at 59, the ticks show 59 down to 1, and the sixtieth
                        // tick, about 59 seconds in, restores the button and cancels this task;
                        // the Timer keeps running for later countdowns.
                        if (time <= 0) {
                            // 按钮启动
                            my_validation.setEnabled(true);
                            my_validation.setText(getString(R.string.code_get));
                            //停止定时器
                            task.cancel();


                        } else {
                            my_validation.setText(getString(R.string.code_get_sec, time));
                        }
                        time--;
                    }
                });
            }
        };
        // Reset before scheduling so that a repeat countdown starts from 59 again; the field's
        // initial 60 is never shown.
        time = 59;
        // Zero delay shows the first value immediately, then the task ticks once per second.
        timer.schedule(task, 0, 1000);
    }



    /**
     * Requests an SMS through apiClients.SendSMS and toasts data.message from the raw JSON; a
     * JSONException from a missing field is only printed.
     */
    private void SendSMS(String mPhone) {
        if (baseHasNet()) {
            String url = apiClients.SendSMS(mPhone);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        JSONUtil.getBoolean(jsonObj, "hasError");
                        JSONObject data = JSONUtil.getJSONObject(jsonObj, "data");
                        int code = data.getInt("code");
                        String  message =  data.getString("message");

                        ToastCheese("" + message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }


    }

    private void checkcode(final String number, final String validation) {
        // The request body has the shape {"member":{"account":...,"code":...}}.
        JSONObject json = new JSONObject();
        JSONObject member = new JSONObject();

        try {
            member.put("account", number);
            member.put("code", validation);
            json.put("member", member);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.checkcode(), json.toString(),
                    MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {


                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);

                            showLoadingDialog("");
                        }

                        @Override
                        public void onResponse(String response) {
                            LogUtils.i( response.toString());

                            // An unparseable response is reported to the user as a wrong code.
                            JSONObject jsonObject = JSONUtil.getJSONObject(response);
                            if (jsonObject == null) {
                                ToastCheese("验证码错误");
                                return;
                            }

                            boolean hasError = JSONUtil.getBoolean(jsonObject, "hasError");
                            String errorMessage = JSONUtil.getString(jsonObject, "errorMessage");

                            // Only hasError false with a positive data.count counts as verified
                            // and opens the next screen; otherwise the server's errorMessage is
                            // toasted.
                            if (!hasError) {

                                JSONObject data = null;
                                try {
                                    data = JSONUtil.getJSONObject(jsonObject, "data");
                                    if (data != null) {
                                        int count = JSONUtil.getInt(data, "count");
                                        if (count > 0) {
                                            gotoNext(number, validation);
                                        } else {
                                            ToastCheese(errorMessage);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Failures while reading data are only printed, and the user
                                    // stays on this screen.
                                    e.printStackTrace();
                                }

                            } else {
                                ToastCheese(errorMessage);
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();

                            hideLoadingDialog();
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            // Transport failures show a generic retry message instead of server
                            // text.
                            ToastCheese("验证码校验失败，请稍后重试");
                        }
                    });
        }
    }

    /**
     * Passes the verified account and code on to MyNewPwdAct.
     */
    private void gotoNext(String number, String validation) {
        String title = tv_title.getText().toString();
        Intent intent = new Intent(this, MyNewPwdAct.class);
        intent.putExtra("mPhone", number);
        intent.putExtra("validation", validation);

        // The title extra is added only when the current title text equals one of these two
        // values; otherwise MyNewPwdAct gets no title.
        if ("找回密码".equals(title)) {
            intent.putExtra("title",title);
        } else if ("修改密码".equals(title)) {
            intent.putExtra("title",title);
        }

        startActivity(intent);
    }


}
