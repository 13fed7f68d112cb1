// Stand-in for the app's server (can't be had): an HTTP server on 127.0.0.1 serving every ApiService endpoint from Store, the master app's moves, and a text command interface.
package com.galnotia.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.Executors
import kotlin.math.max

class Req(val ex: HttpExchange, val params: Map<String, String>, val query: Map<String, List<String>>, val bytes: ByteArray) {
    var user: User? = null
    var delayMs = 0L
    val u get() = user!!
    val token: String get() = ex.requestHeaders.getFirst("token") ?: ""
    val body: JsonElement by lazy { JsonParser.parseString(String(bytes, Charsets.UTF_8).ifBlank { "{}" }) }
    val json: JsonObject get() = body.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    fun p(k: String) = params[k]!!
    fun q(k: String) = query[k]?.firstOrNull() ?: ""
    fun flag(k: String) = query[k]?.firstOrNull()?.takeIf { it.isNotEmpty() }?.toBoolean()
    fun statuses(k: String) = query[k].orEmpty().filter { it.isNotEmpty() }
    fun current() = q("current").toIntOrNull() ?: 1
}

class Route(val method: String, pattern: String, val auth: Boolean, val handler: Req.() -> Any?) {
    private val parts = pattern.split("/")
    fun match(segs: List<String>): Map<String, String>? {
        if (segs.size != parts.size) return null
        val m = hashMapOf<String, String>()
        for ((p, s) in parts.zip(segs)) if (p.startsWith("{")) m[p.trim('{', '}')] = s else if (p != s) return null
        return m
    }
}

/** The master app's moves (another program): callable from tests, and from the start command through Backend.command. */
class MasterMoves {
    private val s get() = Backend.state
    fun accept(orderNum: String) = synchronized(s) { s.accept(orderNum) }
    fun advance(orderNum: String, finalAmount: Double? = null) = synchronized(s) { s.advance(orderNum, finalAmount) }
    fun join(releaseNum: String) = synchronized(s) { s.join(releaseNum) }
    fun addPrice(orderNum: String, amount: Int, remark: String = "") = synchronized(s) { s.masterAddPrice(orderNum, amount, remark) }
    fun issueInvoice(id: Int) = synchronized(s) { s.issueInvoice(id, true) }
    fun failInvoice(id: Int) = synchronized(s) { s.issueInvoice(id, false) }
}

object Backend {
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    lateinit var state: Store
        private set
    val master = MasterMoves()
    val baseUrl: String get() = state.baseUrl

    /** Starts on 127.0.0.1 (port 0 = a free one) with fresh state from the seed files; returns the base URL ("…/"). */
    fun start(port: Int = 0): String {
        stop()
        state = Store(seedDir())
        val srv = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        srv.createContext("/") { handle(it) }
        srv.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
        srv.start()
        server = srv
        state.baseUrl = "http://127.0.0.1:${srv.address.port}/"
        return state.baseUrl
    }

    fun stop() { server?.stop(0); server = null }

    /** Fresh state from the seed files on the running server: the base URL stays. */
    fun reset() { state = Store(seedDir()).also { it.baseUrl = state.baseUrl } }

    fun lastSms(phone: String): String? = synchronized(state) { state.lastSms[phone] }

    private fun seedDir(): File = listOfNotNull(System.getProperty("backend.seed"), "stubs/backend/seed").map(::File).firstOrNull { it.isDirectory }
        ?: File(File(Backend::class.java.protectionDomain.codeSource.location.toURI()), "../../stubs/backend/seed").normalize()

    // ---- text commands (the start command forwards lines here) ----
    fun command(line: String): String {
        val a = line.trim().split(Regex("\\s+"))
        return try {
            when (if (a[0] == "master" || a[0] == "invoice") "${a[0]} ${a.getOrElse(1) { "" }}" else a[0]) {
                "master accept" -> master.accept(a[2]).let { "${it.orderNum} accepted by ${it.master!!.name}" }
                "master advance" -> master.advance(a[2], a.getOrNull(3)?.toDouble()).let { "${it.orderNum} -> ${it.status}, amount ${num(it.total())}" }
                "master join" -> master.join(a[2]).let { "${it.master!!.name} joined ${a[2]}: child order ${it.orderNum}" }
                "master addprice" -> master.addPrice(a[2], a[3].toInt(), a.drop(4).joinToString(" ")).let { "price increase #${it.id} of ${it.amount} on ${it.orderNum} pending" }
                "invoice issue" -> master.issueInvoice(a[2].toInt()).let { "invoice ${it.id} issued: ${it.pdfUrl}" }
                "invoice fail" -> master.failInvoice(a[2].toInt()).let { "invoice ${it.id} failed" }
                "sms" -> a.getOrNull(1)?.let { lastSms(it) ?: "no code sent to $it" } ?: "usage: sms <phone>"
                "state" -> synchronized(state) { summary() }
                else -> "commands: master accept <orderNum> | master advance <orderNum> [finalAmount] | master join <releaseNum> | " +
                    "master addprice <orderNum> <amount> [remark] | invoice issue <id> | invoice fail <id> | sms <phone> | state"
            }
        } catch (e: ApiError) { "error: ${e.message}" } catch (e: RuntimeException) { "error: $e" }
    }

    private fun summary() = with(state) {
        listOf("base URL $baseUrl",
            "users: " + users.values.joinToString { "${it.id} ${it.phoneNo} balance ${num(it.amount)}" + (if (it.avatar.isEmpty()) "" else " avatar ${it.avatar}") },
            "sessions: ${sessions.size}",
            "orders: " + orders.values.joinToString { "${it.orderNum} ${kind(it.src)} ${it.status}${if (it.paymentFlag) " paid" else ""} ${num(it.total())}" + (it.releaseNum?.let { r -> " (of $r)" } ?: "") },
            "postings: " + releases.values.joinToString { "${it.releaseNum} ${releaseStatus(it)} ${taken(it)}/${it.src.int("workersNum")} ${num(it.amount())}" },
            "payments: " + payments.values.joinToString { "${it.payNum} ${it.channelType}/${it.payType} ${num(it.amount)} ${it.transStat}" },
            "price increases: " + increases.values.joinToString { "#${it.id} ${it.orderNum} ${it.type} ${it.amount} ${it.status}" },
            "invoices: " + invoices.values.joinToString { "#${it.id} ${it.orderNum} ${it.status}" }).joinToString("\n")
    }

    /** The employment type's and the spec's names of an order ("装车 9.6米"). */
    private fun kind(src: JsonObject) = state.employmentType(src.str("orderType"), src.str("employmentType"))?.let { et ->
        et.str("name") + " " + (et.arr("specifications").objs().find { it.str("type") == src.str("specification") }?.str("name") ?: "")
    } ?: ""

    // ---- HTTP ----
    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath.trimStart('/')
            val bytes = ex.requestBody.readBytes()
            if (ex.requestMethod == "GET" && path.startsWith("files/")) return serveFile(ex, URLDecoder.decode(path.removePrefix("files/"), "UTF-8"))
            if (ex.requestMethod == "GET" && path.startsWith("pictures/")) return servePicture(ex, path.removePrefix("pictures/"))
            val segs = path.split("/").map { URLDecoder.decode(it, "UTF-8") }
            val query = ex.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.groupBy(
                { URLDecoder.decode(it.substringBefore("="), "UTF-8") }, { URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") })
            var req: Req? = null
            val reply = try {
                val (route, params) = routes.firstNotNullOfOrNull { r -> if (r.method == ex.requestMethod) r.match(segs)?.let { r to it } else null }
                    ?: fail("not-found", "接口不存在: ${ex.requestMethod} $path")
                val rq = Req(ex, params, query, bytes).also { req = it }
                val data = synchronized(state) {
                    if (route.auth) rq.user = state.userOf(rq.token) ?: fail("token-invalid", "登录已过期，请重新登录")
                    route.handler(rq)
                }
                mapOf("code" to "ok", "status" to "ok", "message" to "", "msg" to "", "data" to data)
            } catch (e: ApiError) {
                mapOf("code" to e.code, "status" to e.code, "message" to e.message, "msg" to e.message, "data" to null)
            } catch (e: RuntimeException) {
                mapOf("code" to "error", "status" to "error", "message" to "请求有误: $e", "msg" to "请求有误: $e", "data" to null)
            }
            req?.delayMs?.takeIf { it > 0 }?.let(Thread::sleep)
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            e.printStackTrace()
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun serveFile(ex: HttpExchange, key: String) {
        val blob = synchronized(state) { state.files[key] }
        if (blob == null) send(ex, 404, "text/plain", "not found".toByteArray())
        else send(ex, 200, URLConnection.guessContentTypeFromName(blob.name) ?: blob.type, blob.bytes)
    }

    private fun servePicture(ex: HttpExchange, name: String) {
        val f = File(seedDir().parentFile, "pictures/$name")
        if (!f.isFile) send(ex, 404, "text/plain", "not found".toByteArray()) else send(ex, 200, "image/png", f.readBytes())
    }

    /** The part named "file" of a multipart body. */
    private fun uploadedFile(req: Req): Blob {
        val boundary = req.ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"').orEmpty()
        if (boundary.isNotEmpty()) for (part in String(req.bytes, Charsets.ISO_8859_1).split("--$boundary")) {
            val head = part.substringBefore("\r\n\r\n", "")
            if (!head.contains("name=\"file\"")) continue
            val name = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)?.replace(Regex("[^A-Za-z0-9._-]"), "_")?.ifEmpty { null } ?: "file"
            val type = Regex("(?i)content-type:\\s*(\\S+)").find(head)?.groupValues?.get(1) ?: "application/octet-stream"
            return Blob(name, type, part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
        fail("file-missing", "请选择文件")
    }

    // ---- views: the JSON shapes the app's beans read ----
    private fun audit(o: JsonObject, time: Long = state.started): JsonObject = o.apply {
        if (!has("createTime")) addProperty("createTime", fmt(time))
        if (!has("updateTime")) addProperty("updateTime", fmt(time))
        listOf("createUserId", "updateUserId").forEach { if (!has(it)) addProperty(it, "") }
        listOf("deleted", "version").forEach { if (!has(it)) addProperty(it, 0) }
    }

    private fun audited(map: Map<String, Any?>, time: Long) = LinkedHashMap(map).apply {
        put("createTime", fmt(time)); put("updateTime", fmt(time)); put("createUserId", ""); put("updateUserId", ""); put("deleted", 0); put("version", 0)
    }

    private fun page(list: List<Any?>, current: Int, size: Int = 10): Map<String, Any?> {
        val c = max(current, 1)
        val records = list.drop((c - 1) * size).take(size)
        return linkedMapOf("records" to records, "total" to list.size, "size" to size, "current" to c,
            "pages" to (list.size + size - 1) / size, "countId" to "", "maxLimit" to 0, "orders" to emptyList<Any>(),
            "optimizeCountSql" to true, "optimizeJoinOfCountSql" to true, "searchCount" to true)
    }

    private fun clientIm(u: User) = audited(mapOf("id" to u.id, "accountId" to "c${u.id}", "clientId" to u.id, "name" to u.nickName,
        "avatar" to u.avatar, "token" to state.hash("im:c${u.id}").take(32)), u.registered)

    private fun userView(u: User) = linkedMapOf("address" to u.address, "age" to 0, "amount" to num(u.amount), "avatar" to u.avatar,
        "certificationStatus" to false, "cityCode" to "", "districtCode" to "", "gender" to u.gender, "id" to u.id, "insuranceStatus" to "",
        "memberStatus" to "", "name" to "", "nickName" to u.nickName, "phoneNo" to u.phoneNo, "provinceCode" to "",
        "registrationTime" to fmt(u.registered), "riskControlStatus" to "", "status" to true, "workType" to "",
        "payPwd" to (if (u.payPwdHash != null) "******" else ""), "clientImInfo" to clientIm(u))

    private fun stationById(id: Int) = state.cities().flatMap { it.second.arr("stations").objs() }.find { it.int("id") == id }

    /** Before a master takes the order both master objects are empty (the app's data classes hash every field, so no nulls). */
    private fun masterInfo(m: Master?): Map<String, Any?> {
        if (m == null) return linkedMapOf("masterName" to "", "masterPicture" to "", "orderCount" to 0, "outletsId" to 0, "outletsPhone" to "",
            "phone" to "", "positiveReviewRate" to 0, "score" to 0)
        val mine = state.orders.values.filter { it.master?.id == m.id }
        val scores = state.evaluations.filter { e -> mine.any { it.orderNum == e.orderNum } }.map { it.score }
        return linkedMapOf("masterName" to m.name, "masterPicture" to m.team.str("avatar"), "orderCount" to mine.size,
            "outletsId" to m.team.int("outletsId"), "outletsPhone" to (stationById(m.team.int("outletsId"))?.str("phone") ?: ""),
            "phone" to m.phone, "positiveReviewRate" to (if (scores.isEmpty()) 100 else 100 * scores.count { it >= 4 } / scores.size),
            "score" to Math.round(if (scores.isEmpty()) m.team.dbl("score") else scores.average()))
    }

    private fun masterIm(m: Master?) = audited(mapOf("id" to (m?.id ?: 0), "masterId" to (m?.id ?: 0), "accountId" to (m?.let { "m${it.id}" } ?: ""),
        "name" to (m?.name ?: ""), "avatar" to (m?.team?.str("avatar") ?: ""), "token" to (m?.let { state.hash("im:m${it.id}").take(32) } ?: "")), state.started)

    private fun orderView(o: Order): LinkedHashMap<String, Any?> {
        val src = o.src
        val m = o.master
        val details = src.obj("orderDetails")
        val teamId = m?.team?.int("teamId") ?: src.str("teamId").toIntOrNull() ?: 0
        val base = mapOf<String, Any?>("employmentType" to src.str("employmentType"), "masterType" to src.str("masterType"), "orderNum" to o.orderNum,
            "orderType" to src.str("orderType"), "specification" to src.str("specification"), "teamId" to teamId, "workHours" to src.str("workHours"))
        return LinkedHashMap<String, Any?>(base).apply {
            put("address", src.arr("address"))
            put("amountDetails", o.amounts.map { mapOf("content" to it.content, "orderAmount" to num(it.amount), "remark" to it.remark) })
            put("callMade", false)
            put("cityCode", src.str("cityCode")); put("districtCode", src.str("districtCode"))
            put("clientImInfo", clientIm(state.users[o.userId]!!))
            put("createTime", fmt(o.created)); put("distance", 0)
            put("evaluateFlag", o.evaluateFlag); put("invoicingFlag", o.invoicingFlag); put("paymentFlag", o.paymentFlag)
            put("masterImInfo", masterIm(m)); put("masterInfo", masterInfo(m))
            put("nodeLivePhotos", emptyList<Any>())
            put("orderAmount", num(o.total())); put("orderBelongs", "CLIENT")
            put("orderDetails", mapOf("content" to details.str("content"), "remark" to details.str("remark")))
            put("orderLogs", o.logs.asReversed().map { l -> base + mapOf("content" to l.content, "createTime" to fmt(l.time), "orderStatus" to l.status, "orderAmount" to num(l.amount), "remark" to "") })
            put("orderStatus", o.status); put("orderTakerBy", m?.id ?: 0)
            put("outletsInfoId", m?.team?.int("outletsId") ?: 0)
            put("outletsName", m?.let { stationById(it.team.int("outletsId"))?.str("name") } ?: "")
            put("paymentModels", src.str("paymentModels")); put("pricingModelType", src.str("pricingModelType"))
            put("releaseNum", o.releaseNum)
            put("score", state.evaluations.find { it.orderNum == o.orderNum }?.let { Math.round(it.score) } ?: 0)
            put("workersNum", if (o.releaseNum != null) 1 else src.int("workersNum"))
            put("cancelReasons", o.cancelReasons)
        }
    }

    private fun releaseView(r: Release): Map<String, Any?> {
        val addr = r.src.arr("address").deepCopy().also { a -> a.objs().forEach { it.addProperty("releaseNum", r.releaseNum) } }
        val d = r.src.obj("orderDetails")
        val details = mapOf("content" to d.str("content"), "releaseNum" to r.releaseNum, "remark" to d.str("remark"))
        val s = r.src
        return linkedMapOf("addressResponseList" to addr, "cityCode" to s.str("cityCode"), "createTime" to fmt(r.created),
            "detailsResponse" to details, "distance" to 0, "districtCode" to s.str("districtCode"),
            "employmentType" to s.str("employmentType"), "invoicingFlag" to r.invoicingFlag, "masterType" to s.str("masterType"),
            "orderAmount" to num(r.amount()), "orderBelongs" to "CLIENT", "orderType" to s.str("orderType"), "outletsName" to "",
            "paymentModels" to s.str("paymentModels"), "pricingModelType" to s.str("pricingModelType"), "publishedBy" to r.userId,
            "releaseNum" to r.releaseNum, "releaseStatus" to state.releaseStatus(r), "specification" to s.str("specification"),
            "takeOrdersWorkersNum" to state.taken(r), "teamId" to (s.str("teamId").toIntOrNull() ?: 0), "workHours" to s.str("workHours"),
            "workersNum" to s.int("workersNum"))
    }

    /** A whole posting shown as one order (invoice records for a posting). */
    private fun releaseAsOrder(r: Release) = orderView(Order(r.releaseNum, r.userId, r.src, null, r.created).apply {
        val kids = r.children.map { state.orders[it]!! }.filter { it.status != "CANCELLED" }
        amounts += Amount("PRINCIPAL", kids.sumOf { it.total() }, "")
        status = state.releaseStatus(r); paymentFlag = kids.all { it.paymentFlag }; evaluateFlag = kids.all { it.evaluateFlag }; invoicingFlag = r.invoicingFlag
    })

    private fun headerView(h: InvoiceHeader, f: JsonObject = h.fields) = audited(linkedMapOf("id" to h.id, "clientUserId" to h.userId,
        "defaultFlag" to h.defaultFlag) + listOf("invoiceType", "title", "taxNumber", "registeredAddress", "registeredPhone", "bank",
        "bankAccount", "note", "email").associateWith { f.str(it) }, h.created)

    private fun invoiceView(r: InvoiceRecord) = audited(linkedMapOf("id" to r.id, "clientUserId" to r.userId,
        "invoiceInfo" to headerView(r.header, r.headerCopy), "invoiceInfoId" to r.header.id, "invoiceStatus" to r.status,
        "orderNum" to r.orderNum, "pdfUrl" to r.pdfUrl,
        "workerOrderResponse" to (state.releases[r.orderNum]?.let(::releaseAsOrder) ?: orderView(state.orders[r.orderNum]!!))), r.created)

    private fun couponView(c: UserCoupon) = linkedMapOf("id" to c.id, "couponId" to c.tpl.int("id"), "amount" to num(c.tpl.dbl("amount")),
        "threshold" to num(c.tpl.dbl("threshold")), "title" to c.tpl.str("title"), "description" to c.tpl.str("description"),
        "type" to c.tpl.str("type"), "usageType" to c.tpl.str("usageType"), "endDate" to fmt(c.endDate), "status" to c.status(state.now()))

    private fun messageView(m: Message) = audited(linkedMapOf("id" to m.id, "title" to m.title, "content" to m.content, "level" to m.level,
        "status" to 0, "userType" to "CLIENT"), m.time)

    private fun walletView(w: WalletRecord) = audited(linkedMapOf("id" to w.id, "userId" to w.userId, "description" to w.description,
        "payType" to w.payType, "referenceId" to w.referenceId, "transactionAmount" to num(w.amount).toString(),
        "transactionTime" to fmt(w.time), "transactionType" to w.type), w.time)

    private fun evaluationView(e: Evaluation) = linkedMapOf("orderNum" to e.orderNum, "userId" to e.userId,
        "mobilePhone" to e.phone.replaceRange(3, minOf(7, e.phone.length).coerceAtLeast(3), "****"), "ratingComment" to e.comment,
        "reviewDate" to fmt(e.time), "score" to num(e.score),
        "evaluateRatingOptionList" to e.options.objs().mapIndexed { i, o -> audited(mapOf("id" to i + 1, "orderEvaluateId" to e.orderNum,
            "content" to o.str("content"), "ratingOption" to o.str("ratingOption"), "ratingValue" to o.int("ratingValue")), e.time) })

    private fun priceView(kind: String, specId: Int) = state.prices(kind, specId).map { e ->
        audit(e.deepCopy()).apply {
            remove("specIds"); addProperty("specId", specId); addProperty("cityCode", "")
            entrySet().filter { it.value.isJsonArray }.forEach { (_, tiers) ->
                tiers.asJsonArray.objs().forEachIndexed { i, t ->
                    audit(t); t.addProperty("id", e.int("id") * 100 + i); t.addProperty("cabinetSpecPricesId", e.int("id")); t.addProperty("carSpecPricesId", e.int("id"))
                    if (!t.has("maxValue")) t.addProperty("maxValue", 0)
                }
            }
        }
    }

    private fun workTypesView(cityCode: String): JsonArray {
        val known = state.cities().any { it.second.str("cityCode") == cityCode }
        return state.workTypes.deepCopy().apply {
            objs().forEach { wt ->
                val ets = wt.arr("employmentTypeResponses")
                ets.objs().filter { et -> known && et.has("cityCodes") && et.arr("cityCodes").none { it.asString == cityCode } }.forEach { ets.remove(it) }
                ets.objs().forEach { et ->
                    et.remove("cityCodes"); et.addProperty("orderTypeId", wt.int("id")); et.addProperty("selectedTag", false)
                    et.addProperty("icon", pictures(et.str("name"), et.str("icon")))
                    et.arr("specifications").objs().forEach { sp ->
                        audit(sp); sp.addProperty("employmentTypeId", et.int("id"))
                        listOf("selectIcon", "notSelectIcon").forEach { sp.addProperty(it, pictures(sp.str("name"), sp.str(it))) }
                        if (!sp.has("description")) sp.addProperty("description", "")
                    }
                }
            }
        }
    }

    /** A picture field as the app reads it: a JSON list of one {name, url}, the url on this server; "" for none. */
    private fun pictures(name: String, path: String) =
        if (path.isEmpty()) "" else gson.toJson(listOf(mapOf("name" to name, "url" to state.baseUrl + path)))

    private fun payState(p: Payment) = linkedMapOf("amount" to num(p.amount), "paymentResponse" to "", "transStat" to p.transStat,
        "transStatName" to mapOf("SUCCESS" to "支付成功", "NOTPAY" to "未支付", "CLOSED" to "已关闭")[p.transStat])

    private fun orderPage(req: Req, list: List<Order>) = list.filter { o ->
        req.statuses("orderStatus").let { it.isEmpty() || o.status in it } &&
            req.flag("evaluateFlag").let { it == null || it == o.evaluateFlag } && req.flag("paymentFlag").let { it == null || it == o.paymentFlag } &&
            req.q("orderNum").let { it.isEmpty() || it == o.orderNum }
    }.sortedByDescending { it.created }

    // ---- every endpoint of ApiService ----
    private val routes: List<Route> = listOf(
        Route("POST", "user/login/client-sms-code", false) { state.sendSms(json.str("phoneNo"), "login"); true },
        Route("POST", "user/login/client-user-login", false) { state.login(json.str("phoneNo"), json.str("smsCode")) },
        Route("POST", "user/login/app-simple-login", false) { state.oneClickLogin(json.str("phoneNo"), json.str("token")) },
        Route("GET", "user-info/get-user-info", true) { userView(u) },
        Route("GET", "mobile/master-info/get-master-balance", true) { num(u.amount) },
        Route("GET", "balance-details/page", true) {
            page(state.wallet.filter { it.userId == u.id }.sortedByDescending { it.id }.map(::walletView), current(), q("size").toIntOrNull() ?: 10)
        },
        Route("GET", "user-info/up-pay-pwd", true) { state.setPayPwd(u, q("payPwd"), q("smsCode")); true },
        Route("GET", "user-info/up-phone", true) { state.changePhone(u, q("phone"), q("smsCode")); true },
        Route("POST", "enterprise-registration", true) {
            val b = json
            when (b.str("cooperationType")) {
                "CITY_FRANCHISE" -> if (b.str("cityCode").isEmpty()) fail("area-empty", "请选择站点区域")
                "OUTLETS" -> if (b.str("outletsName").isEmpty() || b.str("detailedAddress").isEmpty()) fail("outlets-invalid", "请完善站点信息")
                else -> fail("cooperation-invalid", "请选择加盟方式")
            }
            if (b.str("fullName").isBlank() || b.str("phoneNumber").isBlank()) fail("contact-empty", "请填写姓名和电话")
            state.registrations += b.apply { addProperty("userId", u.id); addProperty("createTime", fmt(state.now())) }
            true
        },
        Route("POST", "user-info/log-out", true) { state.logOut(token); true },
        Route("GET", "user-info/get-up-pay-pwd-sms-code", true) { state.sendPayPwdSms(u, q("phone")); true },
        Route("GET", "user-info/get-up-phone-sms-code", true) { state.sendPhoneSms(u, q("phone")); true },
        Route("GET", "sys/recharge/config/all", false) { state.catalog.arr("recharge").objs().map { audit(it.deepCopy()) } },
        Route("POST", "wx-pay/wx-sign", true) { state.wxSign(json) },
        Route("GET", "worker-order/validate-create-order", true) {
            if (!state.canCreate(u)) fail("order-unpaid", "您有待支付的订单，请先完成支付")
            true
        },
        Route("POST", "worker-order/client-order-estimated-price", true) { num(state.estimate(json)).toString() },
        Route("GET", "order-pay/get-order-state/{payNum}", true) {
            val p = state.payments[p("payNum")]?.takeIf { it.userId == u.id } ?: fail("payment-not-found", "支付单不存在")
            if (p.transStat == "NOTPAY") delayMs = 300 // the payment gateway answers a pending query after a moment
            payState(p)
        },
        Route("GET", "worker-order/order-request-id", true) { state.requestId(u) },
        Route("GET", "worker-order/{orderNum}/order-details", true) { orderView(state.order(u, p("orderNum"))) },
        Route("POST", "order-pay/create-pay-link", true) {
            state.pay(u, json).let { mapOf("orderNum" to it.payNum, "pyOrderNum" to it.pyOrderNum, "qrCode" to it.qrCode) }
        },
        Route("POST", "virtual-phone-request-log/client-get-virtual-phone", true) {
            val b = json
            val o = state.order(u, b.str("orderNum"))
            val m = o.master ?: fail("no-master", "师傅接单后才能联系")
            if (o.status == "CANCELLED") fail("order-cancelled", "订单已取消")
            if (!b.str("clientPhoneNum").matches(Regex("1\\d{10}"))) fail("phone-invalid", "请输入完整的手机号")
            if (b.str("masterPhoneNum") != m.phone) fail("phone-invalid", "师傅号码有误")
            // Unlike a virtual number from a real call-forwarding service, this one connects to
            // nothing. It is "170" followed by nextId() × 7919 mod 100000000, zero-padded to eight
            // digits. Because getOrPut keys on the order number and the client phone, asking again
            // with the same pair returns the same number.
            state.virtualPhones.getOrPut("${o.orderNum}:${b.str("clientPhoneNum")}") { "170" + "%08d".format(state.nextId() * 7919 % 100_000_000) }
        },
        Route("GET", "user-info/add-registration-id/{registrationId}", true) { u.registrationIds += p("registrationId"); true },
        Route("POST", "worker-order/post-pay-order", true) { state.create(u, json, false) },
        Route("GET", "loading-unloading-plate-spec-prices/all", false) { priceView("plate", q("specId").toInt()) },
        Route("GET", "loading-unloading-cabinet-spec-prices/all", false) { priceView("cabinet", q("specId").toInt()) },
        Route("GET", "loading-unloading-car-spec-prices/all", false) { priceView("car", q("specId").toInt()) },
        Route("GET", "loading-unloading-discharge-spec-prices/all", false) { priceView("discharge", q("specId").toInt()) },
        Route("GET", "glitter-work-spec-prices/all", false) { priceView("glitter", q("specId").toInt()) },
        Route("POST", "temporary-worker-order-theme/post-pay-order", true) { state.create(u, json, true) },
        Route("PUT", "user-info/{id}", true) { state.modifyUser(u, p("id").toIntOrNull(), json); true },
        Route("GET", "sys-order-type/get-job-cache", false) { workTypesView(q("cityCode")) },
        Route("POST", "worker-order-price-increase/post-pay-price-increase/{orderNum}/{type}", true) {
            val amount = q("amount").toIntOrNull() ?: fail("amount-invalid", "请输入加价金额")
            num(q("orderPriceIncreaseId").toIntOrNull()?.let { state.agreeIncrease(u, p("orderNum"), amount, it) }
                ?: state.userAddPrice(u, p("orderNum"), p("type"), amount))
        },
        Route("GET", "worker-order/client-order-page", true) {
            page(orderPage(this, state.orders.values.filter { it.userId == u.id && it.releaseNum == null }).map(::orderView), current())
        },
        Route("GET", "sys/message/page", false) { page(state.messages.filter { it.userId == null }.sortedByDescending { it.id }.map(::messageView), current()) },
        Route("GET", "master/worker-order/order-message", true) {
            page(state.messages.filter { it.userId == u.id }.sortedByDescending { it.id }.map(::messageView), current())
        },
        Route("GET", "faqs/all", false) {
            state.catalog.arr("faqs").objs().filter { f -> (q("level").isEmpty() || f.str("level") == q("level")) && (q("userType").isEmpty() || f.str("userType") == q("userType")) }
                .map { audit(it.deepCopy()).apply { if (!has("parentId")) addProperty("parentId", 0); if (!has("title")) addProperty("title", "") } }
        },
        Route("GET", "outlets/info/all-open-outlets", false) {
            state.places.objs().map { p ->
                linkedMapOf("provinceCode" to p.str("provinceCode"), "provinceName" to p.str("provinceName"),
                    "cities" to p.arr("cities").objs().filter { state.isOpen(it.str("cityCode")) }.map { c ->
                        linkedMapOf("cityCode" to c.str("cityCode"), "cityName" to c.str("cityName"), "latitude" to c.dbl("latitude"), "longitude" to c.dbl("longitude"))
                    })
            }.filter { (it["cities"] as List<*>).isNotEmpty() }
        },
        Route("POST", "sys-feedback", true) {
            val b = json
            if (b.str("type") !in listOf("建议", "投诉")) fail("type-invalid", "请选择类型")
            if (b.str("content").isBlank()) fail("content-empty", "请输入意见反馈内容")
            if (b.str("contactInfo").isBlank()) fail("contact-empty", "请输入联系方式")
            state.feedback += b.apply { addProperty("userId", u.id); addProperty("createTime", fmt(state.now())) }
            true
        },
        Route("GET", "worker-order/recent-order", true) {
            // this reply carries the amount in fen (the customer-service card converts it back)
            state.orders.values.filter { it.userId == u.id }.maxByOrNull { it.created }?.let { o -> orderView(o).apply { put("orderAmount", Math.round(o.total() * 100)) } }
        },
        Route("POST", "faq-feedback", true) {
            val b = json
            if (state.catalog.arr("faqs").objs().none { it.str("id") == b.str("faqId") }) fail("faq-not-found", "问题不存在")
            if (b.str("feedbackType") !in listOf("ACCEPTED", "REJECTED")) fail("feedback-invalid", "反馈类型有误")
            if (state.faqVotes.putIfAbsent("${u.id}:${b.str("faqId")}", b.str("feedbackType")) != null) fail("feedback-repeated", "您已反馈过该问题")
            true
        },
        Route("GET", "client-temporary-worker-posting/release-page", true) {
            page(state.releases.values.filter { r ->
                r.userId == u.id && q("orderStatus").let { it.isEmpty() || it == state.releaseStatus(r) } &&
                    q("releaseNum").let { it.isEmpty() || it == r.releaseNum } && flag("invoicingFlag").let { it == null || it == r.invoicingFlag }
            }.sortedByDescending { it.created }.map(::releaseView), current())
        },
        Route("GET", "temporary-worker-order-theme/{releaseNum}/release-details", true) { releaseView(state.release(u, p("releaseNum"))) },
        Route("GET", "worker-order/client-gigs-order", true) {
            val r = state.release(u, q("releaseNum"))
            orderPage(this, r.children.map { state.orders[it]!! }).map(::orderView)
        },
        Route("GET", "worker-order-price-increase/client-latest-price-increase/{orderNum}", true) {
            state.latestMasterIncrease(u, p("orderNum")).let { pi ->
                audited(linkedMapOf("id" to pi.id, "orderNum" to pi.orderNum, "amount" to pi.amount, "paymentType" to pi.paymentType,
                    "priceIncreaseType" to pi.type, "publishedBy" to pi.by, "receptionBy" to u.id, "remark" to pi.remark, "status" to pi.status,
                    "transactionId" to "", "userType" to "MASTER"), pi.time)
            }
        },
        Route("GET", "worker-order-price-increase/reject-order-price-increases/{orderNum}/{orderPriceIncreaseId}", true) {
            state.rejectIncrease(u, p("orderNum"), p("orderPriceIncreaseId").toInt()); true
        },
        Route("POST", "worker-order/{orderNum}/cancel", true) {
            state.cancelOrder(u, p("orderNum"), body.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()); true
        },
        Route("POST", "worker-order/evaluate/{orderNum}", true) { state.evaluate(u, p("orderNum"), json); true },
        Route("POST", "temporary-worker-order-theme/{releaseNum}/cancel-release", true) { state.cancelRelease(u, p("releaseNum")); true },
        Route("POST", "temporary-worker-order-theme/{releaseNum}/release-ended", true) { state.endRelease(u, p("releaseNum")); true },
        Route("POST", "file/upload", true) {
            if (q("type") !in listOf("avatar", "station_pic", "orderPic")) fail("type-invalid", "文件类型有误")
            val blob = uploadedFile(this)
            val key = "${state.nextId()}/${blob.name}"
            state.files[key] = blob
            state.baseUrl + "files/" + key.split("/").joinToString("/") { URLEncoder.encode(it, "UTF-8") }
        },
        Route("GET", "coupon/distributions/all", true) {
            state.coupons.values.filter { it.userId == u.id && (q("status").isEmpty() || it.status(state.now()) == q("status")) }.map(::couponView)
        },
        Route("GET", "coupon/distributions/receive-claimed/{claimedId}", true) { state.claim(u, p("claimedId").toInt()); true },
        Route("GET", "coupon/distributions/page", true) {
            page(state.coupons.values.filter { it.userId == u.id && (q("status").isEmpty() || it.status(state.now()) == q("status")) }
                .sortedByDescending { it.id }.map(::couponView), current())
        },
        Route("GET", "coupon/distributions/not-claimed-list", true) {
            state.catalog.arr("coupons").objs().filter { t -> state.coupons.values.none { it.userId == u.id && it.tpl.int("id") == t.int("id") } }
                .map { audit(it.deepCopy()).apply { addProperty("inviteCode", ""); addProperty("redemptionCode", "") } }
        },
        Route("GET", "user-common-master/page", true) {
            page(state.catalog.arr("teams").objs().map { t ->
                val members = t.arr("members").objs().map { mapOf("id" to it.int("id"), "name" to it.str("name"), "phone" to it.str("phone")) }
                val leader = t.arr("members").objs().first()
                linkedMapOf("id" to t.int("teamId"), "teamId" to t.int("teamId"), "teamName" to t.str("teamName"), "teamInfoList" to listOf(linkedMapOf(
                    "avatar" to t.str("avatar"), "insuranceStatus" to "INSURED", "masterTeamInfoDetails" to members,
                    "personal" to (members.size == 1), "phoneNum" to leader.str("phone"), "role" to "LEADER", "score" to t.dbl("score"),
                    "teamId" to t.int("teamId"), "teamLeaderId" to leader.int("id"), "teamName" to t.str("teamName"), "isSelect" to false)))
            }, current())
        },
        Route("POST", "invoice-records", true) { state.applyInvoice(u, json.int("invoiceInfoId"), json.str("orderNum")); true },
        Route("GET", "invoice-records/page", true) {
            page(state.invoices.values.filter { it.userId == u.id }.sortedByDescending { it.id }.map(::invoiceView), current())
        },
        Route("GET", "invoice/info/all", true) {
            state.headers.values.filter { it.userId == u.id }.sortedByDescending { it.defaultFlag }.map { headerView(it) }
        },
        Route("GET", "invoice/info/page", true) {
            page(state.headers.values.filter { it.userId == u.id }.sortedByDescending { it.defaultFlag }.map { headerView(it) }, current())
        },
        Route("POST", "invoice/info", true) { state.saveHeader(u, null, json); true },
        Route("PUT", "invoice/info/{id}", true) { state.saveHeader(u, p("id").toIntOrNull() ?: fail("header-not-found", "发票抬头不存在"), json); true },
        Route("GET", "worker-order/evaluate/all", false) {
            state.evaluations.sortedByDescending { it.time }.take(q("limit").toIntOrNull() ?: 15).map(::evaluationView)
        },
        Route("POST", "invoice-records/re-issuance/{id}", true) { state.reissue(u, p("id").toInt()); true },
        // the Alipay pay URL handed out by create-pay-link (the app passes it to the Alipay app, which can't be had)
        Route("GET", "alipay/{payNum}", false) { state.payments[p("payNum")]?.let(::payState) ?: fail("payment-not-found", "支付单不存在") },
    )
}

/** Runs the stand-in alone: prints its base URL, then executes command lines from standard input. */
fun main(args: Array<String>) {
    println("[backend] serving ${Backend.start(args.firstOrNull()?.toIntOrNull() ?: 0)}")
    generateSequence(::readLine).filter { it.isNotBlank() }.forEach { println(Backend.command(it)) }
    Backend.stop()
}
