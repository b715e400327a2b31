/*
 * Sends the login and registration requests and reports the user to GrowingIO. Each request method
 * builds a URL from a new ApiClients and returns at once, leaving the reply to the caller's
 * callback. The two registration variants post a JSON body, and the others use GET. growingId
 * takes a GetUserCampaignBean, the type getUserCampaignInfo delivers, to set four user variables
 * and track a register or login event.
 */
package com.velnerel.wochu.model.login;

import com.growingio.android.sdk.collection.GrowingIO;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.BaseBeanNew;
import com.velnerel.wochu.beans.group.SendCodeBean;
import com.velnerel.wochu.beans.login.GetUserCampaignBean;
import com.velnerel.wochu.beans.login.MemberBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.Utils;

import org.json.JSONObject;

public class LoginModel {

    /**
     * Obtained once in the constructor and shared by every growingId call.
     */
    private GrowingIO growingIO;

    public LoginModel() {
        growingIO = GrowingIO.getInstance();
    }

    public void sendSMSNew(String phoneNumber, OkHttpClientManager.ResultCallback<BaseBean<SendCodeBean>> callback) {
        ApiClients apiClients = new ApiClients();
        // The false flag is the only difference from refreshCodeImage, which calls the same
        // builder with true.
        OkHttpClientManager.getAsyn(apiClients.sendVerificationCode(phoneNumber, false), callback);
    }

    public void sendSMSNewRegister(String phoneNumber, OkHttpClientManager.ResultCallback<BaseBeanNew<SendCodeBean>> callback) {
        ApiClients apiClients = new ApiClients();
        // The body is mobilePhone, isRefresh false and type "A", as in
        // {"mobilePhone":"…","isRefresh":false,"type":"A"}. The reply is parsed as BaseBeanNew
        // rather than BaseBean.
        JSONObject object = new JSONObject();
        JSONUtil.put(object, "mobilePhone", phoneNumber);
        JSONUtil.put(object, "isRefresh", false);
        JSONUtil.put(object, "type", "A");
        OkHttpClientManager.postAsynJson(apiClients.sendVerificationCodeForRegister(), object.toString(), callback);

    }

    public void getUserCampaignInfo(OkHttpClientManager.ResultCallback<BaseBean<GetUserCampaignBean>> callback) {
        ApiClients apiClients = new ApiClients();
        OkHttpClientManager.getAsyn(apiClients.getcampaigninfo(), callback);
    }

    public void checkNameExist(String phone, OkHttpClientManager.ResultCallback<BaseBean<MemberBean>> callback) {
        ApiClients apiClients = new ApiClients();
        OkHttpClientManager.getAsyn(apiClients.checkNameExist(phone), callback);
    }

    public void refreshCodeImage(String phone, OkHttpClientManager.ResultCallback<BaseBean<SendCodeBean>> callback) {
        ApiClients apiClients = new ApiClients();
        OkHttpClientManager.getAsyn(apiClients.sendVerificationCode(phone, true), callback);
    }

    //校验图形验证码
    public void checkImageCode(String imgCode, String phone, OkHttpClientManager.ResultCallback<BaseBean<SendCodeBean>> callback) {
        ApiClients apiClients = new ApiClients();
        // getCheckInfo takes phone first, then imgCode, which is the reverse of this method's
        // parameter order.
        OkHttpClientManager.getAsyn(apiClients.getCheckInfo(phone, imgCode), callback);
    }

    public void checkImageCodeForRegister(String imgCode, String phone, OkHttpClientManager.ResultCallback<BaseBeanNew<SendCodeBean>> callback) {
        // JSON body with mobilePhone, imgCode and type "A", the same type as sendSMSNewRegister.
        JSONObject object = new JSONObject();
        JSONUtil.put(object, "mobilePhone", phone);
        JSONUtil.put(object, "imgCode", imgCode);
        JSONUtil.put(object, "type", "A");
        OkHttpClientManager.postAsynJson(new ApiClients().getCheckInfoForRegister(), object.toString(), callback);
    }

    /**
     * Sets user variables CS1 to CS4 from the bean, then tracks "register" when isRegisster is
     * true and "login" otherwise, with the same six attributes. The bean must be non-null, because
     * its getters are called before any try block.
     */
    public void growingId(boolean isRegisster, GetUserCampaignBean getUserCampaignBean) {
        // 这边bean中对应的字段应该与接口中的一四为一致的
        growingIO.setCS1("user_id", getUserCampaignBean.getUserId());
        growingIO.setCS2("user_pi", getUserCampaignBean.getChannel());
        growingIO.setCS3("user_campaign", getUserCampaignBean.getCampaign());
        growingIO.setCS4("user_keywords", getUserCampaignBean.getKeywords());
        // Both branches build identical data except for the version lookup. The register path
        // passes Utils.getContext() to Utils.getVersion, and the login path calls it with no
        // argument.
        if (isRegisster) {
            // 具体属性名称需和growingIO配置一直
            JSONObject data = null;
            try {
                data = new JSONObject();
                data.put("OS", "Android");
                data.put("Version", Utils.getVersion(Utils.getContext()));
                data.put("user_campaign", getUserCampaignBean.getCampaign());
                data.put("user_id", getUserCampaignBean.getUserId());
                data.put("user_pi", getUserCampaignBean.getChannel());
                data.put("user_keywords", getUserCampaignBean.getKeywords());
                growingIO.track("register", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 具体属性名称需和growingIO配置一直
            JSONObject data = null;
            try {
                data = new JSONObject();
                data.put("OS", "Android");
                data.put("Version", Utils.getVersion());
                data.put("user_campaign", getUserCampaignBean.getCampaign());
                data.put("user_id", getUserCampaignBean.getUserId());
                data.put("user_pi", getUserCampaignBean.getChannel());
                data.put("user_keywords", getUserCampaignBean.getKeywords());
                growingIO.track("login", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
