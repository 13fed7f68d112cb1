/*
 * Declares the app's HTTP endpoints for Retrofit, which generates the implementation. Every method
 * is a suspend function returning ApiResult around the expected payload. Relative paths resolve
 * against the Retrofit base URL, @Path values fill the braces, and @Query values become URL
 * parameters. Bodies arrive as prebuilt RequestBody objects, so the caller does the encoding. The
 * exception is cancelOrder, whose reason list is serialized by the configured converter and
 * defaults to an empty list. Several URLs are declared more than once with different parameter
 * sets, so one endpoint serves both broad and narrowed queries.
 */
package com.galnotia.user.net

import com.galnotia.user.bean.CancelOrderReason
import com.galnotia.user.bean.CommonInvoiceHeader
import com.galnotia.user.bean.CouponBean
import com.galnotia.user.bean.CouponListBean
import com.galnotia.user.bean.InvoiceHistoryBean
import com.galnotia.user.bean.LatelyOrder
import com.galnotia.user.bean.LoadBanSpecPriceBean
import com.galnotia.user.bean.LoadCarSpecPriceBean
import com.galnotia.user.bean.LoadGuiSpecPriceBean
import com.galnotia.user.bean.MasterLatestAddPriceBean
import com.galnotia.user.bean.CommonMasterListBean
import com.galnotia.user.bean.NotGetCouponBean
import com.galnotia.user.bean.OddJobChildOrderBean
import com.galnotia.user.bean.OddJobDetailsBean
import com.galnotia.user.bean.OddJobOrderBean
import com.galnotia.user.bean.OddJobSpecPriceBean
import com.galnotia.user.bean.OpenStationBean
import com.galnotia.user.bean.OrderDetailsBean
import com.galnotia.user.bean.LoadUnLoadOrderBean
import com.galnotia.user.bean.OtherPayBean
import com.galnotia.user.bean.PageResult
import com.galnotia.user.bean.MessageBean
import com.galnotia.user.bean.QueryPayResult
import com.galnotia.user.bean.QuestionAnswer
import com.galnotia.user.bean.RechargeBean
import com.galnotia.user.bean.UnloadSpecPriceBean
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.bean.WorkOrderEvaluateBean
import com.galnotia.user.bean.WorkTypeCacheBean
import okhttp3.RequestBody
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Because the methods are suspend functions, each call runs when awaited. On a network failure or
 * a non-2xx response it throws rather than returning, so callers must catch around it. Overloads
 * that share a name are told apart only by their Kotlin parameters. The getOddJobOrderList without
 * releaseNum simply sends no releaseNum. The two getCommonInvoiceHeaderList methods even use
 * different paths: all returns a plain list, and page returns a paged object chosen by current.
 */
interface ApiService {

    /**
     * 获取电话验证码
     */
    @POST("user/login/client-sms-code")
    suspend fun getSms(
        @Body body: RequestBody
    ): ApiResult<Boolean>

    /**
     * 登录
     */
    @POST("user/login/client-user-login")
    suspend fun loginPhone(
        @Body body: RequestBody
    ): ApiResult<Any>

    /**
     * 一键登录
     */
    @POST("user/login/app-simple-login")
    suspend fun oneClickLogin(
        @Body body: RequestBody
    ): ApiResult<String>

    /**
     * 获取用户信息
     */
    @GET("user-info/get-user-info")
    suspend fun userInfo(): ApiResult<UserInfoBean>

    /**
     * 获取钱包余额
     */
    @GET("mobile/master-info/get-master-balance")
    suspend fun balance(): ApiResult<*>

    /**
     * 收支明细
     */
    @GET("balance-details/page")
    suspend fun incomeAndExpenses(
        @Query("current") current: Int,
        @Query("size") size: Int
    ): ApiResult<PageResult>

    /**
     * 设置支付密码
     */
    @GET("user-info/up-pay-pwd")
    suspend fun setPassWord(
        @Query("payPwd") payPwd: String,
        @Query("smsCode") smsCode: String,
    ): ApiResult<Any>

    /**
     * 修改手机号
     */
    @GET("user-info/up-phone")
    suspend fun modifyPhone(
        @Query("phone") phone: String,
        @Query("smsCode") smsCode: String
    ): ApiResult<Any>

    /**
     * 企业入驻申请
     */
    @POST("enterprise-registration")
    suspend fun joinGalnotia(
        @Body body: RequestBody
    ): ApiResult<Boolean>

    /**
     * 退出登录
     */
    @POST("user-info/log-out")
    suspend fun logOut(): ApiResult<Boolean>

    /**
     * 获取支付密码验证码
     */
    @GET("user-info/get-up-pay-pwd-sms-code")
    suspend fun getSmsPay(
        @Query("phone") phone: String
    ): ApiResult<Boolean>

    /**
     * 获取修改手机号验证码
     */
    @GET("user-info/get-up-phone-sms-code")
    suspend fun getSmsModifyPhone(
        @Query("phone") phone: String
    ): ApiResult<Boolean>


    /**
     * 获取账户充值列表
     */
    @GET("sys/recharge/config/all")
    suspend fun getRechargeList(): ApiResult<ArrayList<RechargeBean>>

    /**
     * 获取微信支付串
     */
    @POST("wx-pay/wx-sign")
    suspend fun getWxSign(
        @Body body: RequestBody
    ): ApiResult<String>

    /**
     * 查询是否可以创建订单
     */
    @GET("worker-order/validate-create-order")
    suspend fun checkCreateOrder(): ApiResult<Boolean>


    /**
     * 获取装卸平台计价计算价格
     */
    @POST("worker-order/client-order-estimated-price")
    suspend fun getLoadUnLoadPlatformPrice(
        @Body body: RequestBody
    ): ApiResult<String>

    /**
     * 获取支付结果
     */
    @GET("order-pay/get-order-state/{payNum}")
    suspend fun queryPayResult(
        @Path(value = "payNum") payNum: String
    ): ApiResult<QueryPayResult>

    /**
     * 获取订单requestId
     */
    @GET("worker-order/order-request-id")
    suspend fun getOrderRequestId(): ApiResult<String>

    /**
     * 获取订单详情
     */
    @GET("worker-order/{orderNum}/order-details")
    suspend fun getOrderDetails(
        @Path("orderNum") orderNum: String
    ): ApiResult<OrderDetailsBean>

    /**
     * 获取其他支付方式的连接
     */
    @POST("order-pay/create-pay-link")
    suspend fun pay(
        @Body body: RequestBody
    ): ApiResult<OtherPayBean?>


    /**
     * 获取虚拟电话
     */
    @POST("virtual-phone-request-log/client-get-virtual-phone")
    suspend fun getVirtualPhone(
        @Body body: RequestBody
    ): ApiResult<String>


    /**
     * 设置推送的唯一标识registrationId
     */
    @GET("user-info/add-registration-id/{registrationId}")
    suspend fun setRegistrationId(
        @Path(value = "registrationId") registrationId: String
    ): ApiResult<Boolean>

    /**
     * 创建订单（装卸车）
     */
    @POST("worker-order/post-pay-order")
    suspend fun createLoadUnloadOrder(@Body body: RequestBody): ApiResult<String>


    /**
     * 获取板件规格计价
     */
    @GET("loading-unloading-plate-spec-prices/all")
    suspend fun getLoadBanSpecPrice(
        @Query("specId") specId: Int
    ): ApiResult<ArrayList<LoadBanSpecPriceBean>>

    /**
     * 获取柜体规格计价
     */
    @GET("loading-unloading-cabinet-spec-prices/all")
    suspend fun getLoadGuiSpecPrice(
        @Query("specId") specId: Int
    ): ApiResult<ArrayList<LoadGuiSpecPriceBean>>

    /**
     * 获取汽车规格计价
     */
    @GET("loading-unloading-car-spec-prices/all")
    suspend fun getLoadCarSpecPrice(
        @Query("specId") specId: Int
    ): ApiResult<ArrayList<LoadCarSpecPriceBean>>


    /**
     * 获取卸货装卸车计价
     */
    @GET("loading-unloading-discharge-spec-prices/all")
    suspend fun getUnloadSpecPrice(
        @Query("specId") specId: Int
    ): ApiResult<ArrayList<UnloadSpecPriceBean>>

    /**
     * 获取闪光工种规格计价
     */
    @GET("glitter-work-spec-prices/all")
    suspend fun getOddJobSpecPrice(
        @Query("specId") specId: Int
    ): ApiResult<ArrayList<OddJobSpecPriceBean>>


    /**
     * 创建闪光工[零活]订单
     */
    @POST("temporary-worker-order-theme/post-pay-order")
    suspend fun createOddJobOrder(@Body body: RequestBody): ApiResult<String>

    /**
     * 修改用户信息
     */
    @PUT("user-info/{id}")
    suspend fun modifyUserInfo(
        @Path("id") id: Int?,
        @Body body: RequestBody
    ): ApiResult<Boolean>


    /**
     * 获取缓存的招工类型
     */
    @GET("sys-order-type/get-job-cache")
    suspend fun getWorkTypeCache(
        @Query("cityCode") cityCode: String?
    ): ApiResult<ArrayList<WorkTypeCacheBean>>

    /**
     * 校验师傅加价支付订单
     */
    @POST("worker-order-price-increase/post-pay-price-increase/{orderNum}/{type}")
    suspend fun addPrice(
        @Path("orderNum") orderNum: String,
        @Path("type") type: String,
        @Query("amount") amount: Int
    ): ApiResult<Double>

    /**
     * Retrofit expands a List query into one parameter per element. For example, orderStatus
     * listOf("A", "B") sends orderStatus=A&orderStatus=B, and an empty list sends no orderStatus
     * at all. Both flags default to null, and Retrofit leaves out null query values. A call
     * passing only current and orderStatus therefore filters on status alone, while evaluateFlag =
     * false adds evaluateFlag=false to the URL. The response is one page of LoadUnLoadOrderBean,
     * selected by current.
     */
    @GET("worker-order/client-order-page")
    suspend fun getLoadUnLoadOrderList(
        @Query("current") current: Int,
        @Query("orderStatus") orderStatus: List<String>,
        @Query("evaluateFlag") evaluateFlag: Boolean? = null,
        @Query("paymentFlag") paymentFlag: Boolean? = null
    ): ApiResult<LoadUnLoadOrderBean>

    /**
     * Same client-order-page request as getLoadUnLoadOrderList, plus an orderNum parameter. It has
     * no default, so it is always sent and lets the server narrow the page to that order number.
     * List expansion and the null-flag omission work exactly as in the method above. The result is
     * still the paged LoadUnLoadOrderBean rather than a single order object, so a caller looking
     * for one order must pick it out of that page.
     */
    @GET("worker-order/client-order-page")
    suspend fun getLoadUnLoadOrder(
        @Query("current") current: Int,
        @Query("orderStatus") orderStatus: List<String>,
        @Query("orderNum") orderNum: String,
        @Query("evaluateFlag") evaluateFlag: Boolean? = null,
        @Query("paymentFlag") paymentFlag: Boolean? = null
    ): ApiResult<LoadUnLoadOrderBean>

    /**
     * 系统消息
     */
    @GET("sys/message/page")
    suspend fun getSystemMessageList(
        @Query("current") current: Int, @Query("userType") userType: String
    ): ApiResult<MessageBean>

    /**
     * 获取订单消息
     */
    @GET("master/worker-order/order-message")
    suspend fun getOrderMessageList(
        @Query("current") current: Int, @Query("type") type: String
    ): ApiResult<MessageBean>

    /**
     * 获取常见问题列表
     */
    @GET("faqs/all")
    suspend fun getFAQ(
        @Query("level") level: String, @Query("userType") userType: String
    ): ApiResult<ArrayList<QuestionAnswer>>

    /**
     * 获取执勤站列表
     */
    @GET("outlets/info/all-open-outlets")
    suspend fun getOpenStations(): ApiResult<ArrayList<OpenStationBean>>


    /**
     * 投诉建议
     */
    @POST("sys-feedback")
    suspend fun postComplaintsSuggestions(@Body body: RequestBody): ApiResult<Boolean>

    /**
     * 获取最近的工单
     */
    @GET("worker-order/recent-order")
    suspend fun getLatelyOrder(): ApiResult<LatelyOrder>

    /**
     * 常见问题反馈
     */
    @POST("faq-feedback")
    suspend fun postQuestionFeedBack(@Body body: RequestBody): ApiResult<Boolean>

    /**
     * 获取所有零工订单
     */
    @GET("client-temporary-worker-posting/release-page")
    suspend fun getOddJobOrderList(
        @Query("current") current: Int,
        @Query("orderStatus") orderStatus: String,
        @Query("releaseNum") releaseNum: String
    ): ApiResult<OddJobOrderBean>

    /**
     * 获取所有零工订单
     */
    @GET("client-temporary-worker-posting/release-page")
    suspend fun getOddJobOrderList(
        @Query("current") current: Int, @Query("orderStatus") orderStatus: String
    ): ApiResult<OddJobOrderBean>

    /**
     * 未开票的零工列表
     */
    @GET("client-temporary-worker-posting/release-page")
    suspend fun getOddJobOrderNotInvoiceList(
        @Query("current") current: Int,
        @Query("orderStatus") orderStatus: String,
        @Query("invoicingFlag") invoicingFlag: Boolean
    ): ApiResult<OddJobOrderBean>

    /**
     * 获取零工订单详细信息
     */
    @GET("temporary-worker-order-theme/{releaseNum}/release-details")
    suspend fun getOddJobOrderDetails(@Path("releaseNum") releaseNum: String): ApiResult<OddJobDetailsBean>

    /**
     * 获取零工对应的单个订单信息
     */
    @GET("worker-order/client-gigs-order")
    suspend fun getOddJobOneChildOrder(
        @Query("orderNum") orderNum: String,
        @Query("releaseNum") releaseNum: String,
        @Query("orderStatus") orderStatus: List<String>,
        @Query("evaluateFlag") evaluateFlag: Boolean? = null,
        @Query("paymentFlag") paymentFlag: Boolean? = null
    ): ApiResult<ArrayList<OddJobChildOrderBean>>

    /**
     * 获取零工对应的所有子订单
     */
    @GET("worker-order/client-gigs-order")
    suspend fun getOddJobChildOrderList(
        @Query("releaseNum") releaseNum: String,
        @Query("orderStatus") orderStatus: List<String>,
        @Query("evaluateFlag") evaluateFlag: Boolean? = null,
        @Query("paymentFlag") paymentFlag: Boolean? = null
    ): ApiResult<ArrayList<OddJobChildOrderBean>>

    /**
     * 获取师傅最新的加价信息
     */
    @GET("worker-order-price-increase/client-latest-price-increase/{orderNum}")
    suspend fun getMasterLatestAddPrice(
        @Path("orderNum") orderNum: String
    ): ApiResult<MasterLatestAddPriceBean>

    /**
     * 同意师傅的加价
     */
    @POST("worker-order-price-increase/post-pay-price-increase/{orderNum}/{type}")
    suspend fun agreeMasterAddPrice(
        @Path("orderNum") orderNum: String,
        @Path("type") type: String,
        @Query("amount") amount: Int,
        @Query("orderPriceIncreaseId") priceId: Int
    ): ApiResult<Double>

    /**
     * 拒绝师傅的加价
     */
    @GET("worker-order-price-increase/reject-order-price-increases/{orderNum}/{orderPriceIncreaseId}")
    suspend fun disagreeMasterAddPrice(
        @Path("orderNum") orderNum: String,
        @Path("orderPriceIncreaseId") priceId: Int
    ): ApiResult<Boolean>

    /**
     * 取消订单
     */
    @POST("worker-order/{orderNum}/cancel")
    suspend fun cancelOrder(
        @Body reasons: ArrayList<CancelOrderReason> = arrayListOf(),
        @Path("orderNum") orderNum: String
    ): ApiResult<Boolean>

    /**
     * Posts the evaluation body for the order named in the path. Retrofit matches parameters by
     * their annotations, so the body coming first in the Kotlin signature has no effect on the
     * URL. Unlike cancelOrder, whose list is converted by Retrofit, this body must already be
     * encoded by the caller, content type included.
     */
    @POST("worker-order/evaluate/{orderNum}")
    suspend fun postEvaluate(@Body body: RequestBody, @Path("orderNum") orderNum: String): ApiResult<Boolean>

    /**
     * Posts to the release's cancel-release action with no body annotation, so the release number
     * in the path is the only input and Retrofit sends an empty request body. This method and
     * closeOddJobOrder share the temporary-worker-order-theme/{releaseNum} prefix and differ only
     * in the last segment. Swapping cancel-release and release-ended would change which server
     * action runs while the Kotlin call looks the same.
     */
    @POST("temporary-worker-order-theme/{releaseNum}/cancel-release")
    suspend fun cancelOddJobOrder(
        @Path("releaseNum") releaseNum: String
    ): ApiResult<Boolean>


    /**
     * Same shape as cancelOddJobOrder but posts to release-ended. Both carry only a Boolean
     * payload inside ApiResult, so neither returns details of the release afterwards.
     */
    @POST("temporary-worker-order-theme/{releaseNum}/release-ended")
    suspend fun closeOddJobOrder(
        @Path("releaseNum") releaseNum: String
    ): ApiResult<Boolean>


    @Multipart
    @POST("file/upload")
    suspend fun upLoadFile(@Part file: MultipartBody.Part,@Query("type") type:String): ApiResult<String>

    /**
     * 获取所有优惠券
     */
    @GET("coupon/distributions/all")
    suspend fun getAllCouponList(
        @Query("status") status: String
    ): ApiResult<ArrayList<CouponBean>>

    /**
     * 领取优惠券
     */
    @GET("coupon/distributions/receive-claimed/{claimedId}")
    suspend fun getCoupon(
        @Path("claimedId") claimedId: Int,
    ): ApiResult<Boolean>

    /**
     * 获取优惠券列表分页
     */
    @GET("coupon/distributions/page")
    suspend fun getCouponList(
        @Query("current") current: Int,
        @Query("status") status: String
    ): ApiResult<CouponListBean>

    /**
     * Fetches the unclaimed coupons as one unpaged list with no parameters. This differs from
     * getCouponList, which pages by current and filters by status. With no parameters, the URL is
     * sent exactly as written.
     */
    @GET("coupon/distributions/not-claimed-list")
    suspend fun getNotGetCouponList(
    ): ApiResult<ArrayList<NotGetCouponBean>>

    /**
     * 常用师傅列表
     */
    @GET("user-common-master/page")
    suspend fun getMasterList(
        @Query("current") current: Int
    ): ApiResult<CommonMasterListBean>

    /**
     * 提交发票申请
     */
    @POST("invoice-records")
    suspend fun postApplyInvoice(@Body body: RequestBody): ApiResult<Boolean>

    /**
     * 获取发票记录分页信息
     */
    @GET("invoice-records/page")
    suspend fun getInvoiceHistoryList(
        @Query("current") current: Int
    ): ApiResult<InvoiceHistoryBean>

    /**
     * 获取普通开票头部资料
     */
    @GET("invoice/info/all")
    suspend fun getCommonInvoiceHeaderList(): ApiResult<ArrayList<CommonInvoiceHeader.InvoiceHeader>>

    /**
     * 获取普通开票头部资料分页
     */
    @GET("invoice/info/page")
    suspend fun getCommonInvoiceHeaderList(
        @Query("current") current: Int
    ): ApiResult<CommonInvoiceHeader>

    /**
     * 新增发票抬头信息
     */
    @POST("invoice/info")
    suspend fun postCommonInvoiceHeader(@Body body: RequestBody): ApiResult<Boolean>

    /**
     * 修改发票抬头信息
     */
    @PUT("invoice/info/{id}")
    suspend fun modifyCommonInvoiceHeader(
        @Path("id") id: String?,
        @Body body: RequestBody
    ): ApiResult<Boolean>


    /**
     * 获取工单评价列表
     */
    @GET("worker-order/evaluate/all")
    suspend fun getWorkOrderEvaluate(
        @Query("limit") limit: Int
    ): ApiResult<ArrayList<WorkOrderEvaluateBean>>

    /**
     * 重新申请发票
     */
    @POST("invoice-records/re-issuance/{id}")
    suspend fun reApplyInvoice(
        @Path("id") id: Int
    ): ApiResult<Boolean>
}
