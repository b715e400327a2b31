/*
 * Opens the screen a banner points to. A caller builds one instance with a context, a numeric jump
 * type and a payload, then calls jumpLogic. jumpLogic turns the payload into a string and starts
 * the matching activity with it as an extra. Web pages, single goods, category lists, goods lists
 * and group pages are handled; type 4 and any type outside the constants start nothing.
 */
package com.velnerel.wochu.utils.newpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velnerel.wochu.beans.main.ActivitiesInfo;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.activity.group.GroupAct;
import com.velnerel.wochu.ui.activity.main.ActivitiesAct;
import com.velnerel.wochu.ui.common.WebviewAct;

public class BannerJumpLogicUtil {
    public static final int JUMP_TYPE_WEBPAGE = 1;      // 网页
    public static final int JUMP_TYPE_GOODS_NUMBER = 2; // 商品号
    public static final int JUMP_TYPE_GOODS_LIST = 3;   // 商品列表
    public static final int JUMP_TYPE_GOODS_SECKILL = 4; // 秒杀
    public static final int JUMP_TYPE_GROUP_PURCHASE = 5;   // 团购
    public static final int JUMP_TYPE_GROUP = 6;   // 团购页面

    private Context mContext;
    private Object mObject;

    /**
     * object may be any value. Every jump passes String.valueOf(object), so a null payload arrives
     * as the text "null".
     */
    public BannerJumpLogicUtil(Context context, int jumpType, Object object) {
        mContext = context;
        this.jumpType = jumpType;
        mObject = object;
    }

    private int jumpType;


    public void jumpLogic(){
        switch (jumpType){

            case JUMP_TYPE_WEBPAGE:
                toWebpage(String.valueOf(mObject));
                break;
            case JUMP_TYPE_GOODS_NUMBER:
                toGoodsNum(String.valueOf(mObject));
                break;
            // Type 3 goes to the category screen, which receives category extras besides the
            // keyword.
            case JUMP_TYPE_GOODS_LIST:
                toCategoryNum(String.valueOf(mObject));
                break;
            // Type 5 opens the same ActivitiesAct screen with the payload only as a keyword,
            // without the category extras type 3 adds.
            case JUMP_TYPE_GROUP_PURCHASE:
                toGoodsList(String.valueOf(mObject));
                break;
            case JUMP_TYPE_GROUP:
                toGroup(String.valueOf(mObject));
                break;

        }
    }

    /**
     * The group screen receives the payload as a URL under INTENT_URL.
     */
    private void toGroup(String object) {
        Intent groupIntent = new Intent(mContext, GroupAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_URL", object);
        groupIntent.putExtras(bundle);
        mContext.startActivity(groupIntent);
    }

    //跳转到分类列表
    private void toCategoryNum(String object){
        Intent intent = new Intent(mContext, ActivitiesAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_ACTIVITIES_ACT_category_id", object);
        bundle.putString("INTENT_ACTIVITIES_ACT_CATEGORY_ID_type", "categoryId");
        // The id is passed twice: once as a plain string marked with type "categoryId", and once
        // wrapped in ActivitiesInfo under the keyword key.
        ActivitiesInfo activitiesInfo = new ActivitiesInfo(object);
        bundle.putSerializable("INTENT_ACTIVITIES_ACT_KEYWORD", activitiesInfo);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    //跳转到商品列表
    private void toGoodsList(String object){

        Intent intent = new Intent(mContext, ActivitiesAct.class);
        Bundle bundle = new Bundle();


        ActivitiesInfo activitiesInfo = new ActivitiesInfo(object);
        bundle.putSerializable("INTENT_ACTIVITIES_ACT_KEYWORD", activitiesInfo);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    //跳转到商品单个
    private void toGoodsNum(String object){
        Intent intent = new Intent(mContext, GoodsDetActivity.class);
        intent.putExtra("goodsGuid", object);
        mContext.startActivity(intent);
    }

    //跳转到H5
    private void toWebpage(String object){

        Intent intent = new Intent(mContext, WebviewAct.class);
        // An empty title is passed, and the payload string is used as the page URL.
        intent.putExtra("webview_title", "");
        intent.putExtra("webview_url", object);
        mContext.startActivity(intent);
    }


    /**
     * The intent is built with the given context but started from mContext.
     */
    public void intentTo(Context context, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context,cls);
        mContext.startActivity(intent);
    }
}
