// Stand-in for the app's server (can't be had): its in-memory state, seed loader and rules (sessions, SMS codes, orders, payments, wallet, coupons, invoices, messages).
package com.galnotia.backend

import cn.jpush.api.JPushServer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max

/** A refusal the app shows: code and message go into the envelope. */
class ApiError(val code: String, message: String) : RuntimeException(message)

fun fail(code: String, message: String): Nothing = throw ApiError(code, message)

fun fmt(ms: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(ms))

/** Whole amounts go out as integers ("120", not "120.0"): several beans read them as Int. */
fun num(d: Double): Number = if (d == Math.rint(d) && abs(d) < 1e15) d.toLong() else Math.round(d * 100) / 100.0

fun JsonObject.str(k: String): String =
    get(k)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""
fun JsonObject.dbl(k: String): Double = str(k).toDoubleOrNull() ?: 0.0
fun JsonObject.int(k: String): Int = dbl(k).toInt()
fun JsonObject.bool(k: String): Boolean = str(k) == "true"
fun JsonObject.arr(k: String): JsonArray = get(k)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
fun JsonObject.obj(k: String): JsonObject = get(k)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
fun JsonArray.objs(): List<JsonObject> = filter { it.isJsonObject }.map { it.asJsonObject }

class User(val id: Int, var phoneNo: String, val registered: Long) {
    var nickName = "用户" + phoneNo.takeLast(4)
    var avatar = ""
    var gender = false
    var address = ""
    var amount = 0.0
    var payPwdHash: String? = null
    val registrationIds = linkedSetOf<String>()
}

class Sms(val code: String, val sentAt: Long)
class Master(val id: Int, val name: String, val phone: String, val team: JsonObject)
class Amount(val content: String, var amount: Double, val remark: String)
class OrderLog(val content: String, val status: String, val time: Long, val amount: Double)

/** A load/unload order, or a child order of an odd-job posting (releaseNum set); src is the create body. */
class Order(val orderNum: String, val userId: Int, val src: JsonObject, val releaseNum: String?, val created: Long) {
    var status = "CREATED"
    var paymentFlag = false
    var evaluateFlag = false
    var invoicingFlag = false
    var master: Master? = null
    var cancelReasons = JsonArray()
    val amounts = mutableListOf<Amount>()
    val logs = mutableListOf<OrderLog>()
    fun total() = amounts.filter { it.content != "DISCOUNTED_PRICE" }.sumOf { it.amount }
}

/** An odd-job posting: amount is per worker; each worker who joins gets a child order. */
class Release(val releaseNum: String, val userId: Int, val src: JsonObject, val created: Long, var principal: Double) {
    var markup = 0.0
    var status = "RECRUITING" // RECRUITING | RECRUITMENT_ENDED | CANCELLED (SERVICE_COMPLETED is derived)
    var invoicingFlag = false
    val children = mutableListOf<String>()
    fun amount() = principal + markup
}

class PriceIncrease(val id: Int, val orderNum: String, val amount: Int, val type: String, val paymentType: String,
                    val remark: String, val time: Long, val by: Int) { var status = "PENDING" }

class Payment(val payNum: String, val pyOrderNum: String, val userId: Int, val channelType: String, val payType: String,
              val amount: Double, val orderNum: String?, val couponId: Int?, val credit: Double, val qrCode: String, val time: Long) {
    var transStat = "NOTPAY"
}

class WalletRecord(val id: Int, val userId: Int, val amount: Double, val description: String, val payType: String,
                   val type: String, val referenceId: String, val time: Long)

class UserCoupon(val id: Int, val userId: Int, val tpl: JsonObject, val claimed: Long, var endDate: Long) {
    var usedAt: Long? = null
    fun status(now: Long) = when { usedAt != null -> "USED"; endDate < now -> "EXPIRED"; else -> "AVAILABLE" }
}

class InvoiceHeader(val id: Int, val userId: Int, var fields: JsonObject, var defaultFlag: Boolean, val created: Long)
class InvoiceRecord(val id: Int, val userId: Int, val header: InvoiceHeader, val headerCopy: JsonObject, val orderNum: String, val created: Long) {
    var status = "PENDING"
    var pdfUrl = ""
}

class Evaluation(val orderNum: String, val userId: Int, val phone: String, val comment: String, val options: JsonArray,
                 val score: Double, val time: Long)

class Message(val id: Int, val userId: Int?, val title: String, val content: String, val time: Long, val level: String)
class Blob(val name: String, val type: String, val bytes: ByteArray)

class Store(private val seedDir: File) {
    var clock: () -> Long = System::currentTimeMillis
    fun now() = clock()
    val started = now()
    var baseUrl = "http://127.0.0.1/"
    private val random = SecureRandom()
    private var seq = 0
    fun nextId() = ++seq

    // seed
    private fun read(name: String) = JsonParser.parseString(File(seedDir, name).readText(Charsets.UTF_8))
    val places: JsonArray = read("places.json").asJsonObject.arr("provinces")
    val workTypes: JsonArray = read("work-types.json").asJsonObject.arr("workTypes")
    val specPrices: JsonObject = read("spec-prices.json").asJsonObject
    val catalog: JsonObject = read("catalog.json").asJsonObject
    val masters: List<Master> = catalog.arr("teams").objs().flatMap { t -> t.arr("members").objs().map { Master(it.int("id"), it.str("name"), it.str("phone"), t) } }

    // state
    val users = linkedMapOf<Int, User>()
    val sessions = linkedMapOf<String, Int>()
    val sms = hashMapOf<String, Sms>()
    val lastSms = hashMapOf<String, String>()
    val requestIds = hashMapOf<String, Int>()
    val orders = linkedMapOf<String, Order>()
    val releases = linkedMapOf<String, Release>()
    val increases = linkedMapOf<Int, PriceIncrease>()
    val payments = linkedMapOf<String, Payment>()
    val wallet = mutableListOf<WalletRecord>()
    val coupons = linkedMapOf<Int, UserCoupon>()
    val headers = linkedMapOf<Int, InvoiceHeader>()
    val invoices = linkedMapOf<Int, InvoiceRecord>()
    val evaluations = mutableListOf<Evaluation>()
    val messages = mutableListOf<Message>()
    val faqVotes = hashMapOf<String, String>()
    val feedback = mutableListOf<JsonObject>()
    val registrations = mutableListOf<JsonObject>()
    val files = hashMapOf<String, Blob>()
    val virtualPhones = hashMapOf<String, String>()
    private var masterTurn = 0

    init {
        catalog.arr("messages").objs().forEach { messages += Message(nextId(), null, it.str("title"), it.str("content"), now(), it.str("level")) }
    }

    fun number(prefix: String) = prefix + SimpleDateFormat("yyyyMMddHHmmss").format(Date(now())) + "%04d".format(nextId() % 10000)
    private fun hex(n: Int) = ByteArray(n).also(random::nextBytes).joinToString("") { "%02x".format(it) }
    fun hash(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    private fun checkPhone(phone: String) { if (!phone.matches(Regex("1\\d{10}"))) fail("phone-invalid", "请输入正确的手机号") }
    /** An order message; for a move of the user's order also an order notification, through the push service, to each device the user bound. */
    private fun notify(userId: Int, title: String, content: String, o: Order? = null, operateType: String = "") {
        messages += Message(nextId(), userId, title, content, now(), "ORDER")
        if (o == null) return
        val extras = JsonObject().apply {
            addProperty("type", "DDXQ"); addProperty("orderId", o.orderNum); addProperty("productId", o.src.str("orderType")); addProperty("amount", operateType)
        }.toString()
        users[userId]?.registrationIds?.forEach { JPushServer.push(it, title, content, extras) }
    }

    // ---- SMS codes and sessions ----
    fun sendSms(phone: String, purpose: String) {
        checkPhone(phone)
        val key = "$purpose:$phone"
        sms[key]?.let { if (now() - it.sentAt < 60_000) fail("error-sms-code", "验证码已发送，请${60 - (now() - it.sentAt) / 1000}秒后再试") }
        val code = "%06d".format(random.nextInt(1_000_000))
        sms[key] = Sms(code, now())
        lastSms[phone] = code
        // The code is only kept in memory and printed to the console here, with no text message
        // sent, while the app's own message tells the user a code was sent.
        println("[sms] $phone -> $code")
    }

    private fun useSms(phone: String, purpose: String, code: String) {
        val s = sms["$purpose:$phone"] ?: fail("sms-code-error", "请先获取验证码")
        if (now() - s.sentAt > 5 * 60_000) fail("sms-code-expired", "验证码已过期，请重新获取")
        if (s.code != code) fail("sms-code-error", "验证码错误")
        sms.remove("$purpose:$phone")
    }

    private fun session(u: User) = hex(16).also { sessions[it] = u.id }
    private fun userByPhone(phone: String) = users.values.find { it.phoneNo == phone }
    private fun loginAs(phone: String) = session(userByPhone(phone) ?: User(10000 + nextId(), phone, now()).also { users[it.id] = it })

    fun login(phone: String, code: String): String { checkPhone(phone); useSms(phone, "login", code); return loginAs(phone) }

    /** The carrier's number check can't be had: any non-empty carrier token passes for a valid phone. */
    fun oneClickLogin(phone: String, carrierToken: String): String {
        if (!phone.matches(Regex("1\\d{10}")) || carrierToken.isEmpty()) fail("one-click-failed", "一键登录失败")
        return loginAs(phone)
    }

    fun userOf(token: String?): User? = token?.let { sessions[it] }?.let { users[it] }
    fun logOut(token: String) { sessions.remove(token) }

    fun sendPayPwdSms(u: User, phone: String) {
        if (phone != u.phoneNo) fail("phone-mismatch", "请输入账号绑定的手机号")
        sendSms(phone, "payPwd")
    }

    fun setPayPwd(u: User, pwd: String, code: String) {
        if (!pwd.matches(Regex("\\d{6}"))) fail("pay-pwd-invalid", "请输入6位支付密码")
        useSms(u.phoneNo, "payPwd", code)
        u.payPwdHash = hash("${u.id}:$pwd")
    }

    fun sendPhoneSms(u: User, phone: String) {
        checkPhone(phone)
        if (phone == u.phoneNo) fail("phone-same", "新手机号不能与当前手机号相同")
        if (userByPhone(phone) != null) fail("phone-exists", "该手机号已注册")
        sendSms(phone, "changePhone")
    }

    fun changePhone(u: User, phone: String, code: String) {
        checkPhone(phone)
        if (userByPhone(phone) != null) fail("phone-exists", "该手机号已注册")
        useSms(phone, "changePhone", code)
        u.phoneNo = phone
        sessions.values.removeIf { it == u.id }
    }

    fun modifyUser(u: User, id: Int?, b: JsonObject) {
        if (id != u.id) fail("forbidden", "无权修改该用户")
        if (b.has("phoneNo") && b.str("phoneNo") != u.phoneNo) fail("phone-change", "请通过短信验证修改手机号")
        if (b.has("nickName")) u.nickName = b.str("nickName").ifBlank { fail("nick-empty", "请输入昵称") }
        if (b.has("avatar")) u.avatar = b.str("avatar")
        if (b.has("gender")) u.gender = b.bool("gender")
        if (b.has("address")) u.address = b.str("address")
    }

    // ---- catalog: places, work types, spec prices ----
    fun cities() = places.objs().flatMap { p -> p.arr("cities").objs().map { p to it } }
    fun isOpen(cityCode: String) = cities().any { it.second.str("cityCode") == cityCode && it.second.arr("stations").size() > 0 }
    fun station(cityCode: String) = cities().find { it.second.str("cityCode") == cityCode }?.second?.arr("stations")?.objs()?.firstOrNull()

    fun employmentType(orderType: String, type: String) = workTypes.objs().filter { it.str("type") == orderType }
        .flatMap { it.arr("employmentTypeResponses").objs() }.find { it.str("type") == type }

    private fun specById(id: Int) = workTypes.objs().flatMap { it.arr("employmentTypeResponses").objs() }
        .flatMap { et -> et.arr("specifications").objs().map { et to it } }.find { it.second.int("id") == id }

    /** Price entries of one kind (car, cabinet, discharge, plate, glitter) for a spec id. */
    fun prices(kind: String, specId: Int) = specPrices.arr(kind).objs().filter { e -> e.arr("specIds").any { it.asInt == specId } }

    /** A tier's price covers its range; beyond the last range each extra unit costs the "more" tier's price. */
    private fun tierCharge(tiers: JsonArray, q: Double): Double {
        val bounded = tiers.objs().filter { !it.bool("more") }.sortedBy { it.dbl("minValue") }
        bounded.find { q >= it.dbl("minValue") && q <= it.dbl("maxValue") }?.let { return it.dbl("price") }
        val top = bounded.lastOrNull() ?: return 0.0
        if (q <= top.dbl("maxValue")) return 0.0
        val extra = tiers.objs().find { it.bool("more") }?.dbl("price") ?: 0.0
        return top.dbl("price") + extra * (q - top.dbl("maxValue"))
    }

    /** Load/unload estimate: the dearest of the measures given (pieces, weight, volume), plus the tarpaulin fee. */
    fun loadPrice(type: String, specId: Int, items: List<JsonObject>): Double {
        val kind = mapOf("LOADING_CAR" to "car", "LOADING_CABINET" to "cabinet", "UNLOADING_GOODS" to "discharge", "UNLOADING_PLATE" to "plate")[type]
            ?: fail("type-invalid", "服务类型不存在")
        val entries = prices(kind, specId).ifEmpty { fail("price-missing", "该规格暂无定价") }
        var best = 0.0
        for (item in items) {
            val q = item.dbl("quantity")
            val m = item.str("method")
            val charge = when (kind) {
                "discharge" -> {
                    val e = entries.find { it.str("type") == if (item.bool("khFlag")) "KH" else "YPT" } ?: entries[0]
                    q * e.dbl(mapOf("PARTITION_COUNT" to "partitionCountPrice", "WEIGHT" to "weightPrice", "SQUARE" to "volumePrice")[m] ?: "")
                }
                else -> {
                    val key = mapOf(
                        "car" to mapOf("PARTITION_COUNT" to "carItemSpecPrices", "WEIGHT" to "carWeightSpecPrices"),
                        "cabinet" to mapOf("PARTITION_COUNT" to "itemSpecPrices", "WEIGHT" to "weightSpecPrices"),
                        "plate" to mapOf("PARTITION_COUNT" to "specPrices", "SQUARE" to "squareSpecPrices", "WEIGHT" to "weightSpecPrices"))[kind]!![m]
                    if (key == null) 0.0 else tierCharge(entries[0].arr(key), q)
                }
            }
            best = max(best, charge)
        }
        if (kind == "plate" && items.any { it.bool("gelclothFlag") }) best += entries[0].dbl("gelcloth")
        return best
    }

    fun glitterPrice(specId: Int, quantity: Double): Double {
        if (quantity <= 0) fail("quantity-invalid", "请输入数量")
        return (prices("glitter", specId).firstOrNull() ?: fail("price-missing", "该规格暂无定价")).dbl("price") * quantity
    }

    fun estimate(b: JsonObject): Double {
        val specId = b.str("specificationId").toIntOrNull() ?: fail("spec-invalid", "规格不存在")
        val (et, _) = specById(specId) ?: fail("spec-invalid", "规格不存在")
        if (et.str("type") != b.str("employmentType")) fail("spec-invalid", "规格与服务类型不符")
        return if (b.has("glitterQuantity")) glitterPrice(specId, b.dbl("glitterQuantity"))
        else loadPrice(et.str("type"), specId, b.arr("handlingEstimatedPrices").objs())
    }

    // ---- orders and postings ----
    fun requestId(u: User) = hex(12).also { requestIds[it] = u.id }

    fun canCreate(u: User) = orders.values.none { it.userId == u.id && it.status == "SERVICE_COMPLETED" && !it.paymentFlag }

    /** Creates a load/unload order (posting = false) or an odd-job posting; returns orderNum or releaseNum. */
    fun create(u: User, b: JsonObject, posting: Boolean): String {
        val rid = b.str("orderRequestId")
        if (requestIds[rid] != u.id) fail("error-order-request-id", "请勿重复提交订单")
        val orderType = if (posting) "TEMPORARY_WORKERS" else "LOADING_UNLOADING"
        if (b.str("orderType") != orderType) fail("type-invalid", "订单类型错误")
        if (!canCreate(u)) fail("order-unpaid", "您有待支付的订单，请先完成支付")
        if (b.arr("address").size() == 0) fail("address-empty", "请选择服务地址")
        if (!isOpen(b.str("cityCode"))) fail("city-not-open", "该城市暂未开放服务")
        val et = employmentType(orderType, b.str("employmentType")) ?: fail("type-invalid", "服务类型不存在")
        val spec = et.arr("specifications").objs().find { it.str("type") == b.str("specification") } ?: fail("spec-invalid", "规格不存在")
        val content = runCatching { JsonParser.parseString(b.obj("orderDetails").str("content")).asJsonObject }.getOrNull()
            ?: fail("content-invalid", "订单内容有误")
        if (posting && b.int("workersNum") < 1) fail("workers-invalid", "请输入用工人数")
        val amount = when (b.str("pricingModelType")) {
            "PLATFORM" -> if (posting) glitterPrice(spec.int("id"), content.dbl("inputValue")) else loadPrice(et.str("type"), spec.int("id"), listOf(
                "PARTITION_COUNT" to "priceInputValue", "WEIGHT" to "weightInputValue", "SQUARE" to "volumeInputValue").map { (m, k) ->
                JsonObject().apply { addProperty("method", m); addProperty("quantity", content.dbl(k)); addProperty("khFlag", content.bool("khFlag")); addProperty("gelclothFlag", content.bool("gelclothFlag")) }
            })
            "OWN" -> b.dbl("orderAmount")
            else -> fail("pricing-invalid", "请选择收费模式")
        }
        if (amount <= 0) fail("amount-invalid", "请输入价格")
        requestIds.remove(rid)
        return if (posting) {
            val r = Release(number("LG"), u.id, b, now(), amount)
            releases[r.releaseNum] = r
            notify(u.id, "零工发布成功", "您的零工需求${r.releaseNum}已发布，正在为您招募师傅")
            r.releaseNum
        } else {
            val o = Order(number("DD"), u.id, b, null, now())
            o.amounts += Amount("PRINCIPAL", amount, "")
            orders[o.orderNum] = o
            notify(u.id, "下单成功", "您的订单${o.orderNum}已提交，正在为您匹配师傅")
            o.orderNum
        }
    }

    fun order(u: User?, num: String) = orders[num]?.takeIf { u == null || it.userId == u.id } ?: fail("order-not-found", "订单不存在")
    fun release(u: User?, num: String) = releases[num]?.takeIf { u == null || it.userId == u.id } ?: fail("order-not-found", "订单不存在")

    fun releaseStatus(r: Release): String {
        val kids = r.children.map { orders[it]!! }.filter { it.status != "CANCELLED" }
        return if (r.status != "RECRUITING" && r.status != "CANCELLED" && kids.isNotEmpty() && kids.all { it.status == "SERVICE_COMPLETED" && it.paymentFlag })
            "SERVICE_COMPLETED" else r.status
    }

    fun taken(r: Release) = r.children.count { orders[it]!!.status != "CANCELLED" }

    fun cancelOrder(u: User, num: String, reasons: JsonArray) {
        val o = order(u, num)
        if (o.status !in listOf("CREATED", "ORDER_ACCEPTED", "DEPARTED")) fail("cancel-not-allowed", "当前订单状态无法取消")
        if (reasons.objs().none { it.str("cancelType").isNotEmpty() }) fail("reason-empty", "请选择或输入原因")
        o.status = "CANCELLED"
        o.cancelReasons = reasons
        notify(u.id, "订单已取消", "您的订单${o.orderNum}已取消")
    }

    fun cancelRelease(u: User, num: String) {
        val r = release(u, num)
        if (r.status == "CANCELLED") fail("cancel-not-allowed", "该零工单已取消")
        if (taken(r) > 0) fail("cancel-not-allowed", "已有师傅报名，无法取消")
        r.status = "CANCELLED"
    }

    fun endRelease(u: User, num: String) {
        val r = release(u, num)
        if (r.status != "RECRUITING") fail("release-not-recruiting", "该零工单已停止招募")
        r.status = "RECRUITMENT_ENDED"
    }

    // ---- price increases ----
    fun userAddPrice(u: User, num: String, type: String, amount: Int): Double {
        if (amount <= 0) fail("amount-invalid", "请输入加价金额")
        releases[num]?.takeIf { it.userId == u.id }?.let { r ->
            if (r.status != "RECRUITING") fail("add-price-not-allowed", "该零工单已停止招募，无法加价")
            r.markup += amount
            record(PriceIncrease(nextId(), num, amount, "USER", type, "", now(), u.id))
            return r.amount()
        }
        val o = order(u, num)
        if (o.status in listOf("SERVICE_COMPLETED", "CANCELLED")) fail("add-price-not-allowed", "当前订单状态无法加价")
        o.amounts += Amount("USER_MARKUP", amount.toDouble(), "用户加价")
        record(PriceIncrease(nextId(), num, amount, "USER", type, "", now(), u.id))
        return o.total()
    }

    private fun record(pi: PriceIncrease) = pi.also { increases[it.id] = it; if (it.type == "USER") it.status = "AGREED" }

    fun latestMasterIncrease(u: User, num: String): PriceIncrease {
        order(u, num)
        return increases.values.lastOrNull { it.orderNum == num && it.type == "MASTER" && it.status == "PENDING" }
            ?: fail("no-price-increase", "暂无师傅加价")
    }

    private fun pendingIncrease(u: User, num: String, id: Int): PriceIncrease {
        order(u, num)
        return increases[id]?.takeIf { it.orderNum == num && it.type == "MASTER" && it.status == "PENDING" }
            ?: fail("price-increase-invalid", "该加价已处理或不存在")
    }

    fun agreeIncrease(u: User, num: String, amount: Int, id: Int): Double {
        val pi = pendingIncrease(u, num, id)
        if (pi.amount != amount) fail("amount-mismatch", "加价金额不符")
        pi.status = "AGREED"
        val o = order(u, num)
        o.amounts += Amount("MASTER_MARKUP", amount.toDouble(), pi.remark)
        return o.total()
    }

    fun rejectIncrease(u: User, num: String, id: Int) { pendingIncrease(u, num, id).status = "REJECTED" }

    // ---- evaluations ----
    fun evaluate(u: User, num: String, b: JsonObject) {
        val o = order(u, num)
        if (o.status != "SERVICE_COMPLETED" || !o.paymentFlag) fail("evaluate-not-allowed", "订单完成并支付后才能评价")
        if (o.evaluateFlag) fail("evaluate-repeated", "该订单已评价")
        val options = b.arr("ratingOptionList")
        if (options.size() == 0 || options.objs().any { it.int("ratingValue") !in 1..5 }) fail("rating-invalid", "请完善评价")
        evaluations += Evaluation(num, u.id, b.str("mobilePhone").ifEmpty { u.phoneNo }, b.str("ratingComment"), options,
            options.objs().map { it.dbl("ratingValue") }.average(), now())
        o.evaluateFlag = true
    }

    // ---- payments ----
    private fun couponOff(c: UserCoupon) = c.tpl.dbl("amount")

    fun subTypeName(o: Order) = employmentType(o.src.str("orderType"), o.src.str("employmentType"))?.str("name") ?: ""

    fun pay(u: User, b: JsonObject): Payment {
        val channel = b.str("channelType")
        val payType = b.str("payType")
        val amount = b.dbl("paymentAmount")
        if (payType !in listOf("WECHAT", "ALIPAY", "BALANCE")) fail("pay-type-invalid", "不支持的支付方式")
        var orderNum: String? = null
        var coupon: UserCoupon? = null
        var credit = 0.0
        when (channel) {
            "DDZF" -> {
                val o = order(u, b.str("orderNum"))
                if (o.status != "SERVICE_COMPLETED") fail("order-unfinished", "订单尚未完成，暂不能支付")
                if (o.paymentFlag) fail("order-paid", "订单已支付")
                b.str("rollId").toIntOrNull()?.takeIf { it != -1 }?.let { id ->
                    coupon = coupons[id]?.takeIf {
                        it.userId == u.id && it.status(now()) == "AVAILABLE" && o.total() >= it.tpl.dbl("threshold") &&
                            it.tpl.str("usageType").let { t -> t == "全部" || t == subTypeName(o) }
                    } ?: fail("coupon-unavailable", "优惠券不可用")
                }
                val due = max(0.0, o.total() - (coupon?.let(::couponOff) ?: 0.0))
                if (abs(due - amount) > 0.005) fail("amount-mismatch", "支付金额有误，请刷新订单后重试")
                orderNum = o.orderNum
            }
            "YECZ" -> {
                if (payType == "BALANCE") fail("pay-type-invalid", "请选择微信或支付宝充值")
                val scheme = b.str("rollId").toIntOrNull()?.takeIf { it != -1 }?.let { id ->
                    catalog.arr("recharge").objs().find { it.int("id") == id } ?: fail("scheme-invalid", "充值方案不存在")
                }
                if (amount <= 0 || (scheme != null && abs(scheme.dbl("amount") - amount) > 0.005)) fail("amount-invalid", "充值金额有误")
                credit = amount + (scheme?.dbl("giveawayAmount") ?: 0.0)
            }
            else -> fail("channel-invalid", "不支持的支付业务")
        }
        if (payType == "BALANCE") {
            val hash = u.payPwdHash ?: fail("pay-pwd-unset", "尚未设置支付密码")
            if (hash != hash("${u.id}:${b.str("pwd")}")) fail("pay-pwd-error", "支付密码错误")
            if (u.amount + 0.005 < amount) fail("balance-insufficient", "钱包余额不足")
        }
        val payNum = number("PAY")
        // The WeChat value here is made up locally as "wx" plus random hex, whereas a real WeChat
        // Pay prepay id is issued by WeChat's order API. The Alipay value is a link on this
        // server's base URL.
        val qr = when (payType) { "WECHAT" -> "wx" + hex(14); "ALIPAY" -> baseUrl + "alipay/" + payNum; else -> "" }
        val p = Payment(payNum, mapOf("WECHAT" to "WX", "ALIPAY" to "ALI", "BALANCE" to "BAL")[payType] + hex(8), u.id, channel, payType, amount, orderNum, coupon?.id, credit, qr, now())
        payments[payNum] = p
        if (payType == "BALANCE") {
            u.amount -= amount
            wallet += WalletRecord(nextId(), u.id, -amount, "订单支付", "BALANCE", "ORDER_PAY", payNum, now())
            settle(p)
        }
        return p
    }

    /** A payment that went through: marks the order paid (coupon used) or credits the top-up. */
    fun settle(p: Payment) {
        if (p.transStat != "NOTPAY") return
        val u = users[p.userId]!!
        if (p.channelType == "DDZF") {
            val o = orders[p.orderNum]!!
            if (o.paymentFlag) { p.transStat = "CLOSED"; return }
            o.paymentFlag = true
            p.couponId?.let { coupons[it] }?.takeIf { it.usedAt == null }?.let { c ->
                c.usedAt = now()
                o.amounts += Amount("DISCOUNTED_PRICE", couponOff(c), c.tpl.str("title"))
            }
            notify(u.id, "订单已支付", "您的订单${o.orderNum}已支付${num(p.amount)}元")
        } else {
            u.amount += p.credit
            wallet += WalletRecord(nextId(), u.id, p.amount, "余额充值", p.payType, "RECHARGE", p.payNum, now())
            if (p.credit > p.amount) wallet += WalletRecord(nextId(), u.id, p.credit - p.amount, "充值赠送", p.payType, "RECHARGE_GIFT", p.payNum, now())
        }
        p.transStat = "SUCCESS"
    }

    fun wxSign(b: JsonObject): String {
        val prepay = b.str("prepayId")
        if (payments.values.none { it.payType == "WECHAT" && it.qrCode == prepay }) fail("prepay-invalid", "支付单不存在")
        // This sign is a plain SHA-256 over these camel-case fields, with no merchant key and no
        // partner id. It differs from WeChat Pay's app-payment signature, which is computed over
        // the sorted lower-case parameters, including partnerid, together with the merchant key.
        return hash("appId=${b.str("appId")}&nonceStr=${b.str("nonceStr")}&package=Sign=WXPay&prepayId=$prepay&timeStamp=${b.str("timeStamp")}").uppercase()
    }

    // ---- coupons ----
    fun claim(u: User, templateId: Int) {
        val tpl = catalog.arr("coupons").objs().find { it.int("id") == templateId } ?: fail("coupon-not-found", "优惠券不存在")
        if (coupons.values.any { it.userId == u.id && it.tpl.int("id") == templateId }) fail("coupon-claimed", "已领取过该优惠券")
        val id = nextId()
        coupons[id] = UserCoupon(id, u.id, tpl, now(), now() + tpl.int("validDays") * 86_400_000L)
    }

    // ---- invoices ----
    fun saveHeader(u: User, id: Int?, b: JsonObject) {
        if (b.str("title").isBlank() || b.str("invoiceType").isBlank()) fail("header-invalid", "请填写发票抬头")
        val h = if (id == null) InvoiceHeader(nextId(), u.id, b, false, now()).also { headers[it.id] = it }
        else (headers[id]?.takeIf { it.userId == u.id } ?: fail("header-not-found", "发票抬头不存在")).also { it.fields = b }
        h.defaultFlag = b.bool("defaultFlag")
        if (h.defaultFlag) headers.values.filter { it.userId == u.id && it !== h }.forEach { it.defaultFlag = false }
    }

    fun applyInvoice(u: User, headerId: Int, num: String) {
        val h = headers[headerId]?.takeIf { it.userId == u.id } ?: fail("header-not-found", "请选择发票抬头")
        val r = releases[num]?.takeIf { it.userId == u.id }
        if (r != null) {
            val kids = r.children.map { orders[it]!! }.filter { it.status != "CANCELLED" }
            if (releaseStatus(r) != "SERVICE_COMPLETED") fail("invoice-not-allowed", "订单完成并支付后才能开票")
            if (r.invoicingFlag || kids.any { it.invoicingFlag }) fail("invoice-repeated", "该订单已申请开票")
            r.invoicingFlag = true
            kids.forEach { it.invoicingFlag = true }
        } else {
            val o = order(u, num)
            if (o.status != "SERVICE_COMPLETED" || !o.paymentFlag) fail("invoice-not-allowed", "订单完成并支付后才能开票")
            if (o.invoicingFlag) fail("invoice-repeated", "该订单已申请开票")
            o.invoicingFlag = true
        }
        val rec = InvoiceRecord(nextId(), u.id, h, h.fields.deepCopy(), num, now())
        invoices[rec.id] = rec
    }

    fun reissue(u: User, id: Int) {
        val rec = invoices[id]?.takeIf { it.userId == u.id } ?: fail("invoice-not-found", "发票记录不存在")
        if (rec.status != "FAIL") fail("invoice-not-failed", "该发票无需重新申请")
        rec.status = "PENDING"
    }

    // ---- the master side (the master app is another program) ----
    /** Masters take turns; those whose team's station is in the order's city come first. */
    private fun nextMaster(cityCode: String, skip: Set<Int> = emptySet()): Master {
        val local = cities().find { it.second.str("cityCode") == cityCode }?.second?.arr("stations")?.objs()?.map { it.int("id") }.orEmpty()
        val free = masters.filter { it.id !in skip }
        val pool = free.filter { it.team.int("outletsId") in local }.ifEmpty { free }.ifEmpty { fail("no-master", "暂无可接单师傅") }
        return pool[masterTurn++ % pool.size]
    }

    private fun log(o: Order, content: String) { o.logs += OrderLog(content, o.status, now(), o.total()) }

    fun accept(num: String): Order {
        val o = order(null, num)
        if (o.releaseNum != null || o.status != "CREATED") fail("state", "订单${num}不是待接单状态")
        val teamId = o.src.str("teamId").toIntOrNull()
        o.master = masters.find { it.team.int("teamId") == teamId } ?: nextMaster(o.src.str("cityCode"))
        o.status = "ORDER_ACCEPTED"
        log(o, "已接单")
        notify(o.userId, "师傅已接单", "您的订单${num}已由${o.master!!.name}师傅接单", o, "ORDER_ACCEPTED")
        return o
    }

    fun advance(num: String, finalAmount: Double? = null): Order {
        val o = order(null, num)
        val next = mapOf("ORDER_ACCEPTED" to "DEPARTED", "DEPARTED" to "SERVICE_STARTED", "SERVICE_STARTED" to "SERVICE_COMPLETED")[o.status]
            ?: fail("state", "订单${num}当前状态${o.status}无法推进")
        o.status = next
        if (next == "SERVICE_COMPLETED" && finalAmount != null) o.amounts.first { it.content == "PRINCIPAL" }.amount += finalAmount - o.total()
        val text = mapOf("DEPARTED" to "已出发", "SERVICE_STARTED" to "已到达，开始服务", "SERVICE_COMPLETED" to "已完成服务，待支付${num(o.total())}元")[next]!!
        log(o, text)
        notify(o.userId, "订单进度", "您的订单${num}：师傅$text", o, next)
        return o
    }

    fun join(releaseNum: String): Order {
        val r = release(null, releaseNum)
        if (r.status != "RECRUITING") fail("state", "零工单${releaseNum}不在招募中")
        val m = nextMaster(r.src.str("cityCode"), r.children.mapNotNull { orders[it]!!.master?.id }.toSet())
        val o = Order(number("DD"), r.userId, r.src, releaseNum, now())
        o.amounts += Amount("PRINCIPAL", r.principal, "")
        if (r.markup > 0) o.amounts += Amount("USER_MARKUP", r.markup, "用户加价")
        o.master = m
        o.status = "ORDER_ACCEPTED"
        orders[o.orderNum] = o
        r.children += o.orderNum
        log(o, "已接单")
        if (taken(r) >= r.src.int("workersNum")) r.status = "RECRUITMENT_ENDED"
        notify(r.userId, "师傅已报名", "${m.name}师傅已报名您的零工单$releaseNum", o, "ORDER_ACCEPTED")
        return o
    }

    fun masterAddPrice(num: String, amount: Int, remark: String): PriceIncrease {
        val o = order(null, num)
        if (o.master == null || o.status == "CANCELLED" || o.paymentFlag) fail("state", "订单${num}当前状态无法加价")
        if (amount <= 0) fail("amount-invalid", "加价金额有误")
        if (increases.values.any { it.orderNum == num && it.type == "MASTER" && it.status == "PENDING" }) fail("state", "已有待处理的师傅加价")
        val pi = record(PriceIncrease(nextId(), num, amount, "MASTER", "POST_PAY_PRICE", remark, now(), o.master!!.id))
        notify(o.userId, "师傅申请加价", "订单${num}的师傅申请加价${amount}元", o, "MASTER_ADD_PRICE")
        return pi
    }

    fun issueInvoice(id: Int, ok: Boolean): InvoiceRecord {
        val rec = invoices[id] ?: fail("invoice-not-found", "发票记录${id}不存在")
        if (rec.status != "PENDING") fail("state", "发票${id}不是开票中")
        if (ok) {
            val name = "invoice-$id.pdf"
            files[name] = Blob(name, "application/pdf", pdf("Invoice $id  order ${rec.orderNum}  title ${rec.headerCopy.str("taxNumber")}"))
            rec.pdfUrl = baseUrl + "files/" + name
        }
        rec.status = if (ok) "ISSUED" else "FAIL"
        notify(rec.userId, "开票通知", if (ok) "订单${rec.orderNum}的发票已开具" else "订单${rec.orderNum}的发票开具失败，请重新申请")
        return rec
    }

    /** A one-page PDF holding one line of ASCII text. */
    private fun pdf(text: String): ByteArray {
        val stream = "BT /F1 12 Tf 50 780 Td (${text.filter { it.code in 32..126 && it !in "()\\" }}) Tj ET"
        val objs = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${stream.length} >>\nstream\n$stream\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
        val sb = StringBuilder("%PDF-1.4\n")
        val offsets = objs.mapIndexed { i, o -> sb.length.also { sb.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = sb.length
        sb.append("xref\n0 ${objs.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { sb.append("%010d 00000 n \n".format(it)) }
        sb.append("trailer\n<< /Size ${objs.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return sb.toString().toByteArray(Charsets.ISO_8859_1)
    }
}
