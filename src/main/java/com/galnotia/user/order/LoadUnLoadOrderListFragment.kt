/*
 * Shows one tab of loading and unloading orders as a paged list with pull-to-refresh, and keeps it
 * current while it stays open. The filter arguments go to the view model's getOrderList. Pages
 * come back through orderListLiveData and are either replaced or appended in datas and the
 * adapter. Bus events on "refreshOrder" go to handleRefreshData, which either fetches the one
 * changed order (merged by the oneOrderLiveData observer) or removes its row directly. The view
 * model reference is assigned in initViewObservable, so that must run before onResume, the refresh
 * gestures or any bus event use it.
 */
package com.galnotia.user.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.LoadUnLoadOrderListAdapter
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.bean.LoadUnLoadOrderBean
import com.galnotia.user.bean.RefreshOrderBean
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.databinding.FragmentLoadUnloadOrderListBinding
import com.galnotia.user.evaluate.EvaluateActivity
import com.galnotia.user.me.invoicing.ApplyInvoiceActivity
import com.galnotia.user.pay.PayActivity
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.WorkTypeUtils
import com.galnotia.user.widget.LoadingDialog

class LoadUnLoadOrderListFragment() : BaseFragment<FragmentLoadUnloadOrderListBinding, LoadUnloadOrderListViewModel>() {
    // The filter is kept in the arguments, so a fragment the system recreates keeps it.
    constructor(
        fragmentType: Int,
        orderStatus: List<String>,
        evaluateFlag: Boolean?,
        paymentFlag: Boolean?
    ) : this() {
        // The status list is copied into an ArrayList because that is the list type a Bundle
        // stores for strings. The Boolean? flags go in with putSerializable, so a null flag is
        // stored and read back as null, which a plain boolean entry could not express.
        arguments = Bundle().apply {
            putInt("fragmentType", fragmentType)
            putStringArrayList("orderStatus", ArrayList(orderStatus))
            putSerializable("evaluateFlag", evaluateFlag)
            putSerializable("paymentFlag", paymentFlag)
        }
    }
    /**
     * These getters read the arguments again on every access, so they only work once arguments are
     * attached; requireArguments throws IllegalStateException otherwise, and the !! on orderStatus
     * also fails if that key is absent.
     */
    private val fragmentType get() = requireArguments().getInt("fragmentType")
    private val orderStatus: List<String> get() = requireArguments().getStringArrayList("orderStatus")!!
    private val evaluateFlag get() = requireArguments().getSerializable("evaluateFlag") as Boolean?
    private val paymentFlag get() = requireArguments().getSerializable("paymentFlag") as Boolean?

    lateinit var loadUnloadOrderListViewModel: LoadUnloadOrderListViewModel
    /**
     * Holds REFRESH or LOAD_MORE for the last pull gesture and tells the list observer whether to
     * replace or append. Only the refresh-layout listeners set it; the onResume load and the
     * bus-driven loads leave it unchanged. It starts at 0, equal to REFRESH, so the first page
     * replaces.
     */
    var getDataType = 0
    lateinit var adapter: LoadUnLoadOrderListAdapter
    /**
     * Mirrors adapter.orders position for position: the click handlers index datas with the
     * adapter position, and every insert, replace and remove below is applied to both lists at the
     * same index.
     */
    var datas = ArrayList<LoadUnLoadOrderBean.Record>()

    override fun initParam(savedInstanceState: Bundle?) {
        // observeForever is not tied to a lifecycle, so this observer keeps receiving events until
        // onDestroy removes it.
        LiveDataBus.with<RefreshOrderBean>("refreshOrder").observeForever(refreshDataObserver)
    }

    override fun initViewObservable() {
        // The cast assumes the base class built this fragment's view model as a
        // LoadUnloadOrderListViewModel.
        loadUnloadOrderListViewModel = viewModel as LoadUnloadOrderListViewModel
        // Observed with the fragment itself as owner, so pages only arrive while the fragment is
        // at least started. The dialog from onResume is dismissed here whatever the page holds.
        loadUnloadOrderListViewModel.orderListLiveData.observe(this) {
            LoadingDialog.dismiss()
            // With three rows shown, a refresh returning five leaves five rows, while a load-more
            // returning ten leaves thirteen.
            if (getDataType == 0) {
                datas.clear()
                datas.addAll(it)
            } else {
                datas.addAll(it)
            }
            // Emptiness is judged on the merged datas, not on the page, so an empty load-more page
            // after earlier rows still shows the list.
            if (datas.isEmpty()) {
                binding?.noData?.rootContainer?.visibility = View.VISIBLE
                binding?.container?.visibility = View.GONE
                binding?.refreshLayout?.finishRefresh()
            } else {
                binding?.noData?.rootContainer?.visibility = View.GONE
                binding?.container?.visibility = View.VISIBLE
                // fewer than a full page of 10 means there is nothing more to load
                if (it.size < 10) {
                    // A load-more page of 7 turns load-more off and shows the end-of-list text; a
                    // page of exactly 10 keeps it on, and the next request may then come back
                    // empty.
                    binding?.refreshLayout?.setEnableLoadMore(false)
                    binding?.textView?.visibility = View.VISIBLE
                } else {
                    binding?.refreshLayout?.setEnableLoadMore(true)
                    binding?.textView?.visibility = View.GONE
                }
                // The adapter receives the same page as datas: setOrders on refresh and addOrders
                // on load-more. This keeps the two lists aligned, and the matching finish call
                // stops the spinner of the gesture that started the request.
                if (getDataType == 0) {
                    binding?.refreshLayout?.finishRefresh()
                    adapter.setOrders(it)
                } else {
                    binding?.refreshLayout?.finishLoadMore()
                    adapter.addOrders(it)
                }
            }
        }
        // Receives the result of getOneOrder; only the first element is used, and an empty result
        // changes nothing.
        loadUnloadOrderListViewModel.oneOrderLiveData.observe(this) {
            if (it.isNotEmpty()) {
                val order = it[0]
                val orderNum = order.orderNum
                // Matching is by orderNum. Assigning datas[i] replaces an element without changing
                // the list's size, so the for-each loop is safe, and return@observe leaves at
                // once, so only the first match is updated.
                for (record in datas) {
                    if (record.orderNum == orderNum) {
                        val i = datas.indexOf(record)
                        datas[i] = order
                        adapter.orders[i] = order
                        adapter.notifyItemChanged(i)
                        return@observe
                    }
                }
                // An order not yet in the tab is placed at the top of both lists, and the view
                // scrolls there so the new row is visible.
                datas.add(0, order)
                adapter.orders.add(0, order)
                adapter.notifyItemInserted(0)
                binding?.recyclerView?.scrollToPosition(0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the observeForever call in initParam; without it the bus would keep this
        // fragment referenced after it is destroyed.
        LiveDataBus.with<RefreshOrderBean>("refreshOrder").removeObserver(refreshDataObserver)
    }

    override fun onResume() {
        super.onResume()
        // A load starts only while the list is empty, so coming back from a detail, pay or
        // evaluate screen does not reload; those changes arrive through bus events instead.
        if (datas.isEmpty()) {
            LoadingDialog.show(requireContext(), "加载中", false)
            loadUnloadOrderListViewModel.getOrderList(
                REFRESH,
                orderStatus,
                evaluateFlag,
                paymentFlag
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        // The adapter takes fragmentType, so each tab instance can render its rows differently.
        adapter = LoadUnLoadOrderListAdapter(requireContext(), fragmentType)
        binding?.recyclerView?.adapter = adapter
        adapter.setOnItemClickListener {
            // Cancelled orders open their own detail screen; every other status opens the general
            // detail screen. Both receive only the orderNum.
            if (datas[it].orderStatus == "CANCELLED") {
                val intent = Intent(activity, OrderCancelDetailsActivity::class.java)
                intent.putExtra("orderNum", datas[it].orderNum)
                startActivity(intent)
            } else {
                val intent = Intent(activity, OrderDetailsActivity::class.java)
                intent.putExtra("orderNum", datas[it].orderNum)
                startActivity(intent)
            }
        }
        adapter.setOnOrderOperateListener { pos: Int, action: String ->
            val order = datas[pos]
            // Each action string comes from the adapter's row buttons; an action not listed here
            // is ignored.
            when (action) {
                "ORDER_PAY" -> {
                    //支付
                    val workTypes =
                        PreferenceStore.obtain(requireContext())
                            .getWorkTypeList("workTypeCache")
                    // The sub-type name is looked up from the work-type list cached in preferences
                    // under "workTypeCache", using the order's orderType and employmentType.
                    var usageType =
                        WorkTypeUtils.getSubTypeName(order.orderType, order.employmentType, workTypes)

                    val intent = Intent(requireContext(), PayActivity::class.java)
                    // The channel type is a fixed value for every order paid from this list, while
                    // the amount is passed unconverted.
                    intent.putExtra("channelType", "DDZF")
                    intent.putExtra(
                        "paymentAmount", order.orderAmount
                    )
                    intent.putExtra("orderType", order.orderType)
                    intent.putExtra("orderNum", order.orderNum)
                    intent.putExtra("usageType", usageType)
                    startActivity(intent)
                }
                "ORDER_EVALUATE" -> {
                    //评价
                    val intent = Intent(requireContext(), EvaluateActivity::class.java)
                    intent.putExtra("orderType", order.orderType)
                    intent.putExtra("orderNum", order.orderNum)
                    // The non-nullable cast means this path expects a user info object already
                    // stored under "userInfo"; only its phone number is passed on.
                    intent.putExtra(
                        "mobilePhone",
                        (PreferenceStore.obtain(requireContext())
                            .getObject("userInfo", UserInfoBean::class.java) as UserInfoBean).phoneNo
                    )
                    startActivity(intent)
                }
                "INVOICE" -> {
                    //开发票
                    val intent = Intent(requireContext(), ApplyInvoiceActivity::class.java)
                    intent.putExtra("orderType", order.orderType)
                    intent.putExtra("orderNum", order.orderNum)
                    // Unlike the pay path, the invoice screen receives the amount converted to a
                    // String.
                    intent.putExtra("orderAmount", order.orderAmount.toString())
                    startActivity(intent)
                }
            }
        }
        initRefreshLayout()
    }

    /**
     * The observer skips null values and events whose orderType is anything other than
     * "LOADING_UNLOADING", so events meant for other order lists never reach handleRefreshData.
     */
    private val refreshDataObserver = Observer<RefreshOrderBean?> {
        if (it != null) {
            if (it.orderType == "LOADING_UNLOADING") {
                handleRefreshData(it)
            }
        }
    }

    private fun handleRefreshData(orderBean: RefreshOrderBean) {
        // For each operateType, some fragmentType values bring the order in or refresh it, and
        // others drop it. The fetch path reloads the whole first page when datas is empty and
        // otherwise requests just orderBean.orderNum through getOneOrder, whose observer replaces
        // or inserts the row. The drop path removes the row locally without any request. A
        // fragmentType not named under an event is left untouched. For example, USER_PAY_ORDER
        // makes types 0 and 4 fetch and type 3 drop.
        when (orderBean.operateType) {
            "ORDER_CREATED" -> {
                //订单待支付
                if (fragmentType == 0 || fragmentType == 1) {
                    if (datas.isEmpty()) {
                        loadUnloadOrderListViewModel.getOrderList(
                            REFRESH,
                            orderStatus,
                            evaluateFlag,
                            paymentFlag
                        )
                    } else {
                        loadUnloadOrderListViewModel.getOneOrder(
                            orderStatus,
                            orderBean.orderNum,
                            evaluateFlag,
                            paymentFlag
                        )
                    }
                }
            }
            "ORDER_ACCEPTED" -> {
                //订单待开工
                if (fragmentType == 0) {
                    if (datas.isEmpty()) {
                        loadUnloadOrderListViewModel.getOrderList(
                            REFRESH,
                            orderStatus,
                            evaluateFlag,
                            paymentFlag
                        )
                    } else {
                        loadUnloadOrderListViewModel.getOneOrder(
                            orderStatus,
                            orderBean.orderNum,
                            evaluateFlag,
                            paymentFlag
                        )
                    }
                } else if (fragmentType == 1) {
                    // The size is read once, and the loop breaks right after the removal, so the
                    // stale size is never used. With rows A, B and C and an event for B, index 1
                    // is removed from both lists, two rows remain, and the list stays visible. An
                    // orderNum that is not shown removes nothing.
                    val size = datas.size
                    var i = 0
                    while (i < size) {
                        if (datas[i].orderNum == orderBean.orderNum) {
                            datas.removeAt(i)
                            adapter.orders.removeAt(i)
                            adapter.notifyItemRemoved(i)
                            if (datas.isEmpty()) {
                                binding?.container?.visibility = View.GONE
                                binding?.noData?.rootContainer?.visibility = View.VISIBLE
                            } else {
                                binding?.container?.visibility = View.VISIBLE
                                binding?.noData?.rootContainer?.visibility = View.GONE
                            }
                            break
                        }
                        i++
                    }
                } else if (fragmentType == 2) {
                    if (datas.isEmpty()) {
                        loadUnloadOrderListViewModel.getOrderList(
                            REFRESH,
                            orderStatus,
                            evaluateFlag,
                            paymentFlag
                        )
                    } else {
                        loadUnloadOrderListViewModel.getOneOrder(
                            orderStatus,
                            orderBean.orderNum,
                            evaluateFlag,
                            paymentFlag
                        )
                    }
                }
            }
            "SERVICE_COMPLETED" -> {
                //完成服务
                if (fragmentType == 0) {
                    if (datas.isEmpty()) {
                        loadUnloadOrderListViewModel.getOrderList(
                            REFRESH,
                            orderStatus,
                            evaluateFlag,
                            paymentFlag
                        )
                    } else {
                        loadUnloadOrderListViewModel.getOneOrder(
                            orderStatus,
                            orderBean.orderNum,
                            evaluateFlag,
                            paymentFlag
                        )
                    }
                } else if (fragmentType == 2) {
                    // The same single-row removal as above, applied here to type 2 on
                    // SERVICE_COMPLETED, while types 0 and 3 fetch the order.
                    val size = datas.size
                    var i = 0
                    while (i < size) {
                        if (datas[i].orderNum == orderBean.orderNum) {
                            datas.removeAt(i)
                            adapter.orders.removeAt(i)
                            adapter.notifyItemRemoved(i)
                            if (datas.isEmpty()) {
                                binding?.container?.visibility = View.GONE
                                binding?.noData?.rootContainer?.visibility = View.VISIBLE
                            } else {
                                binding?.container?.visibility = View.VISIBLE
                                binding?.noData?.rootContainer?.visibility = View.GONE
                            }
                            break
                        }
                        i++
                    }
                } else if (fragmentType == 3) {
                    if (datas.isEmpty()) {
                        loadUnloadOrderListViewModel.getOrderList(
                            REFRESH,
                            orderStatus,
                            evaluateFlag,
                            paymentFlag
                        )
                    } else {
                        loadUnloadOrderListViewModel.getOneOrder(
                            orderStatus,
                            orderBean.orderNum,
                            evaluateFlag,
                            paymentFlag
                        )
                    }
                }
            }
            "USER_CANCEL_ORDER" -> {
                //取消订单
                if (fragmentType == 0) {
                    if (datas.isEmpty()) {
                        loadUnloadOrderListViewModel.getOrderList(
                            REFRESH,
                            orderStatus,
                            evaluateFlag,
                            paymentFlag
                        )
                    } else {
                        loadUnloadOrderListViewModel.getOneOrder(
                            orderStatus,
                            orderBean.orderNum,
                            evaluateFlag,
                            paymentFlag
                        )
                    }
                } else if (fragmentType == 1) {
                    // For a cancellation, types 1 and 2 drop the row, while types 0 and 6 fetch it
                    // so the new status is shown.
                    val size = datas.size
                    var i = 0
                    while (i < size) {
                        if (datas[i].orderNum == orderBean.orderNum) {
                            datas.removeAt(i)
                            adapter.orders.removeAt(i)
                            adapter.notifyItemRemoved(i)
                            if (datas.isEmpty()) {
                                binding?.container?.visibility = View.GONE
                                binding?.noData?.rootContainer?.visibility = View.VISIBLE
                            } else {
                                binding?.container?.visibility = View.VISIBLE
                                binding?.noData?.rootContainer?.visibility = View.GONE
                            }
                            break
                        }
                        i++
                    }
                } else if (fragmentType == 2) {
                    val size = datas.size
                    var i = 0
                    while (i < size) {
                        if (datas[i].orderNum == orderBean.orderNum) {
                            datas.removeAt(i)
                            adapter.orders.removeAt(i)
                            adapter.notifyItemRemoved(i)
                            if (datas.isEmpty()) {
                                binding?.container?.visibility = View.GONE
                                binding?.noData?.rootContainer?.visibility = View.VISIBLE
                            } else {
                                binding?.container?.visibility = View.VISIBLE
                                binding?.noData?.rootContainer?.visibility = View.GONE
                            }
                            break
                        }
                        i++
                    }
                } else if (fragmentType == 6) {
                    if (datas.isEmpty()) {
                        loadUnloadOrderListViewModel.getOrderList(
                            REFRESH,
                            orderStatus,
                            evaluateFlag,
                            paymentFlag
                        )
                    } else {
                        loadUnloadOrderListViewModel.getOneOrder(
                            orderStatus,
                            orderBean.orderNum,
                            evaluateFlag,
                            paymentFlag
                        )
                    }
                }
            }
            "USER_PAY_ORDER" -> {
                //支付订单
                if (fragmentType == 0) {
                    if (datas.isEmpty()) {
                        loadUnloadOrderListViewModel.getOrderList(
                            REFRESH,
                            orderStatus,
                            evaluateFlag,
                            paymentFlag
                        )
                    } else {
                        loadUnloadOrderListViewModel.getOneOrder(
                            orderStatus,
                            orderBean.orderNum,
                            evaluateFlag,
                            paymentFlag
                        )
                    }
                } else if (fragmentType == 3) {
                    // Removing the last remaining row switches the view to the empty-state
                    // container.
                    val size = datas.size
                    var i = 0
                    while (i < size) {
                        if (datas[i].orderNum == orderBean.orderNum) {
                            datas.removeAt(i)
                            adapter.orders.removeAt(i)
                            adapter.notifyItemRemoved(i)
                            if (datas.isEmpty()) {
                                binding?.container?.visibility = View.GONE
                                binding?.noData?.rootContainer?.visibility = View.VISIBLE
                            } else {
                                binding?.container?.visibility = View.VISIBLE
                                binding?.noData?.rootContainer?.visibility = View.GONE
                            }
                            break
                        }
                        i++
                    }
                } else if (fragmentType == 4) {
                    if (datas.isEmpty()) {
                        loadUnloadOrderListViewModel.getOrderList(
                            REFRESH,
                            orderStatus,
                            evaluateFlag,
                            paymentFlag
                        )
                    } else {
                        loadUnloadOrderListViewModel.getOneOrder(
                            orderStatus,
                            orderBean.orderNum,
                            evaluateFlag,
                            paymentFlag
                        )
                    }
                }
            }
            "MASTER_ADD_PRICE" -> {
                //调价中
            }
            "AGREE_ADD_PRICE" -> {
                //待确认调价
                if (fragmentType == 0 || fragmentType == 2) {
                    // Types 0 and 2 react to AGREE_ADD_PRICE, and both fetch the order.
                    if (datas.isEmpty()) {
                        loadUnloadOrderListViewModel.getOrderList(
                            REFRESH,
                            orderStatus,
                            evaluateFlag,
                            paymentFlag
                        )
                    } else {
                        loadUnloadOrderListViewModel.getOneOrder(
                            orderStatus,
                            orderBean.orderNum,
                            evaluateFlag,
                            paymentFlag
                        )
                    }
                }
            }
            "USER_ADD_PRICE" -> {
                //用户调价
                if (fragmentType == 0 || fragmentType == 1) {
                    // Types 0 and 1 react to USER_ADD_PRICE, and both fetch the order.
                    if (datas.isEmpty()) {
                        loadUnloadOrderListViewModel.getOrderList(
                            REFRESH,
                            orderStatus,
                            evaluateFlag,
                            paymentFlag
                        )
                    } else {
                        loadUnloadOrderListViewModel.getOneOrder(
                            orderStatus,
                            orderBean.orderNum,
                            evaluateFlag,
                            paymentFlag
                        )
                    }
                }
            }
            "USER_EVALUATE_ORDER" -> {
                //评价
                if (fragmentType == 0) {
                    if (datas.isEmpty()) {
                        loadUnloadOrderListViewModel.getOrderList(
                            REFRESH,
                            orderStatus,
                            evaluateFlag,
                            paymentFlag
                        )
                    } else {
                        loadUnloadOrderListViewModel.getOneOrder(
                            orderStatus,
                            orderBean.orderNum,
                            evaluateFlag,
                            paymentFlag
                        )
                    }
                } else if (fragmentType == 4) {
                    // After an evaluation, type 4 drops the row, while types 0 and 5 fetch it.
                    val size = datas.size
                    var i = 0
                    while (i < size) {
                        if (datas[i].orderNum == orderBean.orderNum) {
                            datas.removeAt(i)
                            adapter.orders.removeAt(i)
                            adapter.notifyItemRemoved(i)
                            if (datas.isEmpty()) {
                                binding?.container?.visibility = View.GONE
                                binding?.noData?.rootContainer?.visibility = View.VISIBLE
                            } else {
                                binding?.container?.visibility = View.VISIBLE
                                binding?.noData?.rootContainer?.visibility = View.GONE
                            }
                            break
                        }
                        i++
                    }
                } else if (fragmentType == 5) {
                    if (datas.isEmpty()) {
                        loadUnloadOrderListViewModel.getOrderList(
                            REFRESH,
                            orderStatus,
                            evaluateFlag,
                            paymentFlag
                        )
                    } else {
                        loadUnloadOrderListViewModel.getOneOrder(
                            orderStatus,
                            orderBean.orderNum,
                            evaluateFlag,
                            paymentFlag
                        )
                    }
                }
            }
            "USER_APPLY_INVOICE" -> {
                //申请开发票
                if (fragmentType == 0 || fragmentType == 5) {
                    // An invoice application affects only types 0 and 5, and both fetch the order.
                    if (datas.isEmpty()) {
                        loadUnloadOrderListViewModel.getOrderList(
                            REFRESH,
                            orderStatus,
                            evaluateFlag,
                            paymentFlag
                        )
                    } else {
                        loadUnloadOrderListViewModel.getOneOrder(
                            orderStatus,
                            orderBean.orderNum,
                            evaluateFlag,
                            paymentFlag
                        )
                    }
                }
            }
        }
    }

    private fun initRefreshLayout() {
        // Setting getDataType before the request lets the list observer replace the rows when the
        // page arrives.
        binding?.refreshLayout?.setOnRefreshListener {
            getDataType = REFRESH
            loadUnloadOrderListViewModel.getOrderList(
                REFRESH,
                orderStatus,
                evaluateFlag,
                paymentFlag
            )
        }
        // Setting LOAD_MORE here makes the observer append the page and call finishLoadMore
        // instead of finishRefresh.
        binding?.refreshLayout?.setOnLoadMoreListener {
            getDataType = LOAD_MORE
            loadUnloadOrderListViewModel.getOrderList(
                LOAD_MORE,
                orderStatus,
                evaluateFlag,
                paymentFlag
            )
        }
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        // The base class inflates this layout to build the binding that all the binding?. calls
        // above use.
        return R.layout.fragment_load_unload_order_list
    }

    override fun initVariableId(): Int {
        // The binding variable the base class fills with the view model.
        return BR.loadUnLoadOrderListViewModel
    }

    companion object {
        /**
         * The page mode passed to getOrderList and stored in getDataType; REFRESH equals the
         * initial value of getDataType.
         */
        const val REFRESH = 0
        const val LOAD_MORE = 1
    }
}
