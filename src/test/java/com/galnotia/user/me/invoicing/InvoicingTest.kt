/*
 * Drives the invoice screens against the in-process Backend. Orders, headers and invoices are
 * built straight in Backend.state and through Backend.master before each screen is launched. A
 * started activity is read with next(), its extras are checked, and then it is launched explicitly
 * with that intent, so each hop between screens is verified. The helpers build on each other:
 * create makes an order or posting, completeAndPay runs three master steps and the payment, and
 * paidOrder and paidPosting add evaluation or worker joins to reach the states the invoice tabs
 * list. toast returns null when the latest toast has no custom message view.
 */
package com.galnotia.user.me.invoicing

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.backend.Backend
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.web.WebActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Applying for an invoice (both tabs), invoice headers, invoice history and details, the invoicing rules. */
@RunWith(RobolectricTestRunner::class)
class InvoicingTest {
    private val app get() = TestApp.app
    private val s get() = Backend.state
    private val user get() = s.users.values.first()

    @Before
    fun setUp() { TestApp.start(); TestApp.signIn() }

    private fun json(t: String) = JsonParser.parseString(t).asJsonObject

    /**
     * An empty tax number makes an INDIVIDUAL header and any other value an ENTERPRISE one. The id
     * returned is the last key of s.headers, which relies on that map keeping insertion order.
     */
    private fun header(title: String, tax: String = "", default: Boolean = false): Int {
        val type = if (tax.isEmpty()) "INDIVIDUAL" else "ENTERPRISE"
        s.saveHeader(user, null, json("""{"invoiceType":"$type","title":"$title","taxNumber":"$tax","email":"a@example.com","defaultFlag":$default}"""))
        return s.headers.keys.last()
    }

    private fun create(type: String, employment: String, spec: String, amount: Int, posting: Boolean): String {
        // The request id is registered by hand as "r" plus the amount, so two orders in one test
        // need different amounts or they would share an id.
        s.requestIds["r$amount"] = user.id
        // posting true makes an odd-job posting. The returned number keys s.releases for postings
        // and s.orders for orders.
        return s.create(user, json("""{"orderRequestId":"r$amount","orderType":"$type","employmentType":"$employment","specification":"$spec",
            "cityCode":"330100","pricingModelType":"OWN","orderAmount":$amount,"workersNum":2,"orderDetails":{"content":"{}"},
            "address":[{"address":"浙江省杭州市西湖区北山街12号","detailedAddress":"西湖风景名胜区"}]}"""), posting)
    }

    /** The master finishes the order and the customer's payment goes through. */
    private fun completeAndPay(num: String) {
        // Three advance calls on the master side, then payment for the order's current total(), so
        // the amount matches the backend's figure exactly.
        repeat(3) { Backend.master.advance(num) }
        s.pay(user, json("""{"channelType":"DDZF","payType":"WECHAT","paymentAmount":${s.orders[num]!!.total()},"orderNum":"$num"}"""))
        TestApp.markPaid(num)
    }

    /** A paid, completed and evaluated load/unload order (the 装卸 tab lists evaluated ones). */
    private fun paidOrder(amount: Int) = create("LOADING_UNLOADING", "LOADING_CAR", "CAR_4_2", amount, false).also {
        // The master accepts first, so the advances in completeAndPay start from an accepted
        // order.
        Backend.master.accept(it)
        completeAndPay(it)
        s.evaluate(user, it, json("""{"ratingOptionList":[{"ratingValue":5}]}"""))
    }

    /** An odd-job posting for two workers, both of whom joined, finished and were paid. */
    private fun paidPosting(amount: Int) = create("TEMPORARY_WORKERS", "PORTER", "JS", amount, true).also { rel ->
        repeat(2) { completeAndPay(Backend.master.join(rel).orderNum) }
    }

    /**
     * The result of applyInvoice is discarded. The new invoice's id is taken as the last key of
     * s.invoices.
     */
    private fun invoice(num: String, header: Int) = s.applyInvoice(user, header, num).let { s.invoices.keys.last() }

    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString()

    private fun click(v: View) { v.performClick(); TestApp.settle() }

    private fun type(a: FragmentActivity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Scrolls first so the position is laid out and has a view holder. Otherwise the lookup could
     * return null and fail the assertion.
     */
    private fun row(list: RecyclerView, i: Int): View {
        list.scrollToPosition(i)
        TestApp.settle()
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private inline fun <reified F : Fragment> tab(position: Int): F {
        // position selects which tab the screen opens on. single requires exactly one fragment of
        // type F on the launched screen.
        val i = Intent(app, OrderInvoiceActivity::class.java).putExtra("position", position)
        return TestApp.launch(OrderInvoiceActivity::class.java, i).get().supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    private fun next() = shadowOf(app).nextStartedActivity

    @Test
    fun appliesForAPaidOrderFromTheLoadUnloadTabWithTheDefaultHeaderPrefilled() {
        // Two paid orders with different amounts, so their request ids r120 and r80 stay apart.
        val first = paidOrder(120)
        val second = paidOrder(80)
        header("张三")
        // The enterprise header is the default, so it is the one the apply screen should prefill.
        val company = header("杭州示例科技有限公司", "91330100MA2XXXXX1A", default = true)
        val tab = tab<LoadUnLoadOrderInvoiceFragment>(0)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, list.adapter!!.itemCount)

        // The row is found by order number in the fragment's datas, so the test does not depend on
        // list order.
        click(row(list, tab.datas.indexOfFirst { it.orderNum == first }).findViewById(R.id.btnApplyInvoice))
        val apply = TestApp.launch(ApplyInvoiceActivity::class.java, next().also {
            assertEquals(first, it.getStringExtra("orderNum"))
            // The amount extra is a string. Parsing it to a double with zero tolerance accepts 120
            // written as "120" or "120.0".
            assertEquals(120.0, it.getStringExtra("orderAmount")!!.toDouble(), 0.0)
        }).get()
        assertEquals("杭州示例科技有限公司", text(apply.window.decorView, R.id.headerNameInput))
        assertEquals("91330100MA2XXXXX1A", text(apply.window.decorView, R.id.taxNumberText))

        click(apply.findViewById(R.id.submitButton))
        // Submitting first opens a confirmation dialog showing the header title. The application
        // is sent when its confirm button is clicked.
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("杭州示例科技有限公司", text(confirm.window!!.decorView, R.id.textTitle))
        click(confirm.findViewById(R.id.buttonConfirm))
        assertEquals("提交成功", toast())
        assertTrue(apply.isFinishing)
        val record = s.invoices.values.single()
        assertEquals(first, record.orderNum)
        assertEquals(company, record.header.id)
        // Only the applied order is flagged; the other one stays open for invoicing.
        assertTrue(s.orders[first]!!.invoicingFlag)
        assertFalse(s.orders[second]!!.invoicingFlag)
    }

    @Test
    fun appliesForAPostingFromTheOddJobTabOnlyAfterAHeaderIsChosenAndOnlyOnce() {
        val rel = paidPosting(50)
        header("李四")
        header("王五")
        val tab = tab<OddJobOrderInvoiceFragment>(1)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // One row for the posting, even though two worker orders were completed and paid under it.
        assertEquals(1, list.adapter!!.itemCount)
        click(row(list, 0).findViewById(R.id.tvApplyInvoice))
        val intent = next()
        assertEquals(rel, intent.getStringExtra("orderNum"))

        val apply = TestApp.launch(ApplyInvoiceActivity::class.java, intent).get()
        click(apply.findViewById(R.id.submitButton))
        // Neither header is the default, so nothing is prefilled and submitting without choosing
        // one is refused locally.
        assertEquals("请选择发票抬头", toast())
        click(apply.findViewById(R.id.headerSelectIcon))
        val headers = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, headers.adapter!!.itemCount)
        // Row 1 of the header dialog holds the second header created, 王五.
        click(row(headers, 1))
        assertEquals("王五", text(apply.window.decorView, R.id.headerNameInput))
        click(apply.findViewById(R.id.submitButton))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm))
        assertEquals("提交成功", toast())
        assertEquals(rel, s.invoices.values.single().orderNum)
        assertTrue(s.releases[rel]!!.invoicingFlag)

        // the same posting a second time: the server refuses and the screen stays
        val again = TestApp.launch(ApplyInvoiceActivity::class.java, intent).get()
        // A new apply screen for the same intent. Choosing a header gets past the local check, so
        // the server's refusal is what gets tested.
        click(again.findViewById(R.id.headerSelectIcon))
        click(row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0))
        click(again.findViewById(R.id.submitButton))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm))
        assertEquals("该订单已申请开票", toast())
        assertFalse(again.isFinishing)
        // Still one invoice: the refused attempt created nothing.
        assertEquals(1, s.invoices.size)
    }

    @Test
    fun addsAnEnterpriseHeaderThenEditsAnotherIntoTheDefault() {
        val person = header("张三", default = true)
        val list = TestApp.launch(CommonInvoiceHeaderActivity::class.java).get()
        // The amountText view is what opens the add-header screen.
        click(list.findViewById(R.id.amountText))
        val add = TestApp.launch(AddCommonInvoiceActivity::class.java, next()).get()
        type(add, R.id.headerNameInput, "杭州示例科技有限公司")
        type(add, R.id.taxNumberInput, "91330100MA2XXXXX1A")
        type(add, R.id.bankInput, "工商银行")
        click(add.findViewById(R.id.saveButton))
        assertEquals("提交成功", toast())
        assertTrue(add.isFinishing)
        val company = s.headers.values.last()
        assertEquals("ENTERPRISE", company.fields.get("invoiceType").asString)
        assertEquals("工商银行", company.fields.get("bank").asString)
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, rows.adapter!!.itemCount) // the list reloaded on its own

        // Row 1 is the enterprise header just added, opened for editing.
        click(row(rows, 1))
        val edit = TestApp.launch(AddCommonInvoiceActivity::class.java, next()).get()
        assertEquals("编辑发票抬头", text(edit.window.decorView, R.id.titleText))
        assertEquals("91330100MA2XXXXX1A", text(edit.window.decorView, R.id.taxNumberInput))
        type(edit, R.id.registeredAddressInput, "杭州市西湖区1号")
        // Turning the switch on makes this header the default, and the backend clears the flag on
        // the earlier default.
        click(edit.findViewById(R.id.defaultSwitch))
        click(edit.findViewById(R.id.saveButton))
        assertEquals("提交成功", toast())
        assertEquals("杭州市西湖区1号", company.fields.get("registeredAddress").asString)
        assertTrue(company.defaultFlag)
        assertFalse(s.headers[person]!!.defaultFlag)
    }

    @Test
    fun aHeaderNeedsItsNameAndAnEnterpriseItsTaxNumberWhileAPersonSendsNoEnterpriseFields() {
        val add = TestApp.launch(AddCommonInvoiceActivity::class.java).get()
        // Validation runs on the name first and then, while the enterprise type is selected, on
        // the tax number. Neither failure saves a header.
        click(add.findViewById(R.id.saveButton))
        assertEquals("请输入抬头名称", toast())
        type(add, R.id.headerNameInput, "杭州示例科技有限公司")
        click(add.findViewById(R.id.saveButton))
        assertEquals("请输入纳税人识别号", toast())
        assertTrue(s.headers.isEmpty())

        type(add, R.id.taxNumberInput, "91330100MA2XXXXX1A")
        // Switching to individual hides the enterprise fields. The typed tax number is then not
        // sent, so the saved header's taxNumber is empty.
        click(add.findViewById(R.id.individualRadio))
        assertEquals(View.GONE, add.findViewById<View>(R.id.enterpriseLayout).visibility)
        type(add, R.id.headerNameInput, "张三")
        click(add.findViewById(R.id.saveButton))
        val h = s.headers.values.single()
        assertEquals("INDIVIDUAL", h.fields.get("invoiceType").asString)
        assertEquals("", h.fields.get("taxNumber").asString)
    }

    @Test
    fun historyOpensTheIssuedPdfAndReappliesTheFailedInvoice() {
        val h = header("张三")
        // Amounts 120 and 80 keep the two orders' request ids apart.
        val issued = invoice(paidOrder(120), h)
        val failed = invoice(paidOrder(80), h)
        Backend.master.issueInvoice(issued)
        Backend.master.failInvoice(failed)
        val history = TestApp.launch(InvoiceHistoryActivity::class.java).get()
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)
        // History lists the failed invoice first and the issued one second.
        assertEquals(listOf("开票失败", "已开票"), (0..1).map { text(row(list, it), R.id.status) })

        // The PDF URL is read from the backend record, so the intent check does not depend on how
        // the backend builds it.
        val pdf = s.invoices[issued]!!.pdfUrl
        // With no activity registered for the PDF's VIEW intent, the click only shows a toast.
        click(row(list, 1).findViewById(R.id.statusTwo))
        assertEquals("未找到可用浏览器", toast())
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        // Registering a resolver for that exact URL lets the second click start a view intent
        // carrying it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(pdf)), browser)
        click(row(list, 1).findViewById(R.id.statusTwo))
        assertEquals(pdf, next().dataString)

        // statusTwo opens the PDF, while statusThree on the failed row applies again and returns
        // the record to PENDING.
        click(row(list, 0).findViewById(R.id.statusThree))
        assertEquals("申请成功", toast())
        assertEquals("PENDING", s.invoices[failed]!!.status)
    }

    @Test
    fun detailsOfAFailedInvoiceReapplyForThatRecord() {
        val failed = invoice(paidOrder(120), header("杭州示例科技有限公司", "91330100MA2XXXXX1A"))
        Backend.master.failInvoice(failed)
        val history = TestApp.launch(InvoiceHistoryActivity::class.java).get()
        // Tapping the row itself opens the details screen for that record.
        click(row(history.findViewById(R.id.recyclerView), 0))
        val details = TestApp.launch(InvoiceDetailsActivity::class.java, next()).get()
        assertEquals("开票失败", text(details.window.decorView, R.id.o))
        assertEquals("91330100MA2XXXXX1A", text(details.window.decorView, R.id.v))
        assertEquals(View.GONE, details.findViewById<View>(R.id.l).visibility)

        click(details.findViewById(R.id.i))
        assertEquals("申请成功", toast())
        // A successful reapply from details finishes the screen and returns the record to PENDING.
        assertTrue(details.isFinishing)
        assertEquals("PENDING", s.invoices[failed]!!.status)
    }

    @Test
    fun theRulesOpenInTheWebScreen() {
        val invoicing = TestApp.launch(InvoicingActivity::class.java).get()
        // Position 2 of the third list opens the rules in WebActivity.
        click(row(invoicing.findViewById(R.id.thirdRecyclerView), 2))
        val web = TestApp.launch(WebActivity::class.java, next()).get()
        assertEquals("示例应用开票规则", text(web.window.decorView, R.id.titleText))
        assertEquals("https://www.moving-app.example/agreement-file/us-invoice-policy.htm",
            shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
