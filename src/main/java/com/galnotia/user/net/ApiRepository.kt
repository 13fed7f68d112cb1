/*
 * Wraps the ApiService calls of the user app in suspend functions on a companion object, so no
 * instance state is involved. Every function gets the service the same way and returns the
 * service's ApiResult unchanged. It passes UserApplication.getInstance() to
 * RetrofitManager.getInstance and forwards its own index argument untouched to getService.
 * Functions that send a body build an org.json JSONObject from their parameters, rename some keys,
 * leave out empty or sentinel values, and post it as an application/json RequestBody. uploadFile
 * sends a multipart part instead, and the rest pass their arguments straight to the matching
 * ApiService method.
 */
package com.galnotia.user.net

import com.galnotia.user.UserApplication
import com.galnotia.user.bean.CancelOrderReason
import com.galnotia.user.bean.CommonInvoiceHeader
import com.galnotia.user.bean.CouponListBean
import com.galnotia.user.bean.InvoiceHistoryBean
import com.galnotia.user.bean.LoadBanSpecPriceBean
import com.galnotia.user.bean.LoadCarSpecPriceBean
import com.galnotia.user.bean.LoadGuiSpecPriceBean
import com.galnotia.user.bean.MasterLatestAddPriceBean
import com.galnotia.user.bean.CommonMasterListBean
import com.galnotia.user.bean.OddJobChildOrderBean
import com.galnotia.user.bean.OddJobDetailsBean
import com.galnotia.user.bean.OddJobOrderBean
import com.galnotia.user.bean.OddJobSpecPriceBean
import com.galnotia.user.bean.OrderAddress
import com.galnotia.user.bean.OrderDetails
import com.galnotia.user.bean.OrderDetailsBean
import com.galnotia.user.bean.OpenStationBean
import com.galnotia.user.bean.OtherPayBean
import com.galnotia.user.bean.PageResult
import com.galnotia.user.bean.PlatformPrice
import com.galnotia.user.bean.QuestionAnswer
import com.galnotia.user.bean.QueryPayResult
import com.galnotia.user.bean.OrderEvaluateBean
import com.galnotia.user.bean.RechargeBean
import com.galnotia.user.bean.UnloadSpecPriceBean
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.bean.WorkTypeCacheBean
import network.RetrofitManager
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * Declares no fields or instance methods; all functions live in the companion object and are
 * called on the class name.
 */
class ApiRepository {

    companion object {

        /**
         * Builds the cooperation-application body. The nullable region fields are always put, but
         * Android's JSONObject.put removes the key when the value is null, so a null province,
         * city or district is left out rather than sent as JSON null.
         */
        suspend fun joinGalnotia(
            index: Int,
            cooperationType: String?,
            provincesCode: String?,
            provincesName: String?,
            cityCode: String?,
            cityName: String?,
            districtCode: String?,
            districtName: String?,
            detailedAddress: String,
            latitude: Double,
            longitude: Double,
            outletsName: String,
            fullName: String,
            phoneNumber: String,
            cooperationDetails: String,
            picture: ArrayList<String>
        ): ApiResult<Boolean> {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("cooperationType", cooperationType)
                jsonObject.put("provincesCode", provincesCode)
                jsonObject.put("provincesName", provincesName)
                jsonObject.put("cityCode", cityCode)
                jsonObject.put("cityName", cityName)
                jsonObject.put("districtCode", districtCode)
                jsonObject.put("districtName", districtName)
                jsonObject.put("fullName", fullName)
                jsonObject.put("phoneNumber", phoneNumber)
                // The coordinates depend on the address text: with detailedAddress "" the body
                // gets no latitude or longitude even when they are set, so ("", 31.2, 121.4) sends
                // none of the three keys.
                if (detailedAddress.isNotEmpty()) {
                    jsonObject.put("detailedAddress", detailedAddress)
                    // put(String, double) throws JSONException for NaN or infinite values; the
                    // catch below then prints it, and the request goes out without this key or any
                    // key after it.
                    jsonObject.put("latitude", latitude)
                    jsonObject.put("longitude", longitude)
                }
                if (outletsName.isNotEmpty()) {
                    jsonObject.put("outletsName", outletsName)
                }
                if (cooperationDetails.isNotEmpty()) {
                    jsonObject.put("cooperationDetails", cooperationDetails)
                }
                if (picture.isNotEmpty()) {
                    // JSONArray(Collection) turns the list into a JSON array, so ["a.jpg",
                    // "b.jpg"] becomes a two-element array; an empty list leaves the picture key
                    // out entirely.
                    jsonObject.put("picture", JSONArray(picture))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // OkHttp's RequestBody.create(MediaType, String) encodes the text as UTF-8 when the
            // media type names no charset, so non-ASCII field values are sent as UTF-8.
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            // index has no meaning inside this class; it is forwarded as is to getService, and the
            // same holds for every function below.
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .joinGalnotia(body)
        }

        /**
         * Either argument may be null, and a null one is simply absent from the body.
         */
        suspend fun postQuestionFeedBack(
            index: Int,
            faqId: String?,
            feedbackType: String?
        ): ApiResult<Boolean> {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("faqId", faqId)
                jsonObject.put("feedbackType", feedbackType)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .postQuestionFeedBack(body)
        }

        /**
         * No JSON is built; registrationId is passed straight to ApiService.setRegistrationId.
         */
        suspend fun bindRegistrationId(index: Int, registrationId: String): ApiResult<Boolean> =
            RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .setRegistrationId(registrationId)

        /**
         * The new payment password and the SMS code go straight to ApiService.setPassWord; the
         * ApiResult<Any> gives callers no typed payload.
         */
        suspend fun setPayPassword(
            index: Int,
            payPwd: String,
            smsCode: String
        ): ApiResult<Any> =
            RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .setPassWord(payPwd, smsCode)

        suspend fun checkCreateOrder(index: Int): ApiResult<Boolean> =
            RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .checkCreateOrder()

        /**
         * The three keys match the parameter names, and any null argument drops its key from the
         * body.
         */
        suspend fun postComplaintsSuggestions(
            index: Int,
            contactInfo: String?,
            content: String?,
            type: String?
        ): ApiResult<Boolean> {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("contactInfo", contactInfo)
                jsonObject.put("content", content)
                jsonObject.put("type", type)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .postComplaintsSuggestions(body)
        }

        suspend fun closeOddJobOrder(index: Int, releaseNum: String): ApiResult<Boolean> =
            RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .closeOddJobOrder(releaseNum)

        suspend fun logOut(index: Int): ApiResult<Boolean> =
            RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .logOut()

        /**
         * Same shape as closeOddJobOrder, taking the same releaseNum, but it calls the separate
         * cancelOddJobOrder endpoint.
         */
        suspend fun cancelOddJobOrder(index: Int, releaseNum: String): ApiResult<Boolean> =
            RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .cancelOddJobOrder(releaseNum)

        /**
         * phoneNo and token are each sent only when non-null and non-empty; with both missing, the
         * body is the empty object {}.
         */
        suspend fun oneClickLogin(
            index: Int,
            phoneNo: String?,
            token: String?
        ): ApiResult<String> {
            val jsonObject = JSONObject()
            try {
                if (!phoneNo.isNullOrEmpty()) {
                    jsonObject.put("phoneNo", phoneNo)
                }
                if (!token.isNullOrEmpty()) {
                    jsonObject.put("token", token)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .oneClickLogin(body)
        }

        /**
         * Uses the same filtering as oneClickLogin, with smsCode in place of token, so ("",
         * "1234") sends only {"smsCode":"1234"}.
         */
        suspend fun loginPhone(index: Int, phoneNo: String?, smsCode: String?): ApiResult<Any> {
            val jsonObject = JSONObject()
            try {
                if (!phoneNo.isNullOrEmpty()) {
                    jsonObject.put("phoneNo", phoneNo)
                }
                if (!smsCode.isNullOrEmpty()) {
                    jsonObject.put("smsCode", smsCode)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .loginPhone(body)
        }

        /**
         * All four values are put as given, and a null one removes its key; the request goes to
         * ApiService.getVirtualPhone.
         */
        suspend fun queryVirtualPhone(
            index: Int, cityCode: String?, clientPhoneNum: String?,
            masterPhoneNum: String?, orderNum: String?
        ): ApiResult<String> {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("cityCode", cityCode)
                jsonObject.put("clientPhoneNum", clientPhoneNum)
                jsonObject.put("masterPhoneNum", masterPhoneNum)
                jsonObject.put("orderNum", orderNum)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .getVirtualPhone(body)
        }

        /**
         * userId travels outside the JSON, as a separate argument to modifyUserInfo, while the
         * profile fields make up the body.
         */
        suspend fun modifyUserInfo(
            index: Int,
            userId: Int?,
            address: String,
            avatar: String,
            gender: Boolean?,
            nickName: String,
            phone: String
        ): ApiResult<Boolean> {
            val jsonObject = JSONObject()
            try {
                // Empty strings are skipped, so this function cannot set address, avatar, nickName
                // or phone to an empty value; only non-empty text reaches the body.
                if (address.isNotEmpty()) {
                    jsonObject.put("address", address)
                }
                if (avatar.isNotEmpty()) {
                    jsonObject.put("avatar", avatar)
                }
                // gender is put even though it is nullable: null removes the key, while true or
                // false is sent as a JSON boolean.
                jsonObject.put("gender", gender)
                if (nickName.isNotEmpty()) {
                    jsonObject.put("nickName", nickName)
                }
                if (phone.isNotEmpty()) {
                    // The phone parameter is sent under the key phoneNo.
                    jsonObject.put("phoneNo", phone)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .modifyUserInfo(userId, body)
        }

        suspend fun queryLoadGuiSpecPrice(
            index: Int,
            specId: Int
        ): ApiResult<ArrayList<LoadGuiSpecPriceBean>> =
            RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .getLoadGuiSpecPrice(specId)

        /**
         * Turns each rating option into an object with content, ratingOption and ratingValue, in
         * list order; an empty list yields "ratingOptionList":[].
         */
        suspend fun postEvaluate(
            index: Int,
            mobilePhone: String?,
            orderNum: String,
            content: String?,
            ratingOptionList: ArrayList<OrderEvaluateBean>
        ): ApiResult<Boolean> {
            // This loop runs outside the try below, so a JSONException raised while building an
            // option propagates to the caller instead of being printed.
            val arr = JSONArray()
            for (optionBean in ratingOptionList) {
                val obj = JSONObject()
                obj.put("content", optionBean.content)
                obj.put("ratingOption", optionBean.ratingOption)
                obj.put("ratingValue", optionBean.ratingValue)
                arr.put(obj)
            }
            val jsonObject = JSONObject()
            try {
                jsonObject.put("ratingOptionList", arr)
                // The free-text content parameter is sent as ratingComment. orderNum is put in the
                // body and is also passed separately to postEvaluate.
                jsonObject.put("ratingComment", content)
                jsonObject.put("orderNum", orderNum)
                jsonObject.put("mobilePhone", mobilePhone)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .postEvaluate(body, orderNum)
        }

        /**
         * phoneNo and smsCode go straight to ApiService.modifyPhone, with no JSON body.
         */
        suspend fun modifyPhone(index: Int, phoneNo: String, smsCode: String): ApiResult<Any> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .modifyPhone(phoneNo, smsCode)
        }

        //提交代办需求订单
        suspend fun createOddJobOrder(
            index: Int, address: ArrayList<OrderAddress>,
            cityCode: String?, districtCode: String?,
            employmentType: String?,
            masterType: String?, orderAmount: Double,
            orderBelongs: String?, orderDetails: OrderDetails,
            orderRequestId: String?, orderType: String?,
            paymentModelsType: String?, pricingType: String?,
            specification: String?, teamId: Int,
            workHours: String?,
            workersNum: Int
        ): ApiResult<String> {
            // Each OrderAddress becomes one object in the address array. detailedAddress is
            // buildName and houseNumber joined with no separator, so "Building 5" and "301" give
            // "Building 5301".
            val arr = JSONArray()
            for (addressInfo in address) {
                val obj = JSONObject()
                obj.put("address", addressInfo?.address)
                obj.put("contactName", addressInfo?.contactName)
                obj.put("detailedAddress", addressInfo?.buildName + addressInfo?.houseNumber)
                obj.put("latitude", addressInfo?.latitude)
                obj.put("longitude", addressInfo?.longitude)
                obj.put("phone", addressInfo?.phone)
                arr.put(obj)
            }
            // orderDetails is flattened into a nested object that holds only content and remark.
            // These puts are also outside the try.
            val details = JSONObject()
            details.put("content", orderDetails.content)
            details.put("remark", orderDetails.remark)
            val jsonObject = JSONObject()
            try {
                jsonObject.put("address", arr)
                jsonObject.put("cityCode", cityCode)
                jsonObject.put("districtCode", districtCode)
                jsonObject.put("employmentType", employmentType)
                jsonObject.put("masterType", masterType)
                // orderAmount goes through put(String, double), so a NaN or infinite amount
                // throws. The catch then prints it, and the body lacks orderDetails and every key
                // after it.
                jsonObject.put("orderAmount", orderAmount)
                jsonObject.put("orderDetails", details)
                jsonObject.put("orderRequestId", orderRequestId)
                jsonObject.put("orderType", orderType)
                // paymentModelsType is sent under paymentModels.
                jsonObject.put("paymentModels", paymentModelsType)
                // pricingType is sent under the key pricingModelType.
                jsonObject.put("pricingModelType", pricingType)
                jsonObject.put("specification", specification)
                // -1 marks no team: with -1 the teamId key is left out, while any other value,
                // including 0, is sent.
                if (teamId != -1) {
                    jsonObject.put("teamId", teamId)
                }
                jsonObject.put("workHours", workHours)
                jsonObject.put("workersNum", workersNum)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .createOddJobOrder(body)
        }

        //提交装卸需求订单
        suspend fun createLoadUnloadOrder(
            index: Int,
            addressInfoList: ArrayList<OrderAddress>,
            cityCode: String?, districtCode: String?, employmentType: String?, masterType: String?,
            orderAmount: Double, orderBelongs: String?,
            orderDetails: OrderDetails,
            orderRequestId: String?,
            orderType: String?, paymentModelsType: String?,
            pricingType: String?, specification: String?, teamId: Int,
            workHours: String?, workersNum: Int
        ): ApiResult<String> {
            // Builds the same body as createOddJobOrder, key for key: the joined detailedAddress,
            // the -1 teamId rule and the paymentModels and pricingModelType renames. Only the
            // endpoint differs, createLoadUnloadOrder.
            val arr = JSONArray()
            for (addressInfo in addressInfoList) {
                val obj = JSONObject()
                obj.put("address", addressInfo?.address)
                obj.put("contactName", addressInfo?.contactName)
                obj.put("detailedAddress", addressInfo?.buildName + addressInfo?.houseNumber)
                obj.put("latitude", addressInfo?.latitude)
                obj.put("longitude", addressInfo?.longitude)
                obj.put("phone", addressInfo?.phone)
                arr.put(obj)
            }
            val details = JSONObject()
            details.put("content", orderDetails.content)
            details.put("remark", orderDetails.remark)
            val jsonObject = JSONObject()
            try {
                jsonObject.put("address", arr)
                jsonObject.put("cityCode", cityCode)
                jsonObject.put("districtCode", districtCode)
                jsonObject.put("employmentType", employmentType)
                jsonObject.put("masterType", masterType)
                jsonObject.put("orderAmount", orderAmount)
                jsonObject.put("orderDetails", details)
                jsonObject.put("orderRequestId", orderRequestId)
                jsonObject.put("orderType", orderType)
                jsonObject.put("paymentModels", paymentModelsType)
                jsonObject.put("pricingModelType", pricingType)
                jsonObject.put("specification", specification)
                if (teamId != -1) {
                    jsonObject.put("teamId", teamId)
                }
                jsonObject.put("workHours", workHours)
                jsonObject.put("workersNum", workersNum)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .createLoadUnloadOrder(body)
        }

        /**
         * Any null field is left out of the body, while defaultFlag is always present as a JSON
         * boolean because isDefault is non-null.
         */
        suspend fun postCommonInvoiceHeader(
            index: Int,
            invoiceType: String?, title: String?,
            creditCode: String?, registeredAddress: String?,
            landline: String?, bank: String?,
            account: String?, note: String?,
            email: String?, isDefault: Boolean
        ): ApiResult<Boolean> {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("invoiceType", invoiceType)  //发票类型
                jsonObject.put("title", title)              //发票抬头
                jsonObject.put("taxNumber", creditCode)     //公司税号
                jsonObject.put("registeredAddress", registeredAddress)      //注册地址
                jsonObject.put("registeredPhone", landline)   //注册电话
                jsonObject.put("bank", bank)                //开户银行
                jsonObject.put("bankAccount", account)      //银行账号
                jsonObject.put("note", note)                //发票备注
                jsonObject.put("email", email)
                jsonObject.put("defaultFlag", isDefault)    //是否默认
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).postCommonInvoiceHeader(body)
        }

        /**
         * Sends the same keys as postCommonInvoiceHeader; the header to change is identified by
         * id, which is passed beside the body rather than inside it.
         */
        suspend fun modifyCommonInvoiceHeader(
            index: Int, id: String?,
            invoiceType: String?, title: String?,
            creditCode: String?, registeredAddress: String?,
            landline: String?, bank: String?,
            account: String?, note: String?,
            email: String?, isDefault: Boolean
        ): ApiResult<Boolean> {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("invoiceType", invoiceType)
                jsonObject.put("title", title)
                jsonObject.put("taxNumber", creditCode)
                jsonObject.put("registeredAddress", registeredAddress)
                jsonObject.put("registeredPhone", landline)
                jsonObject.put("bank", bank)
                jsonObject.put("bankAccount", account)
                jsonObject.put("note", note)
                jsonObject.put("email", email)
                jsonObject.put("defaultFlag", isDefault)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).modifyCommonInvoiceHeader(id, body)
        }

        /**
         * page and status are forwarded unchanged to getCouponList.
         */
        suspend fun queryCouponList(
            index: Int,
            page: Int,
            status: String
        ): ApiResult<CouponListBean> =
            RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getCouponList(page, status)

        /**
         * The return type is inferred from ApiService.getNotGetCouponList, as with the other
         * functions below that declare no type.
         */
        suspend fun queryNotGetCouponList(index: Int) =
            RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getNotGetCouponList()

        /**
         * couponId is forwarded to ApiService.getCoupon.
         */
        suspend fun claimCoupon(index: Int, couponId: Int) =
            RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getCoupon(couponId)

        suspend fun queryAllCouponList(index: Int, status: String) =
            RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getAllCouponList(status)

        suspend fun queryLatelyOrder(index: Int) =
            RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getLatelyOrder()

        /**
         * Unlike sendSms, the number goes to getSmsModifyPhone as a plain argument rather than
         * inside a JSON body.
         */
        suspend fun sendSmsModifyPhone(index: Int, phoneNo: String): ApiResult<Boolean> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getSmsModifyPhone(phoneNo)
        }

        /**
         * A null or empty phoneNo leaves the body as {}, and the request is still sent.
         */
        suspend fun sendSms(index: Int, phoneNo: String?): ApiResult<Boolean> {
            val jsonObject = JSONObject()
            try {
                if (!phoneNo.isNullOrEmpty()) {
                    jsonObject.put("phoneNo", phoneNo)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getSms(body)
        }

        /**
         * Wraps the file at path as a multipart/form-data part named "file", with the file's own
         * name as the filename; nothing here checks that the file exists. type is passed to
         * upLoadFile as a separate argument.
         */
        suspend fun uploadFile(index: Int, path: String, type: String): ApiResult<String> {
            val file = File(path)
            val requestFile: RequestBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), file)
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .upLoadFile(body, type)
        }

        /**
         * amount is an Int here while the result is ApiResult<Double>; orderNum, type and amount
         * go straight to addPrice.
         */
        suspend fun addPrice(
            index: Int, orderNum: String,
            type: String,
            amount: Int
        ): ApiResult<Double> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .addPrice(orderNum, type, amount)
        }

        /**
         * Takes the same arguments as addPrice plus priceId and calls agreeMasterAddPrice;
         * disagreeMasterAddPrice below takes only the order number and priceId.
         */
        suspend fun agreeMasterAddPrice(
            index: Int, orderNum: String,
            type: String,
            amount: Int, priceId: Int
        ): ApiResult<Double> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .agreeMasterAddPrice(orderNum, type, amount, priceId)
        }

        /**
         * invoiceId is sent as invoiceInfoId, and a null orderNumber removes orderNum from the
         * body.
         */
        suspend fun postApplyInvoice(index: Int, invoiceId: Int, orderNumber: String?): ApiResult<Boolean> {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("invoiceInfoId", invoiceId)
                jsonObject.put("orderNum", orderNumber)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).postApplyInvoice(body)
        }

        /**
         * Only the invoice id is forwarded; no body is built.
         */
        suspend fun reApplyInvoice(index: Int, invoiceId: Int): ApiResult<Boolean> =
            RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).reApplyInvoice(invoiceId)

        /**
         * amount is sent under paymentAmount. userType and pwd are removed when null, so a payment
         * made without a password carries no pwd key.
         */
        suspend fun pay(
            index: Int, channelType: String, payType: String,
            amount: Double, rollId: Int, userType: String?, pwd: String?,
            orderNumber: String
        ): ApiResult<OtherPayBean?> {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("channelType", channelType)
                jsonObject.put("payType", payType)
                jsonObject.put("paymentAmount", amount)
                // rollId is always sent for channelType "YECZ". For "DDZF" it is sent only when
                // rollId is not -1, and for any other channelType it is never sent.
                if (channelType == "YECZ") {
                    // For example, YECZ with rollId -1 still sends "rollId":-1, while DDZF with -1
                    // sends no rollId at all.
                    jsonObject.put("rollId", rollId)
                } else if (channelType == "DDZF" && rollId != -1) {
                    jsonObject.put("rollId", rollId)
                }
                jsonObject.put("userType", userType)
                jsonObject.put("pwd", pwd)
                // An orderNumber of "" leaves orderNum out of the body.
                if (orderNumber.isNotEmpty()) {
                    jsonObject.put("orderNum", orderNumber)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            // The result type is ApiResult<OtherPayBean?>, so a successful result may still carry
            // a null payload.
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).pay(body)
        }

        /**
         * level and userType are forwarded to getFAQ as given.
         */
        suspend fun queryFaq(
            index: Int, level: String, userType: String
        ): ApiResult<ArrayList<QuestionAnswer>> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getFAQ(level, userType)
        }

        /**
         * Calls the two-argument getOddJobOrderList overload; queryOddJobOrderList below uses a
         * three-argument overload that adds releaseNum.
         */
        suspend fun queryOddJobOrderListForPage(index: Int, page: Int, status: String): ApiResult<OddJobOrderBean> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .getOddJobOrderList(page, status)
        }

        /**
         * page, orderStatus and invoicingFlag are forwarded in that order.
         */
        suspend fun queryOddJobOrderNotInvoiceList(index: Int, page: Int, orderStatus: String, invoicingFlag: Boolean): ApiResult<OddJobOrderBean> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .getOddJobOrderNotInvoiceList(page, orderStatus, invoicingFlag)
        }

        /**
         * The return type is inferred from the three-argument getOddJobOrderList.
         */
        suspend fun queryOddJobOrderList(index: Int, page: Int, orderStatus: String, releaseNum: String) = RetrofitManager.getInstance(UserApplication.getInstance())
            .getService<ApiService>(ApiService::class.java, index)
            .getOddJobOrderList(page, orderStatus, releaseNum)

        suspend fun queryOddJobOrderDetails(index: Int, orderNum: String): ApiResult<OddJobDetailsBean> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getOddJobOrderDetails(orderNum)
        }

        /**
         * orderStatus is a list of status strings passed as is. evaluateFlag and paymentFlag are
         * forwarded unchanged, null included.
         */
        suspend fun queryOddJobChildOrderList(
            index: Int,
            releaseNum: String,
            orderStatus: List<String>,
            evaluateFlag: Boolean?, paymentFlag: Boolean?
        ): ApiResult<ArrayList<OddJobChildOrderBean>> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .getOddJobChildOrderList(releaseNum, orderStatus, evaluateFlag, paymentFlag)
        }

        suspend fun queryOddJobOneChildOrder(
            index: Int, releaseNum: String, orderNum: String,
            orderStatus: List<String>, evaluateFlag: Boolean?, paymentFlag: Boolean?
        ): ApiResult<ArrayList<OddJobChildOrderBean>> {
            // Passes orderNum before releaseNum to getOddJobOneChildOrder, the reverse of this
            // function's parameter order; both are Strings, so a swap on either side would still
            // compile.
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .getOddJobOneChildOrder(orderNum, releaseNum, orderStatus, evaluateFlag, paymentFlag)
        }

        /**
         * Forwards page, the status list, orderNum and the two nullable flags in that order; the
         * result type is inferred from getLoadUnLoadOrder.
         */
        suspend fun queryLoadUnLoadOrder(
            index: Int, page: Int, orderStatus: List<String>, orderNum: String,
            evaluateFlag: Boolean?, paymentFlag: Boolean?
        ) = RetrofitManager.getInstance(UserApplication.getInstance())
            .getService<ApiService>(ApiService::class.java, index).getLoadUnLoadOrder(page, orderStatus, orderNum, evaluateFlag, paymentFlag)

        /**
         * Works like queryLoadUnLoadOrder without orderNum and calls getLoadUnLoadOrderList.
         */
        suspend fun queryLoadUnLoadOrderList(index: Int, page: Int, orderStatus: List<String>, evaluateFlag: Boolean?, paymentFlag: Boolean?) =
            RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .getLoadUnLoadOrderList(page, orderStatus, evaluateFlag, paymentFlag)

        suspend fun queryMasterList(index: Int, page: Int): ApiResult<CommonMasterListBean> = RetrofitManager.getInstance(UserApplication.getInstance())
            .getService<ApiService>(ApiService::class.java, index).getMasterList(page)

        /**
         * orderNumber is forwarded to getMasterLatestAddPrice.
         */
        suspend fun queryMasterLatestAddPrice(index: Int, orderNumber: String): ApiResult<MasterLatestAddPriceBean> = RetrofitManager.getInstance(UserApplication.getInstance())
            .getService<ApiService>(ApiService::class.java, index).getMasterLatestAddPrice(orderNumber)

        suspend fun queryRechargeList(index: Int): ApiResult<ArrayList<RechargeBean>> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getRechargeList()
        }

        suspend fun queryUserInfo(index: Int): ApiResult<UserInfoBean> = RetrofitManager.getInstance(UserApplication.getInstance())
            .getService<ApiService>(ApiService::class.java, index).userInfo()

        suspend fun queryPayResult(index: Int, orderNum: String): ApiResult<QueryPayResult> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).queryPayResult(orderNum)
        }

        /**
         * Always passes 20 as the second argument to incomeAndExpenses; callers choose only page.
         */
        suspend fun queryIncomeAndExpenses(index: Int, page: Int): ApiResult<PageResult> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).incomeAndExpenses(page, 20)
        }

        suspend fun queryInvoiceHistoryList(index: Int, page: Int): ApiResult<InvoiceHistoryBean> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getInvoiceHistoryList(page)
        }

        /**
         * Calls the getCommonInvoiceHeaderList overload without a page, which returns a bare list
         * of InvoiceHeader.
         */
        suspend fun queryCommonInvoiceHeaderList(index: Int): ApiResult<ArrayList<CommonInvoiceHeader.InvoiceHeader>> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getCommonInvoiceHeaderList()
        }

        /**
         * Calls the overload that takes page, which returns the CommonInvoiceHeader wrapper rather
         * than a bare list.
         */
        suspend fun queryCommonInvoiceHeaderPage(index: Int, page: Int): ApiResult<CommonInvoiceHeader> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getCommonInvoiceHeaderList(page)
        }

        /**
         * The four values are put as given, and any null one is absent from the body sent to
         * getWxSign.
         */
        suspend fun requestWxSign(
            index: Int, appId: String?,
            timeStamp: String?,
            nonceStr: String?,
            prepayId: String?
        ): ApiResult<String> {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("appId", appId)
                jsonObject.put("timeStamp", timeStamp)
                jsonObject.put("nonceStr", nonceStr)
                jsonObject.put("prepayId", prepayId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getWxSign(body)
        }

        suspend fun queryOrderDetails(index: Int, orderNum: String): ApiResult<OrderDetailsBean> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getOrderDetails(orderNum)
        }

        /**
         * Takes nothing but index and returns the String result of getOrderRequestId.
         */
        suspend fun queryOrderRequestId(index: Int): ApiResult<String> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getOrderRequestId()
        }

        suspend fun queryUnloadSpecPrice(
            index: Int, specId: Int
        ): ApiResult<ArrayList<UnloadSpecPriceBean>> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getUnloadSpecPrice(specId)
        }

        /**
         * Builds the platform-price query. Each PlatformPrice becomes an object with gelclothFlag,
         * khFlag, method and quantity; this loop also runs outside the try.
         */
        suspend fun queryLoadUnLoadPlatformPrice(
            index: Int,
            cityCode: String,
            employmentType: String?, glitterQuantity: Int,
            platformPrices: ArrayList<PlatformPrice>,
            orderType: String?, specificationId: String
        ): ApiResult<String> {
            val arr = JSONArray()
            for (platformPrice in platformPrices) {
                val obj = JSONObject()
                obj.put("gelclothFlag", platformPrice.gelclothFlag)
                obj.put("khFlag", platformPrice.khFlag)
                obj.put("method", platformPrice.method)
                obj.put("quantity", platformPrice.quantity)
                arr.put(obj)
            }
            val jsonObject = JSONObject()
            try {
                jsonObject.put("cityCode", cityCode)
                jsonObject.put("employmentType", employmentType)
                // Only one of the two keys is sent. With 0, the handlingEstimatedPrices array goes
                // out and glitterQuantity does not. Any other value, negatives included, sends
                // glitterQuantity and drops the array, so 3 with two prices sends
                // "glitterQuantity":3 and no array.
                if (glitterQuantity == 0) {
                    jsonObject.put("handlingEstimatedPrices", arr)
                } else {
                    jsonObject.put("glitterQuantity", glitterQuantity)
                }
                jsonObject.put("orderType", orderType)
                // specificationId is a String here, unlike the Int specId taken by the spec-price
                // queries.
                jsonObject.put("specificationId", specificationId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getLoadUnLoadPlatformPrice(body)
        }

        suspend fun queryLoadCarSpecPrice(
            index: Int, specId: Int
        ): ApiResult<ArrayList<LoadCarSpecPriceBean>> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getLoadCarSpecPrice(specId)
        }

        suspend fun queryLoadBanSpecPrice(
            index: Int, specId: Int
        ): ApiResult<ArrayList<LoadBanSpecPriceBean>> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getLoadBanSpecPrice(specId)
        }

        suspend fun queryOddJobSpecPrice(
            index: Int, specId: Int
        ): ApiResult<ArrayList<OddJobSpecPriceBean>> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getOddJobSpecPrice(specId)
        }

        /**
         * A null cityCode is forwarded as is to getWorkTypeCache.
         */
        suspend fun queryWorkTypeCache(index: Int, cityCode: String?): ApiResult<ArrayList<WorkTypeCacheBean>> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getWorkTypeCache(cityCode)
        }

        /**
         * Takes only orderNumber and priceId, which go to disagreeMasterAddPrice with no amount or
         * type.
         */
        suspend fun disagreeMasterAddPrice(index: Int, orderNumber: String, priceId: Int): ApiResult<Boolean> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .disagreeMasterAddPrice(orderNumber, priceId)
        }

        /**
         * No JSON is built here; the reason list goes to cancelOrder unchanged.
         */
        suspend fun cancelOrder(
            index: Int, reasons: ArrayList<CancelOrderReason>,
            orderNumber: String
        ): ApiResult<Boolean> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index)
                .cancelOrder(reasons, orderNumber)
        }

        /**
         * Passes the fixed string "CLIENT" as the second argument, as queryOrderMessageList below
         * does.
         */
        suspend fun querySystemMessageList(index: Int, page: Int) = RetrofitManager.getInstance(UserApplication.getInstance())
            .getService<ApiService>(ApiService::class.java, index)
            .getSystemMessageList(page, "CLIENT")

        suspend fun queryOrderMessageList(index: Int, page: Int) = RetrofitManager.getInstance(UserApplication.getInstance())
            .getService<ApiService>(ApiService::class.java, index)
            .getOrderMessageList(page, "CLIENT")

        /**
         * phone is forwarded to getSmsPay as a plain argument.
         */
        suspend fun sendSmsPay(index: Int, phone: String): ApiResult<Boolean> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getSmsPay(phone)
        }

        suspend fun queryOpenStations(index: Int): ApiResult<ArrayList<OpenStationBean>> {
            return RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getOpenStations()
        }

        /**
         * limit is forwarded to getWorkOrderEvaluate, and the return type is inferred from it.
         */
        suspend fun queryWorkOrderEvaluate(index: Int, limit: Int) =
            RetrofitManager.getInstance(UserApplication.getInstance())
                .getService<ApiService>(ApiService::class.java, index).getWorkOrderEvaluate(limit)


    }

}
