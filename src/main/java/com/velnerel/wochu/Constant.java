/*
 * Gathers the app's fixed values in one place: relative server action paths grouped by area (user,
 * order, goods, cart, favourites, address, sharing), configuration file locations for three
 * environments, header and parameter names, value type codes and a goods category enum. Nearly
 * every field is a compile-time literal. PATH_APPCONFIG and fp are built from the external storage
 * directory when the class is first loaded, and environment is the only field that can be
 * reassigned. DemoApplication builds its request header from AUTHORIZATION and BEARER, deletes fp
 * when a login is cleared, and places its image cache under urlImgCache.
 */
package com.velnerel.wochu;

import android.os.Environment;

import java.io.File;

public class Constant {
    /**
     * Keeps its trailing space because it is put directly in front of the access token, so a token
     * abc becomes the header value "Bearer abc".
     */
    public static final String BEARER = "Bearer ";

    public static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * 登陆API后返回 Token的key
     */
    public static final String AUTHORIZATION = "authorization";

    /**
     * Key strings for an update package's download address and file name; whatever writes and
     * reads these values must use exactly these spellings.
     */
    public static final String KEY_APK_URL = "apk_url";
    public static final String KEY_APK_NAME = "apk_name";

    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String ACCOUNT_REMOVED = "account_removed";

    /**
     * Attribute keys for marking a message as a video call or a voice call.
     */
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

    //调用登陆接口需要的参数
    public static final String LOGIN_USERNAME = "userName";
    public static final String LOGIN_PASSWORD = "password";

    public static final int PAGE_SIZE = 10;
    public static final String PHONE = "4000000000";

    /**
     * These payment paths carry no trailing '?', unlike most of the user and order paths below, so
     * any parameters must be sent another way or joined with their own '?'.
     */
    public static final String IS_CCB_PAY_SUCCESS = "UserAppPay/WhetherPayByOrderNo";
    public static final String URL_CCB_PAY = "UserAppPay/CCBPay";
    public static final String REBUILD_ORDER_NUMBER = "UserAppPay/WXQueryUerOrder";

    public static final String urlHead = "drawable://2130837633";
    /**
     * Relative directory name that DemoApplication.initImageLoader passes to
     * StorageUtils.getOwnCacheDirectory, so the image disk cache is kept under this sub-path.
     */
    public static final String urlImgCache = "Wochu/imageloader/Cache";
    public static final String urlPay = "Alipay/notify_url.aspx";                            //支付宝回调
    /**
     * 微信支付回调
     */
    public static final String WEIXIN_API_SERVER = "Pay/WeiXin/notify_url.aspx";

    /**
     * Underscore-wrapped identifier strings; anything that matches on them must use these exact
     * values, since any other spelling would never match.
     */
    public static final String ACTION_NAME_SHIPPING_WAY = "_shippingWayReceiver_";
    public static final String ACTION_NAME_SHIPPING_AREA = "_shippingAreaReceiver_";
    public static final String ACTION_NAME_REFRESH_LOGIN = "_refreshLogin_";
    public static final String ACTION_NAME_REFRESH_INTEGRAL = "_refreshIntegral_";

    public static final String URL_ADD_MOBILE_LOG = "UserAppUser/AddMobileLog";

    public static final String URL_AFTER_SALES_PROGRESS_STATE = "UserAppOrder/GetRestoreGoods";//查询售后服务进度状态
    public static final String URL_AFTER_SALES_DATA_UPLOAD = "UserAppOrder/AddRestoreGoods";//售后服务资料上传

    /**
     * Action paths in this block carry no host, so a base address must be put in front of them,
     * with URL_SPLITTER as the '/' joiner. A trailing '?' means the text appended next becomes the
     * query string, e.g. URL_LOGIN + "a=1" gives "Token?a=1".
     */
    public static final String URL_LOGIN = "Token?";
    public static final String URL_SPLITTER = "/";
    public static final String URL_USER = "UserAppUser/";
    public static final String URL_TEL_EXIST = "UserAppUser/CheckTelExist?";//验证手机号是否已经存在
    public static final String URL_UPDATE = "UserAppUser/Update?";//修改用户信息
    public static final String URL_UPDATE_PWD = "UserAppUser/UpdatePassword?";//修改用户密码
    public static final String URL_SEND_SMS = "UserAppUser/SendSMS?";//1：发送短信, 2：更新用户手机号
    public static final String URL_SEND_SMS_FORGET = "UserAppUser/SendForgetPwdSMS?";
    public static final String URL_RESET_PWD = "UserAppUser/ResetPassword?";
    public static final String URL_GET_REGION = "UserAppUser/GetKeyValueRegionsByParentId?";//获取配送范围(pid=参数)
    public static final String URL_GET_REGION_BY_DISTRICT_NAME = "UserAppAddress/GetRegionByDistrictName";
    public static final String URL_GET_GETREGIONS = "UserAppUser/GetRegions";//获取所有区域


    public static final String URL_CREATE = "UserAppUser/Create?";
    public static final String URL_CHECK_CODE = "UserAppUser/GetCaptchaCode?";//获取验证码
    /**
     * Ends in "Id=", so the captcha id is appended directly as that parameter's value.
     */
    public static final String URL_CET_CODE = "Common/Captcha.aspx?Id=";

    public static final String URL_GET_COMMENTS = "UserAppGoods/GetComments?";//获取评论
    public static final String URL_GET_COMMENTS_ORDER = "UserAppGoods/InsertComments";
    public static final String URL_GET_POSITION_MARK = "UserAppOrder/GetPositionMark";
    public static final String URL_GET_PAY_POINTS = "UserAppUser/GetPayPoints?";//可提现积分接口
    public static final String URL_GET_PAYPOINT_LIST = "UserAppUser/GetPayPointDetails?";//可提现积分详细
    public static final String URL_CREDIT = "UserAppUser/Recharge?";//米兜充值
    public static final String URL_CREDIT_TIPS = "UserAppGoods/RechargeDescription?";//米兜充值提示
    public static final String URL_CREDIT_MAYMENT = "UserAppOrder/GetLimitListPayments?";
    public static final String URL_ALIPAY_CREDIT = "UserAppOrder/VirtualGoodsCreateOrder";

    //--------------------------------------------订单----------------------------------------
    public static final String URL_ORDER = "UserAppOrder/";
    public static final String URL_ORDER_CENTER_COUNT = "UserAppOrder/GetUserCenterCountData?";//获取各种状态数量
    public static final String URL_ORDER_LIST = "UserAppOrder/List?"; //获取订单列表
    //---订单确认页面--
    public static final String URL_ORDER_CREATE = "UserAppOrder/Create?"; //下单
    public static final String URL_ORDER_SHIPPING_TIME = "UserAppOrder/GetShippingTimeInfo?"; //获取送货时间
    public static final String URL_ORDER_SHIPPING_MODES = "UserAppOrder/ListShippingModes?";
    public static final String URL_ORDER_ACTION = "UserAppOrder/BatchAction?"; //订单状态处理
    public static final String URL_ORDER_COMPLETE = "UserAppOrder/Complete?"; //订单完成
    public static final String URL_ORDER_PAY_MENTS = "UserAppOrder/ListPayments?"; //获取支付方式
    public static final String URL_ORDER_PAY_TYPE = "UserAppOrder/SelectPayType?"; //立即支付

    public static final String URL_ORDER_PAY_INFO = "UserAppOrder/GetInitPayInfo?"; //获取订单支付信息
    public static final String URL_ORDER_SHIPPING_DATE = "UserAppOrder/GetShippingDateInfo"; //获取当前送货日期
    /**
     * Points at a static JSON file instead of an action like its neighbours.
     */
    public static final String URL_GET_LOGISTICS_STATE = "json/DeliOpen.json";//获取物流信息
    public static final String LOOK_DISTRIBUTION_DETAIL="UserAppOrder/GetOrderLogisticsStatusList";//获取配送轨迹

    public static final String URL_GET_USER_COUPON_LIST = "UserAppUser/GetUserCenterCouponCodeList";           //获取用户优惠券列表
    public static final String URL_GET_COUPON_PAYMENT_LIST = "UserAppOrder/GetOrderAvailableCouponCodeList";          //获取可使用的优惠券列表
    public static final String URL_USE_COUPON_BY_NUMBER = "UserAppOrder/UseCouponByCouponNo";      //使用优惠券

    public static final String URL_GET_HOT_SEARCH = "UserAppGoods/ListKeywords"; //获取热搜词

    public static final String URL_ARTICLE = "ActivityInfo/";
    public static final String URL_GET_ARTICLE = "ActivityInfo/GetArticleByArticleId?";
    public static final String URL_GET_ARTICLE_NOTIFY = "ActivityInfo/GetArticleList";

    //程序版本
    public static final String URL_GET_VERSION = "Config/GetVersion";

    /**
     * --------------------------------------商品分类------------------------------------------
     */

    public static final String URL_GOODS_CATEGORY = "UserAppGoodsCategory/";

    /**
     * --------------------------------------商品信息------------------------------------------
     */

    //商品
    public static final String URL_GOODS = "UserAppGoods/";
    public static final String URL_GET_GOODS_HOME = "UserAppGoods/GetCIndexShelfContent";//获取商品货架列表,首页货架
    public static final String URL_GET_HOME_ADS = "UserAppGoods/GetCIndexSwiperContent";//获取商品广告列表,首页广告
    public static final String URL_GET_GOODS_DETAIL = "UserAppGoods/Get?";//获取商品详细
    public static final String URL_FLASH_SALES = "UserAppGoods/GetFlashSaleGoodsList";//抢购
    public static final String URL_FRESH = "UserAppGoods/GetFlashSaleGoodsPoopList";//鲜榨汁
    public static final String URL_GET_DEFAULT_DATE_INFO = "UserAppCart/GetLoadHomeSameDayInfo";//首页获取收货地址和配送时间
    public static final String URL_PRESELL = "UserAppGoods/GetPreSaleGoodsList";//新品预售
    public static final String URL_PRESELL_ORDER = "UserAppOrder/PreSaleGoodsCreateOrder";
    public static final String URL_GET_PRICE_LIST = "UserAppGoods/VirtualGoodsList";

    //检索
    public static final String URL_SEARCH = "UserAppSearch/";
    /**
     * The search result path lives under the goods area, not under URL_SEARCH.
     */
    public static final String URL_GET_SEARCH_RES = "UserAppGoods/List";//检索结果
    public static final String URL_GET_GOODS_RIGHT = "UserAppSearch/SearchGoods";

    /**
     * --------------------------------------商品购物车------------------------------------------
     */
    public static final String URL_GOODS_CART = "UserAppCart/";
    public static final String URL_CART_COUNT = "UserAppCart/GetCartGoodsCount?";   //获取购物车商品数量
    public static final String URL_CART_ADD = "UserAppCart/AddToCart?";   //添加到购物车
    public static final String URL_CART_UPDATE = "UserAppCart/Update?";   //跟新购物车
    public static final String URL_CART_LIST = "UserAppCart/List?";   //购物车列表
    public static final String URL_CART_ACTION = "UserAppCart/BatchAction?";     //购物车操作


    public static final String URL_UPDATE_IMM_DATE_INFO = "UserAppCart/UpdateSameDayInfo";
    public static final String URL_IMM_DATA = "UserAppCart/GetSameDayAdressAndShippingDateList";//获取当日配送日期、配送时间段、收货地址列表

    public static final String URL_SHOPPING_CART_ACCOUNT = "UserAppCart/GetCartPromotionVerification";

    /**
     * --------------------------------------商品收藏------------------------------------------
     */

    public static final String URL_GOODS_COLLECT = "UserAppGoodsCollect/";
    public static final String URL_COLLECT_LIST = "UserAppGoodsCollect/List?";   //收藏列表
    public static final String URL_COLLECT_ACTION = "UserAppGoodsCollect/BatchAction?";     //收藏操作
    public static final String URL_COLLECT_CRETAE = "UserAppGoodsCollect/Create?";

    /**
     * --------------------------------------商品收货地址------------------------------------------
     */
    public static final String URL_GOODS_ADDRESS = "UserAppAddress/";
    public static final String URL_ADDRESS_LIST = "UserAppAddress/ListByUserId";   //收货地址列表
    public static final String URL_ADDRESS_BYID = "UserAppAddress/getbyid?";     //收货地址根据ID查询
    public static final String URL_ADDRESS_CREATE = "UserAppAddress/Create?";
    public static final String URL_ADDRESS_DELETE = "UserAppAddress/BatchAction?";
    public static final String URL_ADDRESS_UPDATE = "UserAppAddress/update?";    //修改
    /**
     * The ...New paths form a second set alongside the ones above: list, by-id, create and update
     * each have a New counterpart, but the delete path does not.
     */
    public static final String URL_ADDRESS_NEW_LIST = "UserAppAddress/ListByUserIdNew";
    public static final String URL_ADDRESS_NEW_BYID = "UserAppAddress/getbyidNew?";
    public static final String URL_ADDRESS_NEW_CREATE = "UserAppAddress/CreateNew?";
    public static final String URL_ADDRESS_NEW_UPDATE = "UserAppAddress/updateNew?";//修改

    //旧友分享接口
    public static final String URL_OLD_FRIEND_SHARE = "UserAppShare/GetShareUrl?ShareType=";   //分享
    /**
     * Ends in "key=", so the key is appended directly. URL_OLD_FRIEND_SHARE likewise ends in
     * "ShareType=" and expects the share type to follow.
     */
    public static final String URL_OLD_FRIEND_SHARE_SUCCESS = "UserAppShare/SendMsg?key=";
    public static final String URL_OLD_FRIEND_GET_H5 = "UserAppShare/GetShareIndex";            //获取H5
    public static final String URL_OLD_FRIEND_GET_H5_GROUPON = "UserAppShare/getGroupbuyingSharingConfig";//获取团购H5

    public static final String URL_GET_INVITE_NUM = "UserAppUser/GetInviteCodebyUserId";//获取邀请码

    /**
     * 配置文件的URL(正式环境)
     */
    public static final String urlAppConfig = "http://www.shop.example/app/V2/appConfig.xml";

    /**
     * 配置文件的URL(开发环境)
     */
    public static final String urlDevelopConfig = "http://203.0.113.10:8055/app/V2/appConfig.xml";

    /**
     * 配置文件的URL(测试环境)
     */
    public static final String urlTestConfig = "http://192.168.15.153:9999/app/V2/appConfig.xml";

    /**
     * 配置文件存放路径
     */
    public static final String PATH_APPCONFIG = Environment.getExternalStorageDirectory() +
            File.separator + "Wochu" + File.separator + "appConfig" + File.separator;

    /**
     * 当前运行环境
     */
    public static String environment = "release";

    /**
     * Resolved once, at class load, to wochu.txt at the root of external storage.
     * DemoApplication.cleanLoginInfo deletes this file on logout when it exists.
     */
    public static final File fp = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "wochu.txt");

    // 类型
    public static final int TYPE_String = 1;
    /**
     * Together with TYPE_String these are the consecutive codes 1 to 4; code that switches on them
     * depends on the four staying distinct.
     */
    public static final int TYPE_Int = 2;
    public static final int TYPE_Long = 3;
    public static final int TYPE_Double = 4;



    /**
     * Pairs each goods category id with its display name. The ids do not follow declaration order
     * (GOODS_8 is 812, GOODS_9 is 806, GOODS_10 is 788), so ordinal() does not track the id, and
     * finding a category by id means scanning values() and comparing getGoodsId().
     */
    public enum GoodsType {
        GOODS_1(648, "净菜"), GOODS_2(691, "蔬菜"), GOODS_3(722, "肉类"), GOODS_4(726, "水果"),
        GOODS_5(739, "禽类"), GOODS_6(758, "水产"), GOODS_7(759, "豆乳蛋"), GOODS_8(812, "面点"),
        GOODS_9(806, "粮油"), GOODS_10(788, "套餐");

        /**
         * Set only by the constructor, and the enum offers getters only, so each constant keeps
         * the id and name given in its declaration.
         */
        private int goodsId;
        private String goodsName;

        GoodsType(int goodsId, String goodsName) {
            this.goodsId = goodsId;
            this.goodsName = goodsName;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }
    }
}
