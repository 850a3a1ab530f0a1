/*
 * Holds the app's network addresses as constants: full base or service addresses and relative
 * request paths. Full addresses come from `setting`, so each can be overridden by a JVM system
 * property. Paths are plain strings, meant to be joined to a base address by the caller. All
 * values are fixed when `Urls` is first accessed.
 */
package fhp.hlhj.giantfold.network

object Urls {

    // Each base address is a setting, the JVM property giantfold.<name>, defaulting to its value here.
    @JvmField val BaseUrl = setting("BaseUrl", "https://app-backend.example")
    val baseUrl get() = BaseUrl
    val publicUrl = setting("publicUrl", "http://newapi.tkjidi.com")
    /**
     * Relative paths, each starting with a slash, are joined to a base address; they are not
     * overridable.
     */
    val PHONE_LOGIN = "/Api/User/login"
    val PHONE_REGISTER = "/Api/User/register"
    val FORGET_PWD = "/Api/User/forgetPassword"
    val GET_SMS = "/Api/User/sendVerificationCode"
    val LOGIN_OUT = "/Api/User/logout"
    /**
     * Same path as `FORGET_PWD`, so changing one leaves the other untouched.
     */
    val FORGET_1 = "/Api/User/forgetPassword"
    val CHANGEPWD = "/Api/User/resetPasswordByVcode"
    val GETKEY = "/Api/Config/getThirdPartLoginKey"
    val GETTYPE = "/Api/Product/getProductType"
    val GET_FIRST = "/Api/Product/getFirstLevelBlocks"
    /**
     * Ends with a slash, so a file name can be appended directly.
     */
    val IMAGEPATH = "/Public/Uploads/System/"
    val GETMALL = "/Api/Product/getSecondLevelBlocks"
    val GETGOODS = "/Api/Product/getProductList"
    val BINDPHONE = "/Api/User/bindPhone"
    val GETUSERINFO = "/Api/User/getUser"
    val CHANGE_INFO = "/Api/User/updateUserInfo"
    val OTHER_LOGIN = "/Api/User/thirdLogin"
    val POPS = "/Api/Activity/getPopup"
    val ADV = "/Api/Advertisement/getAds"
    val CREATE_ORDER = "/Api/Order/createOrder"
    val CHANGE_ORDER = "/Api/Order/updateOrder"
    val ORDERLIST = "/Api/Order/orderList"
    val CREEATE_GETCASH = "/Api/Trade/addTx"
    val TIXIAN_DETAIL = "/Api/Trade/tx"
    val BIND_ALI = "/Api/User/bindAlipay"
    val JDURL = setting("JDURL", "https://router.jd.com/api")
    val FLIP = "/Api/Order/fanpai"
    val REPORT = "/Api/Help/addSuggestion"
    val CHECK_FLIP = "/Api/Order/fanpaiList"
    val READ_ALL = "/Api/Help/messageAllRead"
    val GET_SELLERS = "/Api/Receipts/getMerchantType"
    val GAINDETAIL = "/Api/InterestRate/getReturnsDetail"
    val SPENDDETAIL = "/Api/InterestRate/getPrincipalDetail"
    val AVALIABLE = "/Api/InterestRate/getBalanceDetail"
    val FRIENDINFO = "/Api/User/getInvitedUserInfo"
    val GETEF = "/Api/InterestRate/getAnnualRateAffect"
    val SHAKE_RED = "/Api/InterestRate/yaoyiyao"
    val SHAKE_RED_LIST = "/Api/InterestRate/getShakeDetailList"
    val CONFIGDATA = "/Api/Config/getConfigInfo"
    val FRIENDSEF = "/Api/User/getFriendsEarning"
    val LATESTORDER = "/Api/Order/latestOrder"
    val ORDER_DETAIL = "/Api/Order/orderDetail"
    val MESSAGE_CENTER = "/Api/Help/mesageType"
    val MESSAGE_LIST = "/Api/Help/messageList"
    val LUNBO = "/Api/Help/slide"
    val SELLER_DETAIL = "/Api/Receipts/getMerchantList"
    val SEND_IMG = "/Api/Receipts/addReceipts"
    val GETDAYRED = "/Api/InterestRate/tthb"
    val RED_TO_CASH = "/Api/InterestRate/tthbTransToBalance"
    val SHARE_RED= "/Api/InterestRate/tthbShare"
    val VERSION= "/Api/Public/version"
    /**
     * Ends with "?", so query parameters are appended directly.
     */
    val TK_QUAN_URL = setting("TK_QUAN_URL", "https://uland.taobao.com/coupon/edetail?")
    val TAGS= "/Api/Product/getKeywords"
    val CONFIG2="/Api/InterestRate/getConfigInfo"





    val getToken="/api/partner/getAccessToken"
    val convertLink="/api/partner/speedConvertUrl"
    /**
     * Ends with "token=", so the token value is appended directly, as in `getGoods`.
     */
    val getTypes="/api/partner/getCategories?token="
    val getGoods="/api/partner/getProducts?token="
    /**
     * The `{id}` placeholder must be replaced before the request is sent.
     */
    val getGoodDetail="/api/partner/getProductInfo/{id}"
    val TKL=setting("TKL", "http://gw.api.taobao.com/router/rest")
    val YST=setting("YST", "http://api.yishoudan.com/ysd_api.php")
    /**
     * Has the same default as `JDURL` but a separate property, so each can be overridden on its
     * own.
     */
    val JDSEARCH=setting("JDSEARCH", "https://router.jd.com/api")
    val GetGOODSTYPE=setting("GetGOODSTYPE", "http://api.tkjidi.com/classList")
    val GetTKGOODS=setting("GetTKGOODS", "http://api.tkjidi.com/getGoodsLink")

    /**
     * Reads `giantfold.<name>` once, when the field initializes. The property must be set before
     * `Urls` is first accessed, because later changes are never seen. An unset property yields
     * `default`, but a property set to an empty string is returned as empty.
     */
    private fun setting(name: String, default: String): String = System.getProperty("giantfold.$name", default)
}
