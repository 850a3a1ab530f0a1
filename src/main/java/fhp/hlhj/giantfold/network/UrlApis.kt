/*
 * Wraps each server endpoint the app calls in one function that builds an OkGo GET or POST
 * request, attaches the caller's HttpParams or fixed fields, and names a converter that parses the
 * response body into a bean type. Every function passes the request to an okrx adapter, so callers
 * get an RxJava 1 Observable rather than a callback, and nothing is sent until something
 * subscribes. Each chain runs the network work on the io scheduler and delivers items and errors
 * on the Android main thread, so subscribers may touch views directly. URLs come from the Urls
 * object, mostly as BaseUrl plus a path constant, some as absolute constants or a caller-supplied
 * string. The object keeps no state; its only side effect besides the request is that three
 * account calls write device_number into the params the caller passed in.
 */
package fhp.hlhj.giantfold.network

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okrx.adapter.ObservableBody
import com.lzy.okrx.adapter.ObservableResponse

import fhp.hlhj.giantfold.javaBean.AdvBean
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.javaBean.BindPhoneBean
import fhp.hlhj.giantfold.javaBean.CashDetailBean
import fhp.hlhj.giantfold.javaBean.ChangeInfoBean
import fhp.hlhj.giantfold.javaBean.ChangePwdBean
import fhp.hlhj.giantfold.javaBean.CheckFlipBean
import fhp.hlhj.giantfold.javaBean.ConfigBean
import fhp.hlhj.giantfold.javaBean.ConvertLinkBean
import fhp.hlhj.giantfold.javaBean.EFBean
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.FlipBean
import fhp.hlhj.giantfold.javaBean.ForgetBean
import fhp.hlhj.giantfold.javaBean.FriendsEFBean
import fhp.hlhj.giantfold.javaBean.FriendsRankBean
import fhp.hlhj.giantfold.javaBean.GainDetailBean
import fhp.hlhj.giantfold.javaBean.GetKeyBean
import fhp.hlhj.giantfold.javaBean.GetRedBean
import fhp.hlhj.giantfold.javaBean.GetSmsBean
import fhp.hlhj.giantfold.javaBean.GoodListBean
import fhp.hlhj.giantfold.javaBean.GoodsDetailBean
import fhp.hlhj.giantfold.javaBean.LatestOrderBean
import fhp.hlhj.giantfold.javaBean.LoginOutBean
import fhp.hlhj.giantfold.javaBean.LunBoBean
import fhp.hlhj.giantfold.javaBean.MallBean
import fhp.hlhj.giantfold.javaBean.MerchantBean
import fhp.hlhj.giantfold.javaBean.MessageCenterBean
import fhp.hlhj.giantfold.javaBean.MessageListBean
import fhp.hlhj.giantfold.javaBean.OrderBean
import fhp.hlhj.giantfold.javaBean.PhoneLoginBean
import fhp.hlhj.giantfold.javaBean.PhoneRegisBean
import fhp.hlhj.giantfold.javaBean.SelfOrderBean
import fhp.hlhj.giantfold.javaBean.SellersBean
import fhp.hlhj.giantfold.javaBean.ShakeRedBean
import fhp.hlhj.giantfold.javaBean.ShakeRedListBean
import fhp.hlhj.giantfold.javaBean.SuperMarketListBean
import fhp.hlhj.giantfold.javaBean.SuperSearchBean
import fhp.hlhj.giantfold.javaBean.TagsBean
import fhp.hlhj.giantfold.javaBean.TaoKLBean
import fhp.hlhj.giantfold.javaBean.TaoKeBean
import fhp.hlhj.giantfold.javaBean.TittleBean
import fhp.hlhj.giantfold.javaBean.TypesBean
import fhp.hlhj.giantfold.javaBean.UserInfoBean
import fhp.hlhj.giantfold.javaBean.VersionBean
import fhp.hlhj.giantfold.javaBean.YSTBean
import fhp.hlhj.giantfold.javaBean.YxBean
import fhp.hlhj.giantfold.module.OtherLoginBean
import fhp.hlhj.giantfold.utils.MyUtils

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * A Kotlin object, so there is a single shared instance reached as UrlApis.method(...); each
 * method calls its own ...Converter() function afresh every time it runs, so no converter instance
 * is shared between requests.
 */
object UrlApis {

    /**
     * Posts fixed username and password fields to a URL chosen by the caller; with no file params
     * OkGo sends them as a form-urlencoded body. The converter yields TaoKeBean.TaoKeKt, emitted
     * as the single item of the Observable.
     */
    fun initTaoke(url: String): Observable<TaoKeBean.TaoKeKt> {
        return OkGo.post<TaoKeBean.TaoKeKt>(url)
            .params("username", "YOUR_USERNAME")
            .params("password", "YOUR_PASSWORD")
            .converter(initTaokeConverter())
            .adapt(ObservableBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the same fixed fields to the same caller URL as initTaoke, but its converter produces
     * a String, so the subscriber receives the body text instead of a parsed bean.
     */
    fun initTaokeStr(url: String): Observable<String> {
        return OkGo.post<String>(url)
            .params("username", "YOUR_USERNAME")
            .params("password", "YOUR_PASSWORD")
            .converter(initTaokeStrConverter())
            .adapt(ObservableBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * GET to a caller-supplied URL with token added to the query string, parsed into TypesBean;
     * getType further down yields the same bean type from the fixed Urls.GetGOODSTYPE with
     * free-form params instead.
     */
    fun getTypes(url: String, token: String?): Observable<TypesBean> {
        return OkGo.get<TypesBean>(url)
            .params("token", token)
            .converter(getTypesConverter())
            .adapt(ObservableBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends exactly the request getTypes sends, but the converter parses the reply into ErroBean,
     * so the caller reads it through that bean's fields rather than TypesBean's.
     */
    fun getTypesStr(url: String, token: String?): Observable<ErroBean> {
        return OkGo.get<ErroBean>(url)
            .params("token", token)
            .converter(getTypesStrConverter())
            .adapt(ObservableBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses Urls.GetTKGOODS as a complete URL, without the BaseUrl prefix most methods add; every
     * entry in params goes into the query string.
     */
    fun getGoods(params: HttpParams): Observable<SuperMarketListBean> {
        return OkGo.get<SuperMarketListBean>(Urls.GetTKGOODS)
            .params(params)
            .converter(getGoodsConverter())
            .adapt(ObservableBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns the same SuperMarketListBean as getGoods, but the caller supplies the whole URL, so
     * a later page can be fetched from any address together with the same kind of params.
     */
    fun getGoodsNextPage(params: HttpParams, url: String): Observable<SuperMarketListBean> {
        return OkGo.get<SuperMarketListBean>(url)
            .params(params)
            .converter(getGoodsNextPageConverter())
            .adapt(ObservableBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The goods id replaces the "{id}" placeholder of the path: goodId "123" gives
     * publicUrl + "/api/partner/getProductInfo/123".
     */
    fun getGoodsDetail(params: HttpParams, goodId: String): Observable<GoodsDetailBean> {
        // observeOn comes before subscribeOn here, the reverse of most methods. In RxJava the
        // position of subscribeOn does not matter, so the request still runs on io and results
        // still arrive on the main thread. If goodId text contains no "{id}" placeholder issue
        // arises only from the path: a path without "{id}" is left unchanged by replace.
        return OkGo.get<GoodsDetailBean>(Urls.publicUrl + Urls.getGoodDetail.replace("{id}", goodId))
            .params(params)
            .converter(getGoodsDetailConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * POST of the caller's params as form fields to BaseUrl + GET_SMS; the parsed GetSmsBean is
     * the only item, and a network or conversion failure reaches onError on the main thread.
     */
    fun getSMSCode(params: HttpParams): Observable<GetSmsBean> {
        return OkGo.post<GetSmsBean>(Urls.BaseUrl + Urls.GET_SMS)
            .params(params)
            .converter(getSMSCodeConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun phoneRegis(params: HttpParams): Observable<PhoneRegisBean> {
        // device_number is put into the caller's own HttpParams object before the request is
        // built, so it is still there after this call and goes along with any later request that
        // reuses the same object.
        params.put("device_number", MyUtils.getIMEI())
        return OkGo.post<PhoneRegisBean>(Urls.BaseUrl + Urls.PHONE_REGISTER)
            .params(params)
            .converter(phoneRegisConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun phoneLogin(params: HttpParams): Observable<PhoneLoginBean> {
        // Adds device_number to the caller's params before building the login POST, in the same
        // way as phoneRegis.
        params.put("device_number", MyUtils.getIMEI())
        return OkGo.post<PhoneLoginBean>(Urls.BaseUrl + Urls.PHONE_LOGIN)
            .params(params)
            .converter(phoneLoginConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * The only account call here that sends no params from this function; the GET to BaseUrl +
     * LOGIN_OUT is parsed into LoginOutBean.
     */
    fun logOut(): Observable<LoginOutBean> {
        return OkGo.get<LoginOutBean>(Urls.BaseUrl + Urls.LOGIN_OUT)
            .converter(logOutConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * POST of the caller's params to BaseUrl + FORGET_1, parsed into ForgetBean; like the other
     * POSTs, fields travel in the body rather than the URL.
     */
    fun forget1(params: HttpParams): Observable<ForgetBean> {
        return OkGo.post<ForgetBean>(Urls.BaseUrl + Urls.FORGET_1)
            .params(params)
            .converter(forget1Converter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * POST to BaseUrl + CHANGEPWD; the caller's params are passed through unchanged and the reply
     * is parsed into ChangePwdBean.
     */
    fun changePwd(params: HttpParams): Observable<ChangePwdBean> {
        return OkGo.post<ChangePwdBean>(Urls.BaseUrl + Urls.CHANGEPWD)
            .params(params)
            .converter(changePwdConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * POST to BaseUrl + GETKEY, parsed into GetKeyBean; no fields are added here beyond what the
     * caller puts in params.
     */
    fun getKey(params: HttpParams): Observable<GetKeyBean> {
        return OkGo.post<GetKeyBean>(Urls.BaseUrl + Urls.GETKEY)
            .params(params)
            .converter(getKeyConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Absolute URL Urls.GetGOODSTYPE with the caller's query params, giving TypesBean just as
     * getTypes does; getTypes instead takes a URL and a single token.
     */
    fun getType(params: HttpParams): Observable<TypesBean> {
        return OkGo.get<TypesBean>(Urls.GetGOODSTYPE)
            .params(params)
            .converter(getTypeConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * GET to BaseUrl + GET_FIRST with the caller's params in the query string, parsed into
     * TittleBean.
     */
    fun getFirst(params: HttpParams): Observable<TittleBean> {
        return OkGo.get<TittleBean>(Urls.BaseUrl + Urls.GET_FIRST)
            .params(params)
            .converter(getFirstConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * GET to BaseUrl + GETMALL, parsed into MallBean; params become query parameters.
     */
    fun getMall(params: HttpParams): Observable<MallBean> {
        return OkGo.get<MallBean>(Urls.BaseUrl + Urls.GETMALL)
            .params(params)
            .converter(getMallConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Unlike getGoods, which uses the absolute GetTKGOODS URL and SuperMarketListBean, this GET
     * goes to BaseUrl + GETGOODS and parses into GoodListBean.
     */
    fun getGood(params: HttpParams): Observable<GoodListBean> {
        return OkGo.get<GoodListBean>(Urls.BaseUrl + Urls.GETGOODS)
            .params(params)
            .converter(getGoodConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun bindPhone(params: HttpParams): Observable<BindPhoneBean> {
        // This is the third method, after phoneRegis and phoneLogin, that writes device_number
        // into the caller's params before posting.
        params.put("device_number", MyUtils.getIMEI())
        return OkGo.post<BindPhoneBean>(Urls.BaseUrl + Urls.BINDPHONE)
            .params(params)
            .converter(bindPhoneConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun getUserInfo(params: HttpParams): Observable<UserInfoBean> {
        return OkGo.get<UserInfoBean>(Urls.BaseUrl + Urls.GETUSERINFO)
            .params(params)
            .converter(getUserInfoConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * isMultipart(true) forces a multipart/form-data body even when params hold only text fields;
     * without it OkGo sends form-urlencoded unless a file param is present, so keep the flag if
     * the server expects the multipart layout.
     */
    fun changeUserInfo(params: HttpParams): Observable<ChangeInfoBean> {
        return OkGo.post<ChangeInfoBean>(Urls.BaseUrl + Urls.CHANGE_INFO)
            .isMultipart(true)
            .params(params)
            .converter(changeUserInfoConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * No device_number is added here, unlike the phone login and binding calls; params are posted
     * as given and parsed into OtherLoginBean from the module package.
     */
    fun otherLogin(params: HttpParams): Observable<OtherLoginBean> {
        return OkGo.post<OtherLoginBean>(Urls.BaseUrl + Urls.OTHER_LOGIN)
            .params(params)
            .converter(otherLoginConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * GET to BaseUrl + POPS with the caller's params, parsed into YxBean.
     */
    fun getPop(params: HttpParams): Observable<YxBean> {
        return OkGo.get<YxBean>(Urls.BaseUrl + Urls.POPS)
            .params(params)
            .converter(getPopConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * POST parsed into the generic BaseBean; changeOrder below uses the same bean type with a
     * different path and converter.
     */
    fun createOrder(params: HttpParams): Observable<BaseBean> {
        return OkGo.post<BaseBean>(Urls.BaseUrl + Urls.CREATE_ORDER)
            .params(params)
            .converter(createOrderConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun changeOrder(params: HttpParams): Observable<BaseBean> {
        return OkGo.post<BaseBean>(Urls.BaseUrl + Urls.CHANGE_ORDER)
            .params(params)
            .converter(changeOrderConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * GET to BaseUrl + ORDERLIST, parsed into SelfOrderBean; paging or filtering, if any, is
     * whatever the caller places in params.
     */
    fun getSelfOrder(params: HttpParams): Observable<SelfOrderBean> {
        return OkGo.get<SelfOrderBean>(Urls.BaseUrl + Urls.ORDERLIST)
            .params(params)
            .converter(getSelfOrderConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * GET to BaseUrl + ADV with the caller's params, parsed into AdvBean.
     */
    fun getAdvs(params: HttpParams): Observable<AdvBean> {
        return OkGo.get<AdvBean>(Urls.BaseUrl + Urls.ADV)
            .params(params)
            .converter(getAdvsConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * GET to BaseUrl + TIXIAN_DETAIL, parsed into CashDetailBean.
     */
    fun getCashDetail(params: HttpParams): Observable<CashDetailBean> {
        return OkGo.get<CashDetailBean>(Urls.BaseUrl + Urls.TIXIAN_DETAIL)
            .params(params)
            .converter(getCashDetailConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * getGainDetail, getSpendDetail and getAvalableDetail all yield GainDetailBean; the three
     * differ only in path constant and converter, so a change to that bean affects all three
     * screens' data.
     */
    fun getGainDetail(params: HttpParams): Observable<GainDetailBean> {
        return OkGo.get<GainDetailBean>(Urls.BaseUrl + Urls.GAINDETAIL)
            .params(params)
            .converter(getGainDetailConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun getSpendDetail(params: HttpParams): Observable<GainDetailBean> {
        return OkGo.get<GainDetailBean>(Urls.BaseUrl + Urls.SPENDDETAIL)
            .params(params)
            .converter(getSpendDetailConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun getAvalableDetail(params: HttpParams): Observable<GainDetailBean> {
        return OkGo.get<GainDetailBean>(Urls.BaseUrl + Urls.AVALIABLE)
            .params(params)
            .converter(getAvalableDetailConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * POST to BaseUrl + CREEATE_GETCASH, parsed into BaseBean, so the caller sees only the generic
     * fields that bean carries.
     */
    fun createGetCash(params: HttpParams): Observable<BaseBean> {
        return OkGo.post<BaseBean>(Urls.BaseUrl + Urls.CREEATE_GETCASH)
            .params(params)
            .converter(createGetCashConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * POST of the caller's params to BaseUrl + BIND_ALI, parsed into BaseBean.
     */
    fun bindAli(params: HttpParams): Observable<BaseBean> {
        return OkGo.post<BaseBean>(Urls.BaseUrl + Urls.BIND_ALI)
            .params(params)
            .converter(bindAliConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * The only method adapted with ObservableResponse, so subscribers get OkGo's Response<String>
     * wrapping the converted String body rather than the body alone. The URL Urls.JDURL is used as
     * is, and the declared return type is nullable, so Kotlin callers need ?. or a check.
     */
    fun jdList(params: HttpParams): Observable<Response<String>>? {
        return OkGo.get<String>(Urls.JDURL)
            .params(params)
            .converter(jdListConverter())
            .adapt(ObservableResponse())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * POST to BaseUrl + FLIP, parsed into FlipBean; checkFlip below reads from a separate GET path
     * into CheckFlipBean.
     */
    fun flip(params: HttpParams): Observable<FlipBean> {
        return OkGo.post<FlipBean>(Urls.BaseUrl + Urls.FLIP)
            .params(params)
            .converter(flipConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * POST to BaseUrl + REPORT, parsed into BaseBean.
     */
    fun report(params: HttpParams): Observable<BaseBean> {
        return OkGo.post<BaseBean>(Urls.BaseUrl + Urls.REPORT)
            .params(params)
            .converter(reportConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun checkFlip(params: HttpParams): Observable<CheckFlipBean> {
        return OkGo.get<CheckFlipBean>(Urls.BaseUrl + Urls.CHECK_FLIP)
            .params(params)
            .converter(checkFlipConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Takes no arguments and adds no params; the GET to BaseUrl + GET_SELLERS is parsed into
     * SellersBean.
     */
    fun getSellers(): Observable<SellersBean> {
        return OkGo.get<SellersBean>(Urls.BaseUrl + Urls.GET_SELLERS)
            .converter(getSellersConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * GET to BaseUrl + SELLER_DETAIL; which seller is returned depends solely on what the caller
     * puts in params.
     */
    fun getMerchantDetail(params: HttpParams): Observable<MerchantBean> {
        return OkGo.get<MerchantBean>(Urls.BaseUrl + Urls.SELLER_DETAIL)
            .params(params)
            .converter(getMerchantDetailConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * GET to BaseUrl + FRIENDINFO, parsed into FriendsRankBean.
     */
    fun getFriendsRank(params: HttpParams): Observable<FriendsRankBean> {
        return OkGo.get<FriendsRankBean>(Urls.BaseUrl + Urls.FRIENDINFO)
            .params(params)
            .converter(getFriendsRankConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * GET to BaseUrl + GETEF parsed into EFBean; getFriendsEf further down uses FRIENDSEF and
     * FriendsEFBean instead.
     */
    fun getEF(params: HttpParams): Observable<EFBean> {
        return OkGo.get<EFBean>(Urls.BaseUrl + Urls.GETEF)
            .params(params)
            .converter(getEFConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Although it fetches data, this is a GET to BaseUrl + SHAKE_RED with params in the query
     * string, parsed into ShakeRedBean.
     */
    fun shakeRed(params: HttpParams): Observable<ShakeRedBean> {
        return OkGo.get<ShakeRedBean>(Urls.BaseUrl + Urls.SHAKE_RED)
            .params(params)
            .converter(shakeRedConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun shakeRedList(params: HttpParams): Observable<ShakeRedListBean> {
        return OkGo.get<ShakeRedListBean>(Urls.BaseUrl + Urls.SHAKE_RED_LIST)
            .params(params)
            .converter(shakeRedListConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * getConfig and getConfig2 both produce ConfigBean from different paths, CONFIGDATA and
     * CONFIG2, each with its own converter.
     */
    fun getConfig(params: HttpParams): Observable<ConfigBean> {
        return OkGo.get<ConfigBean>(Urls.BaseUrl + Urls.CONFIGDATA)
            .params(params)
            .converter(getConfigConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }


    fun getConfig2(params: HttpParams): Observable<ConfigBean> {
        return OkGo.get<ConfigBean>(Urls.BaseUrl + Urls.CONFIG2)
            .params(params)
            .converter(getConfig2Converter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun getFriendsEf(params: HttpParams): Observable<FriendsEFBean> {
        return OkGo.get<FriendsEFBean>(Urls.BaseUrl + Urls.FRIENDSEF)
            .params(params)
            .converter(getFriendsEfConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * GET to BaseUrl + LATESTORDER, parsed into LatestOrderBean.
     */
    fun getLastetOrder(params: HttpParams): Observable<LatestOrderBean> {
        return OkGo.get<LatestOrderBean>(Urls.BaseUrl + Urls.LATESTORDER)
            .params(params)
            .converter(getLastetOrderConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * GET to BaseUrl + ORDER_DETAIL; the order to fetch is identified only by the caller's params.
     */
    fun orderDetail(params: HttpParams): Observable<OrderBean> {
        return OkGo.get<OrderBean>(Urls.BaseUrl + Urls.ORDER_DETAIL)
            .params(params)
            .converter(orderDetailConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * getMessageCenter and getMessageList hit separate paths and parse into separate beans,
     * MessageCenterBean and MessageListBean.
     */
    fun getMessageCenter(params: HttpParams): Observable<MessageCenterBean> {
        return OkGo.get<MessageCenterBean>(Urls.BaseUrl + Urls.MESSAGE_CENTER)
            .params(params)
            .converter(getMessageCenterConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun getMessageList(params: HttpParams): Observable<MessageListBean> {
        return OkGo.get<MessageListBean>(Urls.BaseUrl + Urls.MESSAGE_LIST)
            .params(params)
            .converter(getMessageListConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * GET to BaseUrl + LUNBO, parsed into LunBoBean.
     */
    fun getLunBo(params: HttpParams): Observable<LunBoBean> {
        return OkGo.get<LunBoBean>(Urls.BaseUrl + Urls.LUNBO)
            .params(params)
            .converter(getLunBoConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * POST to BaseUrl + SEND_IMG without isMultipart; OkGo still switches to a multipart body if
     * params contain a file entry, and uses form-urlencoded otherwise.
     */
    fun sendImg(params: HttpParams): Observable<BaseBean> {
        return OkGo.post<BaseBean>(Urls.BaseUrl + Urls.SEND_IMG)
            .params(params)
            .converter(sendImgConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * GET to BaseUrl + GETDAYRED, parsed into GetRedBean; redToCash and shareRed below both reply
     * with BaseBean.
     */
    fun getRed(params: HttpParams): Observable<GetRedBean> {
        return OkGo.get<GetRedBean>(Urls.BaseUrl + Urls.GETDAYRED)
            .params(params)
            .converter(getRedConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * POST to BaseUrl + RED_TO_CASH with the caller's params in the body.
     */
    fun redToCash(params: HttpParams): Observable<BaseBean> {
        return OkGo.post<BaseBean>(Urls.BaseUrl + Urls.RED_TO_CASH)
            .params(params)
            .converter(redToCashConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Sent as a GET, so every param lands in the query string, and parsed into BaseBean.
     */
    fun shareRed(params: HttpParams): Observable<BaseBean> {
        return OkGo.get<BaseBean>(Urls.BaseUrl + Urls.SHARE_RED)
            .params(params)
            .converter(shareRedConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Takes no arguments; the only param is the fixed type=android, so the reply is always
     * requested for that platform value.
     */
    fun getVersion(): Observable<VersionBean> {
        return OkGo.get<VersionBean>(Urls.BaseUrl + Urls.VERSION)
            .params("type", "android")
            .converter(getVersionConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }


    /**
     * Sends the same fixed type=android param as getVersion, to BaseUrl + TAGS, parsed into
     * TagsBean.
     */
    fun getTags(): Observable<TagsBean> {
        return OkGo.get<TagsBean>(Urls.BaseUrl + Urls.TAGS)
            .params("type", "android")
            .converter(getTagsConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Urls.TKL is used as a complete URL, with the caller's params as query parameters, parsed
     * into TaoKLBean.
     */
    fun tkl(params: HttpParams): Observable<TaoKLBean> {
        return OkGo.get<TaoKLBean>(Urls.TKL)
            .params(params)
            .converter(tklConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Requests the same Urls.TKL address as tkl, but a different converter parses the reply into
     * SuperSearchBean, so what the caller gets depends on the params and bean chosen.
     */
    fun superSearch(params: HttpParams): Observable<SuperSearchBean> {
        return OkGo.get<SuperSearchBean>(Urls.TKL)
            .params(params)
            .converter(superSearchConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Builds its own HttpParams instead of taking one from the caller, then posts token, taobao_id
     * and pid as form fields to publicUrl + convertLink, the same host prefix getGoodsDetail uses.
     */
    fun convertLink(token: String, couponUrl: String, taobao_id: String, me: String, pid: String): Observable<ConvertLinkBean> {
        val params = HttpParams()
        params.put("token", token)
        params.put("taobao_id", taobao_id)
        params.put("pid", pid)
        return OkGo.post<ConvertLinkBean>(Urls.publicUrl + Urls.convertLink)
            .params(params)
            .converter(convertLinkConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }


    /**
     * Maps its arguments to the query keys the YST endpoint reads: goodId becomes item_id, aid
     * becomes adzone_id, sid becomes site_id, and session keeps its name; Urls.YST is used as a
     * complete URL.
     */
    fun ystConvert(goodId: String, aid: String, sid: String, session: String): Observable<YSTBean> {
        return OkGo.get<YSTBean>(Urls.YST)
            .params("item_id", goodId)
            .params("adzone_id", aid)
            .params("site_id", sid)
            .params("session", session)
            .converter(ystConvertConverter())
            .adapt(ObservableBody())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }


}
