/*
 * Builds a home-page analytics record for a click or add-to-cart and sends it through
 * EventNetUtils. A constructor stores the jump type, the clicked object, the X, Y and parent-Y
 * positions, and an action that defaults to EVENT_JUMP. post() then turns these into a
 * HomeEventBean, wraps it in a ParameterBean and hands it off. getParamters builds the same bean
 * from explicit arguments without sending it.
 */
package com.velnerel.wochu.model.event;

import android.content.Context;

/**
 * 用于事件分析
 */
public class EventModel {

    // 事件类型  OPEN(0,"打开首页"),
    // JUMP(1,"跳转"),
    // ADD(2,"加车");
    public static final int EVENT_NONE = 0;
    public static final int EVENT_JUMP = 1;
    public static final int EVENT_ADD = 2;


    // 首页
    public static final String EVENT_TYPE_HOME = "1";

    public static final String EVENT_TYPE_HOME_INDEX_1 = "1";
    public static final String EVENT_TYPE_HOME_INDEX_2 = "2";
    public static final String EVENT_TYPE_HOME_INDEX_3 = "3";

    /**
     * Both constructors overwrite this. The six-argument constructor always sets EVENT_JUMP.
     */
    private int action = EVENT_JUMP;
    private Context mContext;
    private int jumpType;//1：跳转首页 ,2：跳转推荐页，3：跳转地域页,5：跳转专题页,6>7:跳转搜索结果页,8：跳转详情页,9：发起拼团,10：参与拼团(分享原团）,11：拼团中心,12:无操作，  13:跳转到拼团详情
    /**
     * Sent as dataInfo in its String.valueOf form. When it is null, dataInfo is left unset.
     */
    private Object mObject;
    private String parentY;
    private String positionX;
    private String positionY;


    /**
     * Click form: action is fixed to EVENT_JUMP. The last argument is the parent Y, coming after X
     * and Y.
     */
    public EventModel(Context context, int jumpType, Object object, String positionX, String positionY, String parnetY) {
        mContext = context;
        this.jumpType = jumpType;
        mObject = object;
        this.parentY = parnetY;
        this.positionX = positionX;
        this.positionY = positionY;
        action = EVENT_JUMP;
    }

    /**
     * Same as above, but the caller picks the action, for example EVENT_ADD for an add-to-cart.
     */
    public EventModel(Context context, int jumpType, Object object, String positionX, String positionY, String parnetY, int action) {
        mContext = context;
        this.jumpType = jumpType;
        mObject = object;
        this.parentY = parnetY;
        this.positionX = positionX;
        this.positionY = positionY;
        this.action = action;
    }


    public void post() {

        // Every listed jump type sends with page EVENT_TYPE_HOME. A jump type outside 1–3 and
        // 5–13, such as 4, matches no case and nothing is sent. For example, jumpType 8 with
        // action 2 sends action 2 with page "1".
        switch (jumpType) {
            case 1:
                post(action, positionX, positionY, parentY, EVENT_TYPE_HOME);
                break;
            case 2:
                post(action, positionX, positionY, parentY, EVENT_TYPE_HOME);
                break;
            case 3:
                post(action, positionX, positionY, parentY, EVENT_TYPE_HOME);
                break;
            case 5:
                post(action, positionX, positionY, parentY, EVENT_TYPE_HOME);
                break;
            case 6:
                post(action, positionX, positionY, parentY, EVENT_TYPE_HOME);
                break;
            case 7:
                post(action, positionX, positionY, parentY, EVENT_TYPE_HOME);
                break;
            case 8:
                post(action, positionX, positionY, parentY, EVENT_TYPE_HOME);
                break;
            case 9:
                post(action, positionX, positionY, parentY, EVENT_TYPE_HOME);
                break;
            case 10:
                post(action, positionX, positionY, parentY, EVENT_TYPE_HOME);
                break;
            case 11:
                post(action, positionX, positionY, parentY, EVENT_TYPE_HOME);
                break;
            case 12:
                post(action, positionX, positionY, parentY, EVENT_TYPE_HOME);
                break;
            case 13:
                post(action, positionX, positionY, parentY, EVENT_TYPE_HOME);
                break;
        }
    }


    /**
     * mObject is read from the field, while the other values come in as arguments.
     */
    private void post(int action, String positionX, String positionY, String parnetY, String page) {

        HomeEventBean homeEventBean = new HomeEventBean();
        homeEventBean.setAction(action);
        homeEventBean.setPositionX(positionX);
        homeEventBean.setPositionY(positionY);
        if (mObject != null) {
            homeEventBean.setDataInfo(String.valueOf(mObject));
        }
        homeEventBean.setParentY(parnetY);
        homeEventBean.setPage(page);

        ParameterBean<HomeEventBean> parameterBean = new ParameterBean<>();
        parameterBean.setParameters(homeEventBean);

        // The bean is nested under parameters and passed to the EventNetUtils singleton for
        // sending.
        EventNetUtils.getInstance().post(parameterBean);
    }

    /**
     * Returns a filled bean without sending it. Unlike post(), dataInfo is taken as given, null
     * included, and no fields of this object are read.
     */
    public HomeEventBean getParamters(int action, String positionX, String positionY, String dataInfo,
                                      String parnetY, String page) {

        HomeEventBean homeEventBean = new HomeEventBean();
        homeEventBean.setAction(action);
        homeEventBean.setPositionX(positionX);
        homeEventBean.setPositionY(positionY);
        homeEventBean.setDataInfo(dataInfo);
        homeEventBean.setParentY(parnetY);
        homeEventBean.setPage(page);

        return homeEventBean;
    }
}
