/*
 * Drives login and registration for an ILogin screen. Password login, SMS-code quick login and
 * registration post to the server, and each of their success paths calls loginSuccess.
 * loginSuccess stores the user, reports the login and syncs the cart, then leaves through finish()
 * or a register-picture dialog. The fromType given to each entry point is kept in
 * FRAGMENT_FROM_TYPE and read later by finish(); it is written at the start of each call, before
 * the asynchronous request returns. Sending an SMS code can instead demand a picture code: image
 * URLs are collected into the shared veriCodeImgs list and shown in a WCCodeDialog, and the typed
 * answer goes to checkImageCode or checkImageCodeNew, which start the countdown or fetch a new
 * image set; the dialog's listeners empty the list between challenges.
 */
package com.velnerel.wochu.ui.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.igexin.sdk.PushManager;
import com.reyun.tracking.sdk.Tracking;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BasePresenter;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.BaseBeanNew;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.beans.ad.GetVeriImgCodeBean;
import com.velnerel.wochu.beans.group.SendCodeBean;
import com.velnerel.wochu.beans.login.DataEntity;
import com.velnerel.wochu.beans.login.GetUserCampaignBean;
import com.velnerel.wochu.beans.login.MemberBean;
import com.velnerel.wochu.beans.login.PasswordLoginBean;
import com.velnerel.wochu.model.cart.CartModel;
import com.velnerel.wochu.model.login.LoginModel;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.Util;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.channel.ChannelUtils;
import com.velnerel.wochu.view.dialognew.WCCodeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds state that outlives single requests, namely the fromType and the picture-code list, so the
 * requests started from one screen share it.
 */
public class LoginPresenter extends BasePresenter<ILogin> {

    /**
     * Source of the name-check, SMS, picture-code and campaign requests.
     */
    private LoginModel mModel;

    /**
     * Used only after a successful login, to sync the cart.
     */
    private CartModel mCartModel;

    /**
     * Written by each login entry point and by register(String, String, int), and read only by
     * finish(); a later call overwrites an earlier one.
     */
    private int FRAGMENT_FROM_TYPE;

    /**
     * Image entries for the current picture-code challenge, shared by fetch, refresh and the
     * dialog listeners. fetchVeriCodeImgs shows the dialog only when this list reaches the size of
     * the server's image list, so it must start empty.
     */
    private List<GetVeriImgCodeBean> veriCodeImgs = new ArrayList<>();

    /**
     * Passed to WCCodeDialog as firstSend. It is set true when the SMS request itself asks for a
     * picture code (1001/1002) and false when a picture-code check returns 1001 with new images.
     */
    private boolean isFirstSendMsg = false;
    /**
     * One model of each kind is created per presenter.
     */
    public LoginPresenter(ILogin context) {
        super(context);
        mModel = new LoginModel();
        mCartModel = new CartModel();
    }

    /**
     * Builds the registration body from the phone, the SMS code and channel and device data, then
     * posts it through loginPreTask. If phone or code is empty nothing happens: no message, and
     * FRAGMENT_FROM_TYPE is left unchanged.
     */
    public void register(String phone,String code, int fromtype) {
        if(!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(code)){
            FRAGMENT_FROM_TYPE = fromtype;
            Map params = new HashMap();
            params.put("account", phone);
            params.put("code", code);
            // Sent as an empty string rather than left out of the body.
            params.put("invitationCode", "");

            params.put("source", ChannelUtils.getSourceName());
            params.put("registrationChannel", ChannelUtils.getRegistrationChannel());
            params.put("pi", ChannelUtils.getChannelName(context));
            params.put("campaign", ChannelUtils.getCampaignName(context));
            params.put("keywords", ChannelUtils.getKeywordsName(context));
            params.put("phoneModel", ChannelUtils.getPhoneModel());
            params.put("systemVersion", ChannelUtils.getSystemVersion());
            // appVersion is read from the installed package; if the lookup throws
            // NameNotFoundException the key is simply absent from the body.
            PackageManager pm = Utils.getContext().getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(Utils.getContext().getPackageName(), 0);
                params.put("appVersion", pi.versionName);
            } catch (PackageManager.NameNotFoundException e) {
            }
            params.put("phoneIdentifier", ChannelUtils.getDeviceId(context));
            params.put("mac", ChannelUtils.getMacAddress(context));
            loginPreTask(params);
        }
    }

    //登录
    protected void loginTask(final String UserName, String password, String clientId, String grantType, int fromType) {
        // Password login. The fromType is stored before the request so that finish() sees it once
        // loginSuccess runs.
        FRAGMENT_FROM_TYPE = fromType;
        Map param = new HashMap<>();
        param.put("UserName", UserName);
        param.put("password", password);
        param.put("clientId", clientId);
        param.put("grant_type", grantType);
        // Posted with the Map overload, while quick login and registration post a JSON string as
        // text/json. The callback shows the loading dialog in onBefore and hides it in onAfter.
        OkHttpClientManager.postAsyn(new ApiClients().passwordLogin(), param, new OkHttpClientManager.ResultCallback<BaseBean<PasswordLoginBean>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                context.showLoadingDialog("");
            }

            @Override
            public void onError(Request request, Exception e) {
                context.ToastCheese(context.getString(R.string.net_no));
            }

            @Override
            public void onAfter() {
                super.onAfter();
                context.hideLoadingDialog();
            }

            @Override
            public void onResponse(BaseBean<PasswordLoginBean> response) {
                // The outer error flag is checked first and its message toasted; the inner result
                // code is read only when that flag is clear.
                if (response.isHasError()) {
                    context.ToastCheese(response.getErrorMessage());
                    return;
                }
                PasswordLoginBean result = response.getData();
                // A null result, or any code other than 0, 001, 002 or 003, ends with no feedback.
                if (result != null) {
                    String code = result.getCode();
                    LogUtils.i(code);
                    if (code.equals("0")) {//登录成功
                        loginSuccess(result.getData());
                    } else if (code.equals("001")) {//快捷登录
                        context.ToastCheese(result.getMessage());
                        // UserName is final so the callback can hand the typed account on to the
                        // quick-login view.
                        mRootView.toQuickLoginFragment(UserName);
                    } else if (code.equals("002") || code.equals("003")) {//重置密码
                        mRootView.showResetPwDialog(result.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Wraps the registration map in a JSONObject so that it goes out as a JSON body through
     * register(JSONObject).
     */
    private void loginPreTask(Map map) {
        register(new JSONObject(map));
    }

    //登录
    public void loginTask(String phone, String code, final int fromType) {
        // Quick login by phone and SMS code. As on the password path, the fromType is stored first
        // for finish().
        FRAGMENT_FROM_TYPE = fromType;
        final JSONObject params = new JSONObject();
        // With these literal string keys the catch is not expected to run; the body would then
        // lack the failed field.
        try {
            params.put("account", phone);
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Offline, no request is made and only the no-network toast is shown.
        if (NetUtils.isConnected(context)) {
            ApiClients client = new ApiClients();
            LogUtils.i(client.quickLogin());
            // Sent as a JSON string with media type text/json. Success is signalled by statusCode
            // "200" in the BaseBeanNew envelope rather than by an error flag.
            OkHttpClientManager.postAsyn(client.quickLogin(), params.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBeanNew<DataEntity>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    context.showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    context.ToastCheese(context.getString(R.string.net_no));
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    context.hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBeanNew<DataEntity> response) {
                    // Any status other than "200", a null status included, toasts the server
                    // message and stops.
                    if (!"200".equals(response.getStatusCode())) {
                        context.ToastCheese(response.getErrorMessage());
                        return;
                    }
                    DataEntity bean = response.getData();
                    loginSuccess(bean);
                }
            });
        } else {
            context.ToastCheese(context.getString(R.string.net_no));
        }
    }

    /**
     * Posts an already built registration body and ignores a null one. A "200" status passes the
     * returned account data to loginSuccess, so a successful registration also logs the user in.
     */
    public void register(JSONObject mParams) {
        if (mParams == null) return;
        if (NetUtils.isConnected(context)) {
            ApiClients client = new ApiClients();
            LogUtils.i(client.quickLogin());
            OkHttpClientManager.postAsyn(client.register(), mParams.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBeanNew<DataEntity>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    context.showLoadingDialog("");
                }

                // A network failure produces no toast on this path.
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    context.hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBeanNew<DataEntity> response) {
                    if (!"200".equals(response.getStatusCode())) {
                        context.ToastCheese(response.getErrorMessage());
                        return;
                    }
                    DataEntity bean = response.getData();
                    loginSuccess(bean);
                }
            });
        } else {
            context.ToastCheese(context.getString(R.string.net_no));
        }
    }

    /**
     * Shared by the password, quick-login and register paths. A null entity does nothing at all,
     * so the screen stays open.
     */
    void loginSuccess(final DataEntity entity) {
        if (entity != null) {
            // The token fields are copied into a fresh UserInfo and saved through the application
            // object first; the steps after it report the login and sync the cart.
            final UserInfo userInfo = new UserInfo();
            userInfo.setAccess_token(entity.getAccess_token());
            userInfo.setAccount(entity.getAccount());
            userInfo.setAlias(entity.getAlias());
            // expires_in becomes a string by concatenation; for example, a value of 7200 becomes
            // "7200".
            userInfo.setExpires_in(entity.getExpires_in() + "");
            userInfo.setGuid(entity.getGuid());
            userInfo.setToken_type(entity.getToken_type());
            Util.getMyApplication(context).saveLoginInfo(userInfo);
            // The same isNewUser flag picks the toast and is passed on to the campaign report.
            if (entity.isNewUser()) {//是否是新用户
                context.ToastCheese(context.getString(R.string.str_quick_register_success));
            } else {
                context.ToastCheese(context.getString(R.string.str_quick_login_success));
            }
            getUserCampaignInfo(entity.isNewUser());

            // 个推绑定用户
            PushManager pushManager = PushManager.getInstance();
            // Alias binding is skipped while the push SDK has no client id or the user has no
            // guid.
            if (null != pushManager.getClientid(context) && null != userInfo.getGuid()) {
                // Dashes in the guid become underscores in the alias; for example, "a1-b2-c3"
                // becomes "a1_b2_c3".
                pushManager.bindAlias(context, userInfo.getGuid().replaceAll("-", "_"));
            }

            //热云上报
            Tracking.setLoginSuccessBusiness(userInfo.getGuid());
            //TalkingData
            TalkingDataAppCpa.onLogin(userInfo.getGuid());

            //登录成功后同步购物车
            syncCart(entity);
        }
    }
    //同步购物车
    private void syncCart(DataEntity dataEntity) {
        // Offline, the cart is not synced, and neither the register picture nor finish() follows,
        // so the screen stays open.
        if (NetUtils.isConnected(context)) {
            mCartModel.syncCart(new CartModel.SyncCartSuccessCallback() {
                @Override
                public void onSuccess() {
                    // The register picture is shown only after the cart sync reports success.
                    // Otherwise finish() routes by FRAGMENT_FROM_TYPE.
                    if (dataEntity.isShowNewRegisterPicture()) {//新注册展示图片
                        mRootView.showRegisterSuccessDialog(dataEntity.getNewRegisterPictures());
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * The target depends on the fromType of the most recent register or login call. 1 opens
     * MainAct at position 4, 2 at position 3, and any other value closes the current screen with
     * RESULT_OK, so that a caller that asked for the login goes on.
     */
    public void finish() {
        // Both MainAct branches only start the activity; only the last branch closes this screen.
        if (FRAGMENT_FROM_TYPE == 1) {
            Intent intent = new Intent(context, MainAct.class);
            intent.putExtra("currentPos", 4);
            mRootView.startActivity(intent);

        } else if (FRAGMENT_FROM_TYPE == 2) {
            Intent intent = new Intent(context, MainAct.class);
            intent.putExtra("currentPos", 3);
            mRootView.startActivity(intent);
        } else {
            context.setResult(Activity.RESULT_OK);
            context.finish();
        }
    }

    /**
     * 上报用户来源
     */
    private void getUserCampaignInfo(final boolean isNewUser) {
        // Reports where the user came from after login. Network failures and error responses are
        // ignored, but offline the no-network toast is shown.
        if (NetUtils.isConnected(context)) {
            mModel.getUserCampaignInfo(new OkHttpClientManager.ResultCallback<BaseBean<GetUserCampaignBean>>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(BaseBean<GetUserCampaignBean> response) {
                    if (response.isHasError()) {
                        return;
                    }
                    GetUserCampaignBean bean = response.getData();
                    if (bean != null) {
                        // Only a non-null campaign result is forwarded, together with the new-user
                        // flag from loginSuccess.
                        mModel.growingId(isNewUser, bean);
                    }
                }
            });
        } else {
            context.ToastCheese(context.getString(R.string.net_no));
        }
    }

    //验证手机号码可用性
    protected void checkNameExist(final String phone) {
        // The SMS code is sent through sendSMSNew only when the name check returns no error.
        // Offline, or on a network failure, nothing is shown.
        if (NetUtils.isConnected(context)) {
            mModel.checkNameExist(phone, new OkHttpClientManager.ResultCallback<BaseBean<MemberBean>>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(BaseBean<MemberBean> response) {
                    if (response.isHasError()) {
                        context.ToastCheese(response.getErrorMessage());
                        return;
                    }
                    sendSMSNew(phone);
                }
            });
        }
    }

    //发送短信验证码
    public void sendSMSNew(final String mPhone) {
        // Requests an SMS login code. The response may demand a picture code first; in that case
        // the images are fetched and shown instead of starting the countdown.
        if (NetUtils.isConnected(context)) {
            mModel.sendSMSNew(mPhone, new OkHttpClientManager.ResultCallback<BaseBean<SendCodeBean>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    context.showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    context.hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<SendCodeBean> response) {
                    if (response.isHasError()) {
                        // An error code other than 1005 toasts and stops. 1005 calls
                        // showKefuDialog and then still falls through to the data checks below.
                        if (!response.getErrorCode().equals("1005")) {
                            context.ToastCheese(response.getErrorMessage());
                            return;
                        } else {
                            mRootView.showKefuDialog(response.getErrorMessage());
                        }

                    }

                    if (null == response.getData()) {
                        return;
                    }

                    // When isImplemented is false the countdown starts at once, whatever the code.
                    if (response.getData().isImplemented()) {
                        String code = response.getData().getCode();
                        LogUtils.i(code);
                        List<SendCodeBean.ImagesEntity> images = response.getData().getImages();
                        //取验证码
                        if (code.equals("1001") || code.equals("1002")) {
                            isFirstSendMsg = true;
                            // false routes the typed picture code to checkImageCode, the login
                            // flow.
                            fetchVeriCodeImgs(images, mPhone, false);
                        } else if (code.equals("1000")) {//验证码发送成功
                            //验证码发送成功倒计时
                            mRootView.timeCheckcode();
                        }
                        // The server tips are toasted for every code except the two picture-code
                        // ones, so 1000 and unknown codes both show them.
                        if (!(code.equals("1001") || code.equals("1002"))) {//非图形验证码
                            context.ToastCheese(response.getData().getTips());
                        }
                    } else {
                        //验证码发送成功倒计时
                        mRootView.timeCheckcode();
                    }

                }
            });
        } else {
            context.ToastCheese(context.getString(R.string.net_no));
        }
    }

    //发送短信验证码
    public void sendSMSNewForRegister(final String mPhone) {
        // Register variant of sendSMSNew. It reads the BaseBeanNew statusCode instead of an error
        // flag.
        if (NetUtils.isConnected(context)) {
            mModel.sendSMSNewRegister(mPhone, new OkHttpClientManager.ResultCallback<BaseBeanNew<SendCodeBean>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    context.showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    context.hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBeanNew<SendCodeBean> response) {
                    // Unlike sendSMSNew, status 1005 stops after showKefuDialog. -1 toasts and
                    // stops; any other status, "200" or not, goes on to the data checks.
                    if ("1005".equals(response.getStatusCode())) {
                        mRootView.showKefuDialog(response.getErrorMessage());
                        return;
                    } else if ("-1".equals(response.getStatusCode())) {
                        context.ToastCheese(response.getErrorMessage());
                        return;
                    }
                    if (null == response.getData()) {
                        return;
                    }
                    if (response.getData().isImplemented()) {
                        String code = response.getData().getCode();
                        LogUtils.i(code);
                        List<SendCodeBean.ImagesEntity> images = response.getData().getImages();
                        //取验证码
                        if (code.equals("1001") || code.equals("1002")) {
                            isFirstSendMsg = true;
                            // true routes the typed picture code to checkImageCodeNew.
                            fetchVeriCodeImgs(images, mPhone, true);
                        } else if (code.equals("1000")) {//验证码发送成功
                            //验证码发送成功倒计时
                            mRootView.timeCheckcode();
                        }
                        if (!(code.equals("1001") || code.equals("1002"))) {//非图形验证码
                            context.ToastCheese(response.getData().getTips());
                        }
                    } else {
                        //验证码发送成功倒计时
                        mRootView.timeCheckcode();
                    }
                }
            });
        } else {
            context.ToastCheese(context.getString(R.string.net_no));
        }
    }

    //取图形验证码
    private void fetchVeriCodeImgs(List<SendCodeBean.ImagesEntity> images, String phone, boolean isFromRegister) {
        // Nothing is shown for a null or empty image list.
        if (null == images || images.size() == 0) {
            return;
        }

        // Each image id becomes a URL built from the id and the phone. The dialog opens when the
        // shared list's size equals images.size(). For example, starting empty with 3 images the
        // sizes go 1, 2, 3, and it opens once, after the third. Entries left from an earlier
        // challenge would shift the point where the sizes match, which is why the dialog listeners
        // clear the list.
        for (SendCodeBean.ImagesEntity img : images) {
            veriCodeImgs.add(new GetVeriImgCodeBean(getImgUrlById(img.getId(), phone), img.getId()));
            if (null != veriCodeImgs && veriCodeImgs.size() == images.size()) {
                showCodeImages(phone, isFirstSendMsg, veriCodeImgs, isFromRegister);
            }
        }

    }

    private void showCodeImages(final String mPhone, boolean firstSend, List<GetVeriImgCodeBean> list, final boolean isFromRegister) {
        // The dialog is given veriCodeImgs itself, not a copy, with the get_one_img title.
        // firstSend tells it whether this challenge came straight from the SMS request.
        WCCodeDialog dialog = new WCCodeDialog(context, context.getString(R.string.get_one_img), list, firstSend);
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
        dialog.setOnImageCodeListener(new WCCodeDialog.OnImageCodeListener() {
            @Override
            public void onResult(String result) {
                LogUtils.i(result);
                //调用校验验证码的接口
                if (isFromRegister) {
                    // The register flow checks the answer through checkImageCodeNew, the login
                    // flow through checkImageCode.
                    checkImageCodeNew(result, mPhone, isFromRegister);
                } else {
                    checkImageCode(result, mPhone, isFromRegister);
                }
                // The check is asynchronous, so this clear runs before its response arrives; a
                // 1001 result then refills the list from empty.
                if (null != veriCodeImgs && veriCodeImgs.size() > 0) {
                    veriCodeImgs.clear();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing without an answer also empties the list for the next challenge.
                if (null != veriCodeImgs && veriCodeImgs.size() > 0) {
                    veriCodeImgs.clear();
                }
            }
        });
        dialog.setOnRefreshImageListener(new WCCodeDialog.OnRefreshImageListener() {
            @Override
            public void onRefresh() {
                // A refresh keeps the open dialog and only swaps its images through
                // updateVeriCodeImgs.
                refreshImage(mPhone);
            }
        });
    }

    //刷新验证码
    private void refreshImage(final String mPhone) {
        // Asks for a new image set for the same phone. Error responses toast; null data or an
        // empty image list return before the clear and leave the current images in place.
        if (NetUtils.isConnected(context)) {
            mModel.refreshCodeImage(mPhone, new OkHttpClientManager.ResultCallback<BaseBean<SendCodeBean>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    context.showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    context.hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<SendCodeBean> response) {
                    if (response.isHasError()) {
                        context.ToastCheese(response.getErrorMessage());
                        return;
                    }
                    //图形验证码
                    SendCodeBean bean = response.getData();
                    if (null == bean) {
                        return;
                    }
                    List<SendCodeBean.ImagesEntity> images = bean.getImages();
                    if (null == images || images.size() <= 0) {
                        return;
                    }

                    // Cleared only once new images exist, so updateVeriCodeImgs rebuilds the list
                    // from empty.
                    if (null != veriCodeImgs && veriCodeImgs.size() > 0) {
                        veriCodeImgs.clear();
                    }

                    updateVeriCodeImgs(images, mPhone);
                }
            });
        } else {
            context.ToastCheese(context.getString(R.string.net_no));
        }
    }
//校验码

    private void checkImageCode(String result, String phoneNum, final boolean isFromRegister) {
        // Sends the typed picture code for the login flow. Errors follow sendSMSNew: code 1005
        // calls showKefuDialog and continues, and any other error code toasts and stops.
        if (NetUtils.isConnected(context)) {
            mModel.checkImageCode(result, phoneNum, new OkHttpClientManager.ResultCallback<BaseBean<SendCodeBean>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    context.showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    context.hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<SendCodeBean> response) {
                    if (response.isHasError()) {
                        if (!response.getErrorCode().equals("1005")) {
                            context.ToastCheese(response.getErrorMessage());
                            return;
                        } else {
                            mRootView.showKefuDialog(response.getErrorMessage());
                        }
                    }
                    SendCodeBean bean = response.getData();
                    if (null != bean) {
                        String code = bean.getCode();
                        List<SendCodeBean.ImagesEntity> images = bean.getImages();
                        // 1001 brings a fresh image set, shown again with firstSend false. 1000
                        // brings the success toast and the countdown. Any other code does nothing.
                        if (code.equals("1001")) {
                            isFirstSendMsg = false;
                            fetchVeriCodeImgs(images, phoneNum, isFromRegister);
                        } else if (code.equals("1000")) {//验证码发送成功
                            context.ToastCheese(context.getString(R.string.errcode_success));
                            //验证码发送成功倒计时
                            mRootView.timeCheckcode();
                        }
                    }
                }
            });
        } else {
            context.ToastCheese(context.getString(R.string.net_no));
        }
    }
    private void checkImageCodeNew(String result, String phoneNum, final boolean isFromRegister) {
        // Register counterpart of checkImageCode, keyed on statusCode. 1005 and -1 stop early; any
        // other status reaches the same 1001/1000 handling.
        if (NetUtils.isConnected(context)) {
            mModel.checkImageCodeForRegister(result, phoneNum, new OkHttpClientManager.ResultCallback<BaseBeanNew<SendCodeBean>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    context.showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    context.hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBeanNew<SendCodeBean> response) {
                    if ("1005".equals(response.getStatusCode())) {
                        mRootView.showKefuDialog(response.getErrorMessage());
                        return;
                    } else if ("-1".equals(response.getStatusCode())) {
                        context.ToastCheese(response.getErrorMessage());
                        return;
                    }
                    SendCodeBean bean = response.getData();
                    if (null != bean) {
                        String code = bean.getCode();
                        List<SendCodeBean.ImagesEntity> images = bean.getImages();
                        if (code.equals("1001")) {
                            isFirstSendMsg = false;
                            fetchVeriCodeImgs(images, phoneNum, isFromRegister);
                        } else if (code.equals("1000")) {//验证码发送成功
                            context.ToastCheese(context.getString(R.string.errcode_success));
                            //验证码发送成功倒计时
                            mRootView.timeCheckcode();
                        }
                    }
                }
            });
        } else {
            context.ToastCheese(context.getString(R.string.net_no));
        }
    }

    private void updateVeriCodeImgs(List<SendCodeBean.ImagesEntity> images, String phone) {
        // The list handed to WCCodeDialog.updateAdapter is a new ArrayList, a separate object from
        // veriCodeImgs, filled with its entries once every image has been added.
        List<GetVeriImgCodeBean> list = new ArrayList<>();
        if (null == images || images.size() == 0) {
            return;
        }

        for (SendCodeBean.ImagesEntity img : images) {
            veriCodeImgs.add(new GetVeriImgCodeBean(getImgUrlById(img.getId(), phone), img.getId()));
            // As in fetchVeriCodeImgs, the update fires when the shared list's size reaches
            // images.size(), which relies on refreshImage having cleared it first.
            if (null != veriCodeImgs && veriCodeImgs.size() == images.size()) {
                list.addAll(veriCodeImgs);
                // updateAdapter is called statically on WCCodeDialog, with no reference to the
                // dialog opened in showCodeImages.
                WCCodeDialog.updateAdapter(list);
            }
        }
    }

    //根据图片id和手机号获取图形验证码地址
    private String getImgUrlById(String id, String phone) {
        // The image URL comes from ApiClients.getImgById for the given id and phone; both fetch
        // and refresh build their URLs here.
        ApiClients client = new ApiClients();
        return client.getImgById(id, phone);
    }
}
