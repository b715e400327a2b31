/*
 * Holds the client's network endpoints as string constants. A few base hosts are resolved once
 * through host() while the class's static fields initialize. Many server paths are joined onto one
 * of those hosts. Paths starting with "/" join straight onto a default host, since the defaults
 * carry no trailing slash. Shorter fragments without a leading slash combine with URL_DIR, URL_CMS
 * or URL_PARAMS first. Paths ending in "=" expect the caller to append a value, and a few full
 * URLs and two external-storage File locations are also fixed at class load.
 */
package com.velnerel.wochu.constant;

import android.os.Environment;

import java.io.File;

/**
 * 管理客户端链接服务器接口
 */

public class ApiConstants {


    /**
     * 请求头ContentType设置
     */
    public static final String CONTENT_TYPE = "text/json";
    /**
     * Standard JSON media type, unlike the text/json value of CONTENT_TYPE above; both are bare
     * header values with no charset parameter.
     */
    public static final String CONTENT_TYPE_APPLICATION = "application/json";

    /**
     * Built at class load from the external storage root and ending with a separator, so a file
     * name can be appended directly, e.g. PATH_APPCONFIG + "a.json" lands inside the appConfig
     * folder; building the string creates no directories.
     */
    public final static String PATH_APPCONFIG = Environment.getExternalStorageDirectory() + File.separator + "WoChu" + File.separator
            + "appConfig" + File.separator;


    /**
     * Only a File handle for wochu.txt in the external storage root; constructing it neither
     * creates nor opens the file, so code using it must cope with the file being absent.
     */
    public static final File fp = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "wochu.txt");

    /**
     * The system property "wochu.server", when set, replaces every host below (tests and the README's
     * start point it at the backend stand-in); otherwise each keeps the host given here.
     */
    public static String host(String given) {
        // System.getProperty returns the property's value when it is set, otherwise the given
        // default, so one property redirects every host at once. Each call runs while the static
        // fields initialize, so the property must be set before ApiConstants is first used;
        // setting it later changes nothing already stored.
        return System.getProperty("wochu.server", given);
    }

    /**
     * Public and non-final, so code can reassign it at run time, but any constant built from a
     * host at load time keeps the value read then. Example: this host + URL_LOGIN gives the host
     * followed by "/token", because the path supplies the slash.
     */
    public static String API_SERVER_HOST = host("https://api9.shop.example");
    /**
     * Must stay declared above URL_ALIPAY, URL_WEIXIN and URL_BEST_PAY_CLIENT: static fields
     * initialize in textual order, and reading this field earlier would yield null and build URLs
     * starting with "null". Those three are final copies, so reassigning this field later does not
     * change them.
     */
    public static String PAY_SERVER_HOST = host("https://api8.shop.example");

    /**
     * Same default as API_SERVER_HOST and CMS_HOST; when the property is set, every host field
     * holds that one value, so they differ only through their defaults or later reassignment.
     */
    public static String CART_HOST = host("https://api9.shop.example");

    /**
     * 商品搜索
     */
    public static final String CMS_SEARCHBYKETWORD = "/api/goods/searchbykeyword";


    /**
     * 修改个性签名
     */
    public static final String URL_UPDATE_ALIAS = "/client/v1/member/info/alias/update";
    /**
     * 获取个性签名
     */
    public static final String URL_GET_ALIAS = "/client/v1/member/info/alias/get";
    /**
     * 获取集团会员账号ID
     */
    public static final String URL_GET_MEMBER_ID_BY_TOKEN = "/client/v1/member/group/getGroupUrl?parameters=";
    /**
     * Endpoints ending in "?parameters=" take their query value concatenated straight after the
     * '=', so reserved characters in that value must already be URL-encoded.
     */
    public static final String URL_POINTS_LIST = "/client/v1/member/score/change/list?parameters=";
    /**
     * Same shape as URL_POINTS_LIST; URL_DIR + URL_MEMBER + URL_VOUCHER + "list" rebuilds the part
     * before its query marker.
     */
    public static final String URL_COUPON_LIST = "/client/v1/member/voucher/list?parameters=";

    /**
     * Shares its default with URL_CERTIFICATE_PHOTO and URL_USER_PROTOCOL, but those two call
     * host() themselves, so reassigning this field does not move them.
     */
    public static String IMAGE_UPLOAD_HOST = host("https://mall.shop.example");

    /**
     * The URL_NEW_HOMEPAGE note joins this host with "/api" paths; URL_CMS holds that "/api/"
     * prefix for building them.
     */
    public static String CMS_HOST = host("https://api9.shop.example");

    /**
     * Read once at load like every host field; when the property is set it holds the same value as
     * API_SERVER_HOST and the others.
     */
    public static String BASE_SERVER_HOST = host("https://pay1.shop.example");

    /**
     * Relative, with no leading slash, unlike the full notify URLs below that carry their own
     * "/Pay/" segment; joining it to a host needs the separator and parent path supplied by the
     * caller.
     */
    public static final String urlPay = "Alipay/notify_url.aspx";

    /**
     * 处理异步支付宝支付结果
     */
    public static final String URL_ALIPAY = PAY_SERVER_HOST + "/Pay/Alipay/notify_url.aspx";

    /**
     * 处理异步微信支付结果
     */
    public static final String URL_WEIXIN = PAY_SERVER_HOST + "/Pay/WeiXin/notify_url.aspx";

    /**
     * 处理翼支付支付结果
     */
    public static final String URL_BEST_PAY_CLIENT = PAY_SERVER_HOST + "/pay/bestpay/bestpayresult.aspx";

    /**
     * 获取浦发银行支付地址
     */
    public static final String GET_SPDB_PAY_URL = "/api/pay/GetPayUrl";

    /**
     * 判断订单是否已支付
     */
    public static final String URL_IS_PAYED_ORDER = "/client/v1/order/status?parameters=";


    /**
     * 启动页广告
     */
    public static final String URL_GET_WELCOME_AD = "/client/v1/app/adviertisement?parameters=";
    /**
     * 获取注册时的验证码
     */
    public static final String URL_GET_CAPTCHA_CODE = "/client/v1/member/getCaptchaCode";
    /**
     * 获取图片验证码
     */
    public static final String URL_GET_IMG_CODE = "/Common/Captcha.aspx?Id=";
    /**
     * 注册用户的手机号码
     */
    public static final String URL_REGISTER = "/client/v1/member/register";
    /**
     * 验证手机号码
     */
    public static final String URL_CHECK_CODE = "/client/v1/member/password/checkcode";
    /**
     * 检查用户名是否已存在
     */
    public static final String URL_CHECK_NAME_EXIST = "/client/v1/member/name/exists?parameters=";

    /**
     * 获取来自不同类型的顶部图
     */
    public static final String URL_GET_TOP_IMAGE_BY_TYPE = "/client/v1/app/topimage?parameters=";


    /**
     * 获取分类推荐商品列表
     */
    public static final String URL_GET_CATEGORY_RECOMMEND_LIST = "/client/v1/goods/GetCategoryRecommendList";




    /**
     * 获取会员信息
     */
    public static final String URL_GET_ACCOUNT = "/client/v1/member/account/get";

    /**
     * 获取配送地区
     */
    public static final String URL_GET_DISTRIBUTION_REGION = "/client/v1/order/shippingRegion/get";





    /**
     * 获取促销活动列表
     */
    public static final String URL_PROMOTION_LIST = "/client/v1/promotion/promotions";


    /**
     * 修改生日
     */
    public static final String URL_UPDATE_BIRTHDAY = "/client/v1/member/info/birthday/update";



    /**
     * 获取账户关联邮箱列表
     */
    public static final String URL_GET_EMAILS = "/client/v1/member/info/invoicemail";



    /**
     * 获取抬头信息
     */
    public static final String URL_INVOICE_TItlE = "/client/v1/invoicetitle/getinvoicetitlebyuser";



    /**
     * 保存发票抬头
     */
    public static final String URL_SAVE_INVOICE = "/client/v1/invoicetitle/create";

    /**
     * 订单发票相关
     */
    public static final String URL_OPEN_ORDER_INVOICE = "/client/v1/order/openorderinvoice";
    /**
     * None of these three paths, nor URL_OPEN_ORDER_INVOICE above, ends in "?parameters=", so any
     * query string is added by the caller.
     */
    public static final String URL_OPEN_ORDER_INVOICE_DETAIL = "/client/v1/order/orderinvoice";
    public static final String URL_OPEN_ORDER_INVOICE_EMAIL_RESEND = "/client/v1/order/sendorderinvoice";
    public static final String URL_OPEN_ORDER_INVOICE_EMAIL_UPDATE = "/client/v1/order/change/orderinvoiceemail";



    /**
     * Starts with "/api/", the URL_CMS prefix, rather than URL_DIR's "/client/v1/".
     */
    public static final String URL_HOMEPAGE_AD = "/api/app/homepagepop";

    /**
     * 获取优惠券
     */
    public static final String URL_VOUCHER_LIST_NEW = "/client/v1/member/voucher/list/tagType?parameters=";


    /**
     * 该接口写在CMS中，地址结构为CMS_HOST+"/api"
     */
    public static final String URL_NEW_HOMEPAGE = "/api/app/acts";


    /**
     * 充值列表
     */
    public static final String URL_RECHARGE_LIST = "recharge/list";
    /**
     * 充值卡列表
     */
    public static final String URL_RECHARGE_CDKEY_LIST = "/client/v1/member/prepaidCard?parameters=";


    /**
     * Literal equal to URL_DIR + URL_PROMOTION + "shippingPromotions".
     */
    public static final String URL_PROMOTION_FREIGHT = "/client/v1/promotion/shippingPromotions";

    /**
     * A different path from URL_ADDRESS_DEFAULT_SET ("isDefaults" versus "default"), so the two
     * constants are not interchangeable.
     */
    public static final String URL_ADDRESS_DEFAULT_SET_NEW = "/client/v1/member/address/isDefaults/set";

    /**
     * 检验图形验证码
     */
    public static final String URL_CHECK_VERIFICATIONCODE = "/client/v1/member/verificationcode/check?parameters=";

    /**
     * Shares the "/client/v1/member/verificationcode/" prefix with URL_CHECK_VERIFICATIONCODE but
     * takes no query suffix.
     */
    public static final String URL_CHECK_VERIFICATIONCODE_GETIMGURL = "/client/v1/member/verificationcode/getImgUrl";

    /**
     * 登陆的URL
     */
    public static final String URL_LOGIN = "/token";
    public static final String URL_SEND_GETINFO = "/client/v1/member/info/get";
    /**
     * A bare query pair with no leading "?" or "&"; the caller adds the separator, e.g. path + "?"
     * + URL_DEVICE.
     */
    public static final String URL_DEVICE = "deviceName=app";
    /**
     * No trailing slash, unlike URL_DIR and URL_CMS, so a following segment needs its own leading
     * "/".
     */
    public static final String URL_API_V1 = "/api/v1";


    /**
     * These three are plain paths with no query suffix; each begins with "/" and so joins directly
     * onto a host.
     */
    public static final String URL_PASSWORD_LOGIN = "/client/v1/member/login";
    public static final String URL_MEMBER_QUICK_LOGIN = "/client/v1/member/newquicklogin";
    public static final String URL_MEMBER_REGISTER = "/client/v1/member/newregester";
    /**
     * 获取验证码
     */
    public static final String URL_SEND_SMS_NEW = "/client/v1/member/sendverificationcode";


    /**
     * Pairs by path with URL_SEND_SMS_NEW: both sit under "/client/v1/member/", one ending in
     * sendverificationcode and this one in checkverificationcode.
     */
    public static final String URL_CHECK_SMS_NEW = "/client/v1/member/checkverificationcode";

    /**
     * 注销账号相关
     */
    public static final String URL_LOGOUT_CHOICE_REASON = "/client/v1/member/writtenOff";
    /**
     * Like URL_LOGOUT_CHOICE_REASON, these are plain member paths without a query suffix.
     */
    public static final String URL_LOGOUT_SEND_CODE = "/client/v1/member/sendSMSCode";
    public static final String URL_LOGOUT_VERIFY_CODE = "/client/v1/member/checkUser";

    /**
     * 证件信息页面
     */
    public static final String URL_CERTIFICATE_PHOTO = host("https://mall.shop.example") + "/h5/setUp/paperInfo.html";
    /**
     * 用户服务协议页面
     */
    public static final String URL_USER_PROTOCOL = host("https://mall.shop.example") + "/h5/setUp/serviceProtocol.html";

    /**
     * A complete URL over https. The member id is appended directly after "memberId=".
     */
    public static final String URL_NEW_GROUP = host("https://192.168.6.120:8888") + "/attendance/groupbuy/glist.jsp?deviceName=app&memberId=";


    /**
     * 搜索的URL
     */
    public static final String URL_CMS_GOODS = "goods/";
    /**
     * Holds the same "goods/" fragment as URL_CMS_GOODS; such fragments lack a leading slash and
     * take URL_DIR or URL_CMS in front, e.g. URL_CMS + URL_GOODS gives "/api/goods/".
     */
    public static final String URL_GOODS = "goods/";
    /**
     * Equals URL_CMS + URL_GOODS + "getcategoryandgoods", a CMS-prefixed path rather than a
     * "/client/v1/" one.
     */
    public static final String URL_SUBCATEGORY = "/api/goods/getcategoryandgoods";
    public static final String URL_SECOND_CATEGORY_LIST = "/client/v1/goods/GetCategoryListByMenuId?parameters=";
    public static final String URL_CATEGORY_LIST = "/client/v1/goods/GetCategoryListFromPid?parameters=";
    public static final String URL_SEARCH_BY_CATE_ID = "/client/v1/goods/SearchByCategoryId?parameters=";
    public static final String URL_SEARCH_BY_KEYWORD = "/client/v1/goods/SearchByKeyword?parameters=";
    /**
     * Unlike its neighbours it lacks "?parameters="; a caller needing a query must add the "?"
     * itself.
     */
    public static final String URL_SEARCH_BY_TAG = "/client/v1/goods/SearchByTag";
    public static final String URL_SEARCH_BY_TAGNAME = "/client/v1/goods/SearchByTagName?parameters=";
    /**
     * Same string as URL_SEARCH_BY_TAGNAME, so both names reach one endpoint.
     */
    public static final String URL_GOODS_BY_NAME = "/client/v1/goods/SearchByTagName?parameters=";


    /*商品详情URL*/
    public static final String URL_GOODS_DETAILS_BANNERS = "/client/v1/goods/imgLoopList?parameters=";
    public static final String URL_GOODS_DETAILS_INFO = "/client/v1/goods/getInfo?parameters=";
    /**
     * Equals URL_CMS_GOODS + "detail"; prefixed by URL_CMS it becomes "/api/goods/detail".
     */
    public static final String URL_CMS_GOODS_DETAIL = "goods/detail";
    public static final String URL_GET_CATEGORY_WITH_GOODS = "/client/v1/goods/SearchAndCategoryByCategoryId?parameters=";
    public static final String URL_CREATE_CLICK_GOODS_LOG = "/client/v1/goods/clickgoodslog/create";
    /**
     * Sits under shopcart although grouped with goods details; URL_DIR + URL_CART +
     * "addonitem/message" rebuilds it.
     */
    public static final String URL_GET_PROMATION = "/client/v1/shopcart/addonitem/message";
    public static final String URL_GOODS_RELEVANT = "/client/v1/goods/getGoodsRelevantList?parameters=";
    public static final String URL_GOODS_COMBINE = "/client/v1/goods/getPlanInfo?parameters=";
    public static final String URL_POST_CLICK_STATISICS = "/client/v1/member/clickstatistics";
    /**
     * 上报应用错误日志
     */
    public static final String URL_POST_ERROR_MSG = "/client/v1/apperrorlog/create";
    /**
     * 导购专区
     */
    public static final String URL_PACKAGE_SAVE = "/client/v1/goods/package/save";
    public static final String URL_GET_PACKAGE = "/client/v1/goods/package/get?parameters=";
    public static final String URL_GET_PACKAGE_LIST = "/client/v1/goods/package/list";
    /**
     * 获取推荐商品列表
     */
    public static final String API_GET_RECOMMEND_LIST = "/client/v1/goods/GoodsRecommendList?parameters=";
    /**
     * 图片上传
     */
    public static final String URL_IMAGE_UPLOAD = "/client/v1/image/upload";
    /**
     * Same path as URL_IMAGE_UPLOAD.
     */
    public static final String URL_NEW_IMAGE_UPLOAD = "/client/v1/image/upload";
    /**
     * 订单相关的URL
     */
    public static final String URL_CREATE_ADDRESS = "/client/v1/member/address/create";
    /**
     * The redemption paths share "/client/v1/redemption/" with URL_GET_REDEMPTION_LIST further
     * down.
     */
    public static final String URL_REDEMPTION_CREATE = "/client/v1/redemption/create";
    public static final String URL_REDEMPTION_REMOVE = "/client/v1/redemption/remove";
    public static final String URL_ADD_REDEMPTION = "/client/v1/redemption/add";
    public static final String URL_PRESALE_ORDERPRE_POST = "/client/v1/presale/order/checkout";
    /**
     * Identical to URL_PRESALE_ORDERPRE_POST and to URL_DIR + URL_PRESALE + "order/checkout".
     */
    public static final String URL_PRESALE_ORDERPRE_POST_ = "/client/v1/presale/order/checkout";
    /**
     * List and get carry "?parameters="; the update and afterSaleGuide paths below do not.
     */
    public static final String URL_GET_RESTOREGOODS_LIST = "/client/v1/order/restoreGoods/list?parameters=";
    public static final String URL_GET_RESTOREGOODS_GET = "/client/v1/order/restoreGoods/get?parameters=";
    public static final String URL_RESTOREGOODS_UPDATE = "/client/v1/order/restoreGoods/update";
    public static final String URL_GET_AFTER_SALE_GUIDE = "/client/v1/order/restoreGoods/afterSaleGuide";
    public static final String URL_DELIVER_PROMO_CODE_GET = "/client/v1/order/deliverpromocode/get";
    public static final String URL_GET_ADDRESS_AREA = "/client/v1/order/getarea";
    /**
     * 分享奖励
     */
    public static final String URL_REWARD_SHARE_MEMBER = "/client/v1/member/RewardShareMember";
    /**
     * 获取分享的内容
     */
    public static final String URL_GET_SHARE_INDEX = "/client/v1/member/GetShareIndex";
    /**
     * 获取送礼的分享
     */
    public static final String URL_SEND_GIFT_WEIXIN_SHARE = "/client/v1/member/GetGiftShareUrl";

    /**
     * 获取添加组团的分享信息
     */
    public static final String URL_GET_GROUP_SHARE = "/client/v1/member/GroupShare?parameters=";
    /**
     * 根据分享类型获取分享链接
     */
    public static final String URL_GET_SHARE_URL_BY_SHARE_TYPE = "/client/v1/member/GetShareUrl?parameters=";
    /**
     * 商品留言相关接口
     */
    public static final String URL_GOODS_EVALUATE_LIST = "/client/v1/satisfaction/goods/list?parameters=";
    /**
     * Equals URL_DIR + URL_COMMENT + "create".
     */
    public static final String URL_CREATE_EVALUATE = "/client/v1/comment/create";

    /**
     * 意见反馈
     */
    public static final String URL_CREATE_FEEDBACK = "/client/v1/member/feedback/create";

    /**
     * 发送短信
     */
    public static final String URL_SEND_SMS = "/client/v1/member/sendSMS?parameters=";

    /**
     * 发票备注
     */
    public static final String URL_MEMBER_INVOICE = "/client/v1/member/invoice/remark";
    /**
     * URL_MEMBER_INVOICE + URL_PARAMS produces exactly this string; the plain and query-taking
     * forms exist side by side.
     */
    public static final String URL_INVOICE_REMARK = "/client/v1/member/invoice/remark?parameters=";
    /**
     * 发送短信验证码
     */
    public static final String URL_SEND_VERIFICATIONCODE = "/client/v1/member/verificationcode/send?parameters=";
    /**
     * 设置日配送日期
     */
    public static final String URL_UPDATE_SHIPPING_DATE = "/client/v1/sameday/updateShippingDate?parameters=";
    /**
     * 重置密码
     */
    public static final String URL_RESET_PASSWORD = "/client/v1/member/password/reset";
    /**
     * 生成充值订单
     */
    public static final String URL_RECHARGE_OL = "/client/v1/order/recharge?parameters=";
    /**
     * 获取订单详情
     */
    public static final String URL_ORDER_GET_DET = "/client/v1/order/get?parameters=";

    /**
     * 获取地址信息
     */
    public static final String URL_ADDRESS = "address/";
    /**
     * 获取服务器指定的行政区域信息
     */
    public static final String URL_ADDRESS_REGION_LIST = "/client/v1/member/address/region/list";
    public static final String URL_GET_LOGISTIC_DATA = "/client/v1/order/shipping/getOrderLogisticsStatusList?parameters=";
    /**
     * 根据ID获取地址信息
     */
    public static final String URL_GET_ADDRESS_BY_ID = "/client/v1/member/address/get?parameters=";
    /**
     * 获取会员中心信息
     */
    public static final String URL_GET_MEMBER_CENTER = "/client/v1/member/center/get";
    /**
     * 地址管理创建地址信息
     */
    public static final String URL_ADDRESS_CREATE = "/client/v1/member/address/create";
    /**
     * 地址管理更新地址信息
     */
    public static final String URL_ADDRESS_UPDATE = "/client/v1/member/address/update";
    /**
     * 地址管理更新地址信息
     */
    public static final String URL_UPDATE_ADDRESS = "/client/v1/member/address/update";
    /**
     * 设置默认地址
     */
    public static final String URL_ADDRESS_DEFAULT_SET = "/client/v1/member/address/default/set";
    /**
     * Unlike URL_DELETE_ADDRESS and URL_GET_ADDRESS_BY_ID, this list path takes no query suffix.
     */
    public static final String URL_ADDRESS_LIST = "/client/v1/member/address/list";
    public static final String URL_SHIPPINGAREAS_LIST = "/client/v1/member/shippingareas/list";
    /**
     * 删除地址
     */
    public static final String URL_DELETE_ADDRESS = "/client/v1/member/address/delete?parameters=";
    public static final String URL_GET_INDIVIDUAL_CENTER = "/client/v1/member/individual/get";
    /**
     * 更新用户头像
     */
    public static final String URL_UPDATE_MEMBER_ICON = "/client/v1/member/info/icon/update";
    /**
     * Sibling of URL_UPDATE_MEMBER_ICON and URL_UPDATE_BIRTHDAY under "/client/v1/member/info/".
     */
    public static final String URL_UPDATE_GENDER = "/client/v1/member/info/gender/update";
    /**
     * URL文件夹
     */
    public static final String URL_DIR = "/client/v1/";
    /**
     * Shared suffix for query-taking paths: URL_DIR + URL_ORDER + "list" + URL_PARAMS equals
     * URL_ORDER_LIST, "/client/v1/order/list?parameters=".
     */
    public static final String URL_PARAMS = "?parameters=";
    /**
     * 数据加密
     */
    public static final String URL_GET_CCB = URL_DIR + "doencrypt";
    /**
     * CMS接口目录
     */
    public static final String URL_CMS = "/api/";
    /*商品收藏相关URL*/
    public static final String URL_MEMBER_FAVORITE = URL_DIR + "member/favorite/create";
    /**
     * URL_DIR ends with a slash, so no separator is needed at the seam; this one reads
     * "/client/v1/member/favorite/IsFavotite?parameters=".
     */
    public static final String URL_MEMBER_FAVORITED = URL_DIR + "member/favorite/IsFavotite?parameters=";
    public static final String URL_MEMBER_FAVORITE_CANCEL = URL_DIR + "member/favorite/delete?parameters=";
    public static final String URL_MEMBER_FAVORITE_LIST = URL_DIR + "member/favorite/list?parameters=";
    /*刷新*/
    public static final String URL_INDEX_REFRESH = URL_DIR + "member/fresh";
    /*首页相关URL*/
    public static final String URL_INDEX_INFO = URL_DIR + "app/layout?parameters=";
    public static final String URL_INDEX_ACTS = URL_DIR + "acts?parameters=";
    public static final String URL_INDEX_NOTICE = URL_DIR + "notice?parameters=";
    /*购物车相关URL*/
    public static final String URL_CART_LIST_NEW = URL_DIR + "shopcart/list?parameters=";
    /**
     * URL_CART_ADD and URL_CREATE_CART hold the same "/client/v1/shopcart/create" path.
     */
    public static final String URL_CART_ADD = URL_DIR + "shopcart/create";
    public static final String URL_CREATE_CART = URL_DIR + "shopcart/create";
    public static final String URL_CART_COUNT = URL_DIR + "shopcart/GetCartGoodsCount?parameters=";
    /**
     * These two use "cart/", the URL_CART_OLD fragment, rather than the "shopcart/" used by the
     * rest of the cart group.
     */
    public static final String URL_CART_SINGLE = URL_DIR + "cart/singleGoodsList?parameters=";
    public static final String URL_AGAIN_BUY = URL_DIR + "cart/againBuy?parameters=";
    public static final String URL_CART_SYNC = URL_DIR + "shopcart/SyncMemberCart?parameters=";
    public static final String URL_CART_PACKAGE_CREATE = URL_DIR + "shopcart/package/create";
    public static final String URL_CART_CLEAR = URL_DIR + "shopcart/delete";
    public static final String URL_CART_GOODS_DELETE = URL_DIR + "shopcart/goods/delete";
    /**
     * Same path as URL_CART_LIST_NEW without its "?parameters=" suffix.
     */
    public static final String URL_CART_LIST = URL_DIR + "shopcart/list";
    public static final String URL_CART_UPDATE = URL_DIR + "shopcart/update";
    /**
     * Shipping-date updates appear both here under shopcart and under sameday in
     * URL_UPDATE_SHIPPING_DATE; the two strings differ in segment and letter case.
     */
    public static final String API_GET_SHIPPING_DATE = URL_DIR + "shopcart/GetShippingDateList?parameters=";
    public static final String API_UPDATE_SHIPPING_TIME = URL_DIR + "shopcart/UpdateShippingDate?parameters=";
    /**
     * 订单列表相关URL
     */
    public static final String URL_ORDER_LIST = URL_DIR + "order/list?parameters=";
    /**
     * Checkout and create carry no query suffix, while the list and pay-type paths do.
     */
    public static final String URL_ORDER_PRE_SUBMIT = URL_DIR + "order/checkout";
    public static final String URL_ORDER_CREATE = URL_DIR + "order/create";
    public static final String URL_PAYTYPE_LIST = URL_DIR + "order/paytype/list?parameters=";
    /*日配货订单URL*/
    public static final String URL_GET_SAMEDAY_ADRESS_SHIPPING_DATE_LIST = URL_DIR + "sameday/getSameDayAdressShippingDateList?parameters=";
    /**
     * Of the sameday paths, the first two take "?parameters="; the two getters below do not.
     */
    public static final String URL_UPDATE_SAMEDAY_INFO = URL_DIR + "sameday/updateSameDayInfo?parameters=";
    public static final String URL_GET_M_SHIPPING_DATE_LIST = URL_DIR + "sameday/getMShippingDateList";
    public static final String URL_GET_LOAD_HOME_SAME_DAY_INFO = URL_DIR + "sameday/getLoadHomeSameDayInfo";
    /**
     * The id-based FAQ list takes a query value; the type list does not.
     */
    public static final String URL_GET_FAQ_TYPE_LIST_BY_ID = URL_DIR + "member/faq/list?parameters=";
    public static final String URL_GET_FAQ_TYPE_LIST = URL_DIR + "member/faq/type/list";
    public static final String URL_GET_APP_LAYOUT_AMEND = URL_DIR + "app/layoutamend?parameters=";
    /**
     * Cancel, receive and delete are plain paths; URL_ANYTIME_CANCEL_ORDER sits one segment deeper
     * under order/anytime/.
     */
    public static final String URL_CANCEL_ORDER = URL_DIR + "order/cancle";
    public static final String URL_ANYTIME_CANCEL_ORDER = URL_DIR + "order/anytime/cancel";
    public static final String URL_CONFIRM_ORDER = URL_DIR + "order/receive";
    public static final String URL_DEL_ORDER = URL_DIR + "order/delete";
    /**
     * 系统消息相关URL
     */
    public static final String URL_GET_MSG_LIST_BY_ID = URL_DIR + "member/message/list?parameters=";
    public static final String URL_GET_VERSION = URL_DIR + "version/getVersion";
    public static final String URL_MESSAGE_SINGLE_GET = URL_DIR + "member/message/single/get";
    public static final String URL_RESTOREGOODS_CREATE_ORDER = URL_DIR + "order/change/shippingtime";
    public static final String URL_RESTOREGOODS_CREATE = URL_DIR + "order/restoreGoods/create";
    public static final String URL_CREATE_PRESALE_ORDER = URL_DIR + "presale/order/create";
    public static final String URL_RESTOREORDERS_CREATE = URL_DIR + "order/restoreOrders/create";
    public static final String URL_ACTSAMEND = URL_DIR + "actsamend?parameters=";
    /**
     * Payment-info paths end in the query marker; URL_CMBC_PAY and URL_CMB_PAY keep a slash before
     * it, giving ".../CMBCPay/?parameters=".
     */
    public static final String URL_ALIPAI_PAYINFO = URL_DIR + "pay/alipay?parameters=";
    public static final String URL_BOCOMPAY_PAYINFO = URL_DIR + "pay/bocompay?parameters=";
    public static final String URL_BEST_PAY = URL_DIR + "pay/BestPayCreareOrder?parameters=";
    public static final String URL_ABC_PAY = URL_DIR + "pay/ABCPay?parameters=";
    public static final String URL_CCB = URL_DIR + "pay/CCBPay?parameters=";
    public static final String URL_CMBC_PAY = URL_DIR + "pay/CMBCPay/?parameters=";
    public static final String URL_CMB_PAY = URL_DIR + "pay/CMBPay/?parameters=";
    /**
     * Has no query suffix, unlike the payment-info paths just above.
     */
    public static final String URL_UNION = URL_DIR + "Pay/UnionPay";
    public static final String URL_AppActivation = URL_DIR + "member/appactivation";

    /**
     * Both look up payment state by order and take their value after "?parameters=".
     */
    public static final String URL_WX_QUERY_UER_ORDER = URL_DIR + "order/pay/WXQueryUerOrder?parameters=";
    public static final String URL_WHETHER_PAY_BY_ORDER_NO = URL_DIR + "order/pay/WhetherPayByOrderNo?parameters=";


    /**
     * Equals URL_DIR + URL_BAOGANG + "getPayUserIntegralVerificationCode", written out as a full
     * literal rather than built from fragments.
     */
    public static final String URL_GET_PAYUSER_INTEGRAL_VERIFICATION_CODE = "/client/v1/pay/baogang/getPayUserIntegralVerificationCode";
    /**
     * Likewise equals URL_DIR + URL_BAOGANG + "checkIntegralConsumption".
     */
    public static final String URL_CHECK_INTEGRAL_CONSUMPTION = "/client/v1/pay/baogang/checkIntegralConsumption";


    /*------------------------领取赠品相关---------------------*/

    public static final String URL_GET_REDEMPTION_LIST = "/client/v1/redemption/list";


    public static final String URL_GET_CAMPAIGN_INFO = "/client/v1/member/getcampaigninfo";

    /*赠品列表url*/
    public static final String URL_PROMOTION = "promotion/";


    /**
     * Equals URL_DIR + URL_PROMOTION + "validPromotions".
     */
    public static final String URL_VALID_PROMOTIONS = "/client/v1/promotion/validPromotions";

    /*订单相关URL */
    public static final String URL_ORDER = "order/";
    /*接口路径片段*/
    public static final String URL_APP = "app/";
    /**
     * Fragments combine in order after URL_DIR: URL_DIR + URL_MEMBER + URL_MESSAGE + "list" +
     * URL_PARAMS gives URL_GET_MSG_LIST_BY_ID.
     */
    public static final String URL_MEMBER = "member/";
    public static final String URL_MESSAGE = "message/";
    /**
     * URL_DIR + URL_CART + "update" reproduces URL_CART_UPDATE.
     */
    public static final String URL_CART = "shopcart/";
    /**
     * The "cart/" segment used by URL_CART_SINGLE and URL_AGAIN_BUY.
     */
    public static final String URL_CART_OLD = "cart/";
    public static final String URL_SAMEDAY = "sameday/";
    /**
     * Prefixed with URL_DIR, it starts URL_GOODS_EVALUATE_LIST.
     */
    public static final String URL_SATISFACTION = "satisfaction/";
    public static final String URL_VOUCHER = "voucher/";
    /**
     * URL_DIR + URL_PRESALE + "order/create" equals URL_CREATE_PRESALE_ORDER.
     */
    public static final String URL_PRESALE = "presale/";
    /*支付URL*/
    public static final String URL_CMBPAY = "pay/CMBPay/";
    /**
     * Keeps its trailing slash, so URL_DIR + URL_CMBCPAY + URL_PARAMS equals URL_CMBC_PAY,
     * including the slash before "?".
     */
    public static final String URL_CMBCPAY = "pay/CMBCPay/";
    public static final String URL_BAOGANG = "pay/baogang/";
    /**
     * No trailing slash, unlike the two fragments above: URL_DIR + URL_ABCPAY + URL_PARAMS gives
     * URL_ABC_PAY, and inserting "/" would produce a different path.
     */
    public static final String URL_ABCPAY = "pay/ABCPay";
    /**
     * Same pattern: URL_DIR + URL_BESTPAY + URL_PARAMS equals URL_BEST_PAY.
     */
    public static final String URL_BESTPAY = "pay/BestPayCreareOrder";
    /*产品评论相关*/
    public static final String URL_COMMENT = "comment/";
    /**
     * Full literal equal to URL_DIR + URL_CART + "ListCartInfo" + URL_PARAMS.
     */
    public static final String URL_CART_LIST_INFO = "/client/v1/shopcart/ListCartInfo?parameters=";

}
