/*
 * Routes a tap on a home-page entry to the screen its jump type names, and gives each type a
 * display label through getTypeName. A caller creates one instance with a context, a jump type and
 * a payload, then calls jumpLogic. With no network, jumpLogic only shows a toast; otherwise it
 * starts an activity, turning the payload into a string where one is needed. Recharge and
 * invite-friend first check login and send logged-out users to the login screen. Invite-friend
 * also fetches share data asynchronously and opens its screen only when that request succeeds.
 */
package com.velnerel.wochu.utils.newpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.main.ActivitiesInfo;
import com.velnerel.wochu.beans.main.GetShareIndexInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.activity.goods.view.OptionalPackageAct;
import com.velnerel.wochu.ui.activity.goods.view.OptionalPackageDetailAct;
import com.velnerel.wochu.ui.activity.group.GroupAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.activity.main.ActivitiesAct;
import com.velnerel.wochu.ui.activity.main.view.InviteFriendAct;
import com.velnerel.wochu.ui.activity.mine.view.WochuRechargeAct;
import com.velnerel.wochu.ui.common.WebviewAct;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.util.ToastUtil;
import com.velnerel.wochu.utils.Util;

import okhttp3.Request;

public class NewPageJumpLogicUtil {

    public static final int JUMP_TYPE_WEBPAGE = 1;      // 网页
    public static final int JUMP_TYPE_GOODS_NUMBER = 2; // 商品号
    public static final int JUMP_TYPE_GOODS_LIST = 3;   // 商品列表
    public static final int JUMP_TYPE_GOODS_SECKILL = 4; // 秒杀
    public static final int JUMP_TYPE_GROUP_PURCHASE = 5;   // 团购
    public static final int JUMP_TYPE_GOODS_CATEGORY_NUMBER = 6; // 商品分类号
    public static final int JUMP_TYPE_NEW_GROUP_PURCHASE = 7;  // 新团购
    public static final int JUMP_TYPE_PACKAGE_LIST = 8;    //套餐列表
    public static final int JUMP_TYPE_PACKAGE_DETAIL = 9;   //套餐详情
    public static final int JUMP_ALL_CATEGORY = 10;     //所有分类
    public static final int JUMP_INVITE_FRIEND = 11;    //邀请好友
    public static final int JUMP_CHARGE = 12;    //充值
    public static final int JUMP_TYPE_REGITER = 13;

    private Context mContext;
    private Object mObject;

    /**
     * object may be any value. String.valueOf turns a null payload into the text "null" before it
     * reaches the jump methods.
     */
    public NewPageJumpLogicUtil(Context context, int jumpType, Object object) {
        mContext = context;
        this.jumpType = jumpType;
        mObject = object;
    }

    private int jumpType;

    public void jumpLogic() {

        // Connectivity is checked once before any branch, so every jump is blocked offline, even
        // one that needs no data.
        if (NetUtils.isConnected(mContext)) {
            switch (jumpType) {

                // Seckill (type 4) has a case but starts nothing. Types outside 1 to 13 also match
                // no case and do nothing.
                case JUMP_TYPE_GOODS_SECKILL:

                    break;

                case JUMP_TYPE_WEBPAGE:
                    toWebpage(String.valueOf(mObject));
                    break;
                case JUMP_TYPE_GOODS_NUMBER:
                    toGoodsNum(String.valueOf(mObject));
                    break;
                case JUMP_TYPE_GOODS_CATEGORY_NUMBER:
                    toCategoryNum(String.valueOf(mObject));
                    break;
                case JUMP_TYPE_GOODS_LIST:
                    toGoodsList(String.valueOf(mObject));
                    break;
                case JUMP_TYPE_GROUP_PURCHASE:
                    toGroupPurchaes(String.valueOf(mObject));
                    break;
                case JUMP_TYPE_NEW_GROUP_PURCHASE:
                    toNewGroupPurchaes(String.valueOf(mObject));
                    break;
                case JUMP_TYPE_PACKAGE_LIST:
                    intentTo(mContext, OptionalPackageAct.class);
                    break;
                case JUMP_TYPE_PACKAGE_DETAIL:
                    // Package detail payloads carry the package id before a ':', and getRightPid
                    // extracts it as an int.
                    toPackageDetail(getRightPid(String.valueOf(mObject)));
                    break;
                case JUMP_ALL_CATEGORY:
                    toAllCategory();
                    break;
                case JUMP_INVITE_FRIEND:
                    toInviteFriend();
                    break;

                case JUMP_CHARGE:
                    toCharge();
                    break;
                // Type 13 always opens the login screen, whatever the payload.
                case JUMP_TYPE_REGITER:
                    toLogin();
                    break;
            }
        } else {
            ToastUtil.makeText(mContext, mContext.getString(R.string.net_no)).show();
        }

    }

    private void toLogin() {
        Intent intent = new Intent(mContext, MyLoginAct.class);
        mContext.startActivity(intent);
    }

    private void toCharge() {
        // The login state comes from the application object. Logged-out users get the login screen
        // instead of recharge.
        if (Util.getMyApplication(mContext).isLogin()) {
            mContext.startActivity(new Intent(mContext, WochuRechargeAct.class));
        } else {
            intentTo(mContext, MyLoginAct.class);
        }
    }

    //邀请好友
    private void toInviteFriend() {
        if (Util.getMyApplication(mContext).isLogin()) {
            getInviteFriendDatas();
        } else {
            intentTo(mContext, MyLoginAct.class);
        }
    }

    //获得数据，进入邀请好友界面
    private void getInviteFriendDatas() {
        // Connectivity is checked again here; if the network has dropped, nothing opens and no
        // toast is shown.
        if (NetUtils.isConnected(mContext)) {
            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.getAsyn(apiClients.getShareIndex(), new OkHttpClientManager.ResultCallback<BaseBean<GetShareIndexInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                // Errors are only printed, so the user sees no message and no screen opens.
                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onResponse(BaseBean<GetShareIndexInfo> data) {
                    // A server-side error shows the server's message as a toast and stops before
                    // the screen opens.
                    if (data.isHasError()) {
                        ToastUtil.makeText(mContext, data.getErrorMessage()).show();
                        return;
                    }
                    Intent intent = new Intent(mContext, InviteFriendAct.class);
                    Bundle bundle = new Bundle();
                    // The fetched GetShareIndexInfo is passed whole under
                    // intent_invite_friend_act, with source set to 1.
                    bundle.putSerializable("intent_invite_friend_act", data.getData());
                    bundle.putInt("source", 1);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private void toAllCategory() {
        Intent intent = new Intent(mContext, MainAct.class);
        // MainAct is opened with currentPos set to 2 rather than opening a separate category
        // screen.
        intent.putExtra("currentPos", 2);
        mContext.startActivity(intent);
    }

    //取':'之前的部分作为套餐id
    private Integer getRightPid(String packageId) {
        // Keeps the text before the first ':', so "25:abc" gives "25", and 0 is handed to
        // StringUtils.toInt as its default. The payload must contain ':', because indexOf returns
        // -1 otherwise and substring throws.
        String id = packageId.substring(0, packageId.indexOf(":"));
        return StringUtils.toInt(id, 0);
    }

    //跳转到套餐详情
    private void toPackageDetail(Integer object) {
        Intent intent = new Intent(mContext, OptionalPackageDetailAct.class);
        Bundle bundle = new Bundle();
        bundle.putInt("packageId", object);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    //跳转到新团购
    private void toNewGroupPurchaes(String url) {
        // Types 5 and 7 both open GroupAct with the payload under INTENT_URL.
        Intent Intent = new Intent(mContext, GroupAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_URL", url);
        Intent.putExtras(bundle);
        mContext.startActivity(Intent);
    }

    //跳转到分类列表
    private void toCategoryNum(String object) {
        Intent intent = new Intent(mContext, ActivitiesAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_ACTIVITIES_ACT_category_id", object);
        bundle.putString("INTENT_ACTIVITIES_ACT_CATEGORY_ID_type", "categoryId");
        ActivitiesInfo activitiesInfo = new ActivitiesInfo(object);
        bundle.putSerializable("INTENT_ACTIVITIES_ACT_KEYWORD", activitiesInfo);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    //跳转到团购
    private void toGroupPurchaes(String object) {

        Intent groupIntent = new Intent(mContext, GroupAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_URL", object);
        groupIntent.putExtras(bundle);
        mContext.startActivity(groupIntent);
    }

    //跳转到商品列表
    private void toGoodsList(String object) {

        Intent intent = new Intent(mContext, ActivitiesAct.class);
        Bundle bundle = new Bundle();
        ActivitiesInfo activitiesInfo = new ActivitiesInfo(object);
        bundle.putSerializable("INTENT_ACTIVITIES_ACT_KEYWORD", activitiesInfo);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    //跳转到商品单个
    private void toGoodsNum(String object) {
        Intent intent = new Intent(mContext, GoodsDetActivity.class);
        intent.putExtra("goodsGuid", object);
        // intent_from is set to "mainpage" so the goods page receives where it was opened from.
        intent.putExtra("intent_from", "mainpage");
        mContext.startActivity(intent);
    }

    //跳转到H5
    private void toWebpage(String object) {

        Intent intent = new Intent(mContext, WebviewAct.class);
        intent.putExtra("webview_title", "");
        intent.putExtra("webview_url", object);
        mContext.startActivity(intent);
    }


    /**
     * The intent is built with the given context but started from mContext.
     */
    public void intentTo(Context context, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        mContext.startActivity(intent);
    }

    /**
     * Maps a jump type to its display label. Types 6 and 10 share the same label, while type 13
     * and unknown types give an empty string.
     */
    public static String getTypeName(int type) {
        String strType = null;
        switch (type) {

            case JUMP_TYPE_WEBPAGE:
                strType = "h5";
                break;
            case JUMP_TYPE_GOODS_NUMBER:
                strType = "单品";
                break;
            case JUMP_TYPE_GOODS_CATEGORY_NUMBER:
                strType = "商品类别";
                break;
            case JUMP_TYPE_GOODS_LIST:
                strType = "商品列表";
                break;
            case JUMP_TYPE_GROUP_PURCHASE:
                strType = "团购";
                break;
            case JUMP_TYPE_NEW_GROUP_PURCHASE:
                strType = "新团购";
                break;
            case JUMP_TYPE_GOODS_SECKILL:
                strType = "秒杀";
                break;

            case JUMP_TYPE_PACKAGE_LIST:
                strType = "套餐列表";
                break;
            case JUMP_TYPE_PACKAGE_DETAIL:
                strType = "套餐详情";
                break;
            case JUMP_ALL_CATEGORY:
                strType = "商品类别";
                break;
            case JUMP_INVITE_FRIEND:
                strType = "邀请好友";
                break;
            case JUMP_CHARGE:
                strType = "充值";
                break;
            default:
                strType = "";
                break;

        }

        return strType;

    }
}
