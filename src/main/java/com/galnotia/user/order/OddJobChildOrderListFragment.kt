/*
 * Shows one filtered list of temporary-worker child orders under a release number and keeps it in
 * step with order events sent over a shared bus. The filter (tab type, release number, status
 * list, evaluate and payment flags) lives in the arguments bundle and is read back through getters
 * on every use. onViewCreated builds the adapter and asks the view model for a full load:
 * childOrderResults replaces the whole list, while oneOrderResults patches or prepends a single
 * row. A bus observer, registered in initParam and removed in onDestroy, sends each event by
 * operation and tab type to a full reload, a single-order reload or a local removal. datas and the
 * adapter's own list are edited together at the same index so that row positions stay aligned.
 */
package com.galnotia.user.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.OddJobChildOrderListAdapter
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.bean.OddJobChildOrderBean
import com.galnotia.user.bean.RefreshOrderBean
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.databinding.FragmentOddJobChildOrderListBinding
import com.galnotia.user.evaluate.EvaluateActivity
import com.galnotia.user.me.invoicing.ApplyInvoiceActivity
import com.galnotia.user.pay.PayActivity
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.WorkTypeUtils
import com.galnotia.user.widget.LoadingDialog

/**
 * The empty primary constructor is the one the system calls when it recreates the fragment. The
 * secondary constructor only fills the arguments and sets no fields.
 */
class OddJobChildOrderListFragment() : BaseFragment<FragmentOddJobChildOrderListBinding, OddJobChildOrderListViewModel>() {
    // The filter is kept in the arguments, so a fragment the system recreates keeps it.
    constructor(
        fragmentType: Int,
        releaseNum: String,
        orderStatus: List<String>,
        evaluateFlag: Boolean?,
        paymentFlag: Boolean?,
    ) : this() {
        // orderStatus is copied into an ArrayList because the Bundle only stores string lists of
        // that type.
        arguments = Bundle().apply {
            putInt("fragmentType", fragmentType)
            putString("releaseNum", releaseNum)
            putStringArrayList("orderStatus", ArrayList(orderStatus))
            // The nullable Booleans are stored as Serializable rather than with putBoolean, so a
            // null flag stays null instead of becoming false.
            putSerializable("evaluateFlag", evaluateFlag)
            putSerializable("paymentFlag", paymentFlag)
        }
    }
    /**
     * Each getter reads requireArguments on every access. If the fragment was built with the empty
     * constructor and given no arguments, requireArguments throws.
     */
    val fragmentType get() = requireArguments().getInt("fragmentType")
    /**
     * The !! makes a missing releaseNum or orderStatus fail at the first access. A blank value
     * does not fail here.
     */
    private val releaseNum get() = requireArguments().getString("releaseNum")!!
    private val orderStatus: List<String> get() = requireArguments().getStringArrayList("orderStatus")!!
    /**
     * The cast returns null when the key holds null. That null is passed to the view model
     * unchanged.
     */
    private val evaluateFlag get() = requireArguments().getSerializable("evaluateFlag") as Boolean?
    private val paymentFlag get() = requireArguments().getSerializable("paymentFlag") as Boolean?

    lateinit var oddJobChildOrderListViewModel: OddJobChildOrderListViewModel

    /**
     * This is a separate copy of the rows shown by the adapter. Every removal, replacement and
     * insertion is applied at the same index here and in adapter.getDatas(), and click positions
     * are looked up in this list.
     */
    var datas = ArrayList<OddJobChildOrderBean>()
    lateinit var adapter: OddJobChildOrderListAdapter

    // Reloads, updates or removes orders depending on the broadcast operation and this tab's type
    private fun handleRefreshData(refreshOrderBean: RefreshOrderBean) {
        val operateType = refreshOrderBean.operateType
        // Each operation touches a fixed set of tab types. Tabs the order may enter or change in
        // are reloaded. Tabs it leaves have the row dropped locally with no server call. For
        // example, USER_PAY_ORDER removes the row on tab 2 but reloads tabs 0 and 3.
        when (operateType) {
            "USER_EVALUATE_ORDER" -> {
                when (fragmentType) {
                    0 -> {
                        // When no rows are loaded, a full load runs instead of loadOneOrder. The
                        // oneOrderResults path never switches the recycler view back from the
                        // no-data view, so only childOrderResults can make the list visible again.
                        if (datas.isNullOrEmpty()) {
                            oddJobChildOrderListViewModel.loadChildOrderList(
                                releaseNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        } else {
                            oddJobChildOrderListViewModel.loadOneOrder(
                                releaseNum,
                                refreshOrderBean.orderNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        }
                    }
                    3 -> {
                        // Only the first row with a matching orderNum is removed. The loop breaks
                        // at once because the index range was fixed before the removal, so going
                        // on after removeAt would run past the end. If no row matches, nothing
                        // changes.
                        for (i in datas.indices) {
                            if (datas[i].orderNum == refreshOrderBean.orderNum) {
                                datas.removeAt(i)
                                // The same index is removed from the adapter's list. This relies
                                // on both lists holding the rows in the same order.
                                adapter.getDatas().removeAt(i)
                                adapter.notifyItemRemoved(i)

                                // Removing the last row swaps in the no-data view, and any other
                                // count keeps the list shown.
                                if (datas.isNullOrEmpty()) {
                                    binding?.recyclerView?.visibility = View.GONE
                                    binding?.layoutNoData?.rootContainer?.visibility = View.VISIBLE
                                } else {
                                    binding?.recyclerView?.visibility = View.VISIBLE
                                    binding?.layoutNoData?.rootContainer?.visibility = View.GONE
                                }
                                break
                            }
                        }
                    }
                    4 -> {
                        if (datas.isNullOrEmpty()) {
                            oddJobChildOrderListViewModel.loadChildOrderList(
                                releaseNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        } else {
                            // On tab 4 an evaluated order is refetched, but on tab 3 it is
                            // removed. Both follow the same empty-list rule as tab 0.
                            oddJobChildOrderListViewModel.loadOneOrder(
                                releaseNum,
                                refreshOrderBean.orderNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        }
                    }
                    else -> return
                }
            }
            "USER_PAY_ORDER" -> {
                when (fragmentType) {
                    0 -> {
                        if (datas.isNullOrEmpty()) {
                            oddJobChildOrderListViewModel.loadChildOrderList(
                                releaseNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        } else {
                            oddJobChildOrderListViewModel.loadOneOrder(
                                releaseNum,
                                refreshOrderBean.orderNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        }
                    }
                    // On tab 2 a paid order is dropped locally, using the same find, remove and
                    // break steps as the other removal branches.
                    2 -> {
                        for (i in datas.indices) {
                            if (datas[i].orderNum == refreshOrderBean.orderNum) {
                                datas.removeAt(i)
                                adapter.getDatas().removeAt(i)
                                adapter.notifyItemRemoved(i)

                                if (datas.isNullOrEmpty()) {
                                    binding?.recyclerView?.visibility = View.GONE
                                    binding?.layoutNoData?.rootContainer?.visibility = View.VISIBLE
                                } else {
                                    binding?.recyclerView?.visibility = View.VISIBLE
                                    binding?.layoutNoData?.rootContainer?.visibility = View.GONE
                                }
                                break
                            }
                        }
                    }
                    3 -> {
                        if (datas.isNullOrEmpty()) {
                            oddJobChildOrderListViewModel.loadChildOrderList(
                                releaseNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        } else {
                            oddJobChildOrderListViewModel.loadOneOrder(
                                releaseNum,
                                refreshOrderBean.orderNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        }
                    }
                    else -> return
                }
            }
            "ORDER_ACCEPTED" -> {
                when (fragmentType) {
                    // Tabs 0 and 1 share one path: a full load when empty, otherwise a refetch of
                    // just the accepted order.
                    0, 1 -> {
                        if (datas.isNullOrEmpty()) {
                            oddJobChildOrderListViewModel.loadChildOrderList(
                                releaseNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        } else {
                            oddJobChildOrderListViewModel.loadOneOrder(
                                releaseNum,
                                refreshOrderBean.orderNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        }
                    }
                    else -> return
                }
            }
            "SERVICE_COMPLETED" -> {
                when (fragmentType) {
                    0 -> {
                        if (datas.isNullOrEmpty()) {
                            oddJobChildOrderListViewModel.loadChildOrderList(
                                releaseNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        } else {
                            oddJobChildOrderListViewModel.loadOneOrder(
                                releaseNum,
                                refreshOrderBean.orderNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        }
                    }
                    // On tab 1 a completed order is removed locally, while tabs 0 and 2 refetch
                    // it.
                    1 -> {
                        for (i in datas.indices) {
                            if (datas[i].orderNum == refreshOrderBean.orderNum) {
                                datas.removeAt(i)
                                adapter.getDatas().removeAt(i)
                                adapter.notifyItemRemoved(i)

                                if (datas.isNullOrEmpty()) {
                                    binding?.recyclerView?.visibility = View.GONE
                                    binding?.layoutNoData?.rootContainer?.visibility = View.VISIBLE
                                } else {
                                    binding?.recyclerView?.visibility = View.VISIBLE
                                    binding?.layoutNoData?.rootContainer?.visibility = View.GONE
                                }
                                break
                            }
                        }
                    }
                    2 -> {
                        if (datas.isNullOrEmpty()) {
                            oddJobChildOrderListViewModel.loadChildOrderList(
                                releaseNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        } else {
                            oddJobChildOrderListViewModel.loadOneOrder(
                                releaseNum,
                                refreshOrderBean.orderNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        }
                    }
                    else -> return
                }
            }
            "USER_APPLY_INVOICE" -> {
                when (fragmentType) {
                    // Invoice applications refresh only tabs 0 and 4.
                    0, 4 -> {
                        if (datas.isNullOrEmpty()) {
                            oddJobChildOrderListViewModel.loadChildOrderList(
                                releaseNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        } else {
                            oddJobChildOrderListViewModel.loadOneOrder(
                                releaseNum,
                                refreshOrderBean.orderNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        }
                    }
                    else -> return
                }
            }
            "USER_CANCEL_ORDER" -> {
                when (fragmentType) {
                    0 -> {
                        // A cancelled order is removed only from tab 0. Every other tab ignores
                        // this operation.
                        for (i in datas.indices) {
                            if (datas[i].orderNum == refreshOrderBean.orderNum) {
                                datas.removeAt(i)
                                adapter.getDatas().removeAt(i)
                                adapter.notifyItemRemoved(i)

                                if (datas.isNullOrEmpty()) {
                                    binding?.recyclerView?.visibility = View.GONE
                                    binding?.layoutNoData?.rootContainer?.visibility = View.VISIBLE
                                } else {
                                    binding?.recyclerView?.visibility = View.VISIBLE
                                    binding?.layoutNoData?.rootContainer?.visibility = View.GONE
                                }
                                break
                            }
                        }
                    }
                    else -> return
                }
            }
            "USER_ADD_PRICE" -> {
                when (fragmentType) {
                    0 -> {
                        if (datas.isNullOrEmpty()) {
                            oddJobChildOrderListViewModel.loadChildOrderList(
                                releaseNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        } else {
                            oddJobChildOrderListViewModel.loadOneOrder(
                                releaseNum,
                                refreshOrderBean.orderNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        }
                    }
                    else -> return
                }
            }
            "AGREE_ADD_PRICE" -> {
                when (fragmentType) {
                    // An agreed price change refreshes tabs 0 and 1, whereas USER_ADD_PRICE only
                    // refreshes tab 0.
                    0, 1 -> {
                        if (datas.isNullOrEmpty()) {
                            oddJobChildOrderListViewModel.loadChildOrderList(
                                releaseNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        } else {
                            oddJobChildOrderListViewModel.loadOneOrder(
                                releaseNum,
                                refreshOrderBean.orderNum,
                                orderStatus,
                                evaluateFlag,
                                paymentFlag
                            )
                        }
                    }
                    else -> return
                }
            }
            else -> return
        }
    }

    /**
     * Events for other order types and null bus values are ignored. Only "TEMPORARY_WORKERS"
     * orders reach the handler.
     */
    private val refreshDataObserver = Observer<RefreshOrderBean?> { refreshOrder ->
        if (refreshOrder != null && refreshOrder.orderType == "TEMPORARY_WORKERS") {
            handleRefreshData(refreshOrder)
        }
    }

    override fun initParam(savedInstanceState: Bundle?) {
        // observeForever is not tied to a lifecycle, so events can arrive while no view exists.
        // That is why the handler reaches views through binding?. calls. The observer must be
        // removed in onDestroy, or it would keep the fragment referenced.
        LiveDataBus.with<RefreshOrderBean>("refreshOrder").observeForever(refreshDataObserver)
    }

    override fun initVariableId(): Int {
        // The binding id under which the base class places the view model into the layout.
        return BR.oddJobChildOrderListViewModel
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_odd_job_child_order_list
    }

    override fun initViewObservable() {
        // The base class's view model is cast and kept in a field. The bus handler and
        // onViewCreated call it through this field.
        oddJobChildOrderListViewModel = viewModel as OddJobChildOrderListViewModel
        // A full result dismisses the loading dialog and replaces every row. A null or empty
        // result only shows the no-data view and leaves datas as it was.
        oddJobChildOrderListViewModel.childOrderResults.observe(this, {
            LoadingDialog.Controller.dismiss()
            if (it != null && it.isNotEmpty()) {
                binding?.recyclerView?.visibility = View.VISIBLE
                binding?.layoutNoData?.rootContainer?.visibility = View.GONE

                datas.clear()
                datas.addAll(it)
                // The adapter is given the result list itself, while datas holds its own copy of
                // the same rows.
                adapter.setDatas(it)
            } else {
                binding?.recyclerView?.visibility = View.GONE
                binding?.layoutNoData?.rootContainer?.visibility = View.VISIBLE
            }
        })

        // Only the first element of a single-order result is used. For example, with rows A, B, a
        // result B' replaces index 1 in place. A result C that matches nothing ends as C, A, B
        // with the list scrolled to the top.
        oddJobChildOrderListViewModel.oneOrderResults.observe(this, {
            if (it != null && it.isNotEmpty()) {
                val order = it[0]
                for (bean in datas) {
                    if (bean.orderNum == order.orderNum) {
                        val index = datas.indexOf(bean)
                        // Setting an element is not a structural change, so it is allowed while
                        // iterating over datas. The insertion below must not run as well, which is
                        // why the lambda returns right after.
                        datas[index] = order
                        adapter.getDatas()[index] = order
                        adapter.notifyItemChanged(index)
                        return@observe
                    }
                }
                // An order with no matching row is new to this tab, so it is prepended to both
                // lists.
                datas.add(0, order)
                adapter.getDatas().add(0, order)
                adapter.notifyItemInserted(0)
                binding?.recyclerView?.scrollToPosition(0)
            }
        })
    }

    override fun onDestroy() {
        // The bus observer is removed before the base class tears down, matching its registration
        // in initParam.
        LiveDataBus.with<RefreshOrderBean>("refreshOrder").removeObserver(refreshDataObserver)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        // The adapter gets the tab type along with the context. It must exist before the initial
        // load's results arrive, because both result observers use it.
        adapter = OddJobChildOrderListAdapter(requireContext(), fragmentType)
        binding?.recyclerView?.adapter = adapter

        // The position indexes datas, which relies on datas staying aligned with the adapter.
        // Cancelled orders open the cancellation details and all others open the normal details,
        // both keyed by orderNum.
        adapter.setItemClickListener { position ->
            if (datas[position].orderStatus == "CANCELLED") {
                val intent = Intent(activity, OrderCancelDetailsActivity::class.java)
                intent.putExtra("orderNum", datas[position].orderNum)
                startActivity(intent)
            } else {
                val intent = Intent(activity, OrderDetailsActivity::class.java)
                intent.putExtra("orderNum", datas[position].orderNum)
                startActivity(intent)
            }
        }

        // Only the three operation strings below start another screen. Any other value does
        // nothing.
        adapter.setOrderOperateListener { position, operateType ->
            val bean = datas[position]
            when (operateType) {
                "ORDER_PAY" -> {
                    // The usage type is looked up from the work type list cached in preferences
                    // under "workTypeCache", using the order type and employment type.
                    val workTypeList =
                        PreferenceStore.obtain(requireContext()).getWorkTypeList("workTypeCache")
                    var subTypeName = WorkTypeUtils.WorkTypeLookup.getSubTypeName(
                        bean.orderType,
                        bean.employmentType,
                        workTypeList
                    )
                    val intent = Intent(requireContext(), PayActivity::class.java)
                    intent.putExtra("channelType", "DDZF")
                    // The amount is sent to the payment screen as a Double, while the invoice
                    // screen below receives it as a string.
                    intent.putExtra("paymentAmount", bean.orderAmount.toDouble())
                    intent.putExtra("orderType", bean.orderType)
                    intent.putExtra("orderNum", bean.orderNum)
                    intent.putExtra("usageType", subTypeName)
                    startActivity(intent)
                }
                "ORDER_EVALUATE" -> {
                    val intent = Intent(requireContext(), EvaluateActivity::class.java)
                    intent.putExtra("orderType", bean.orderType)
                    intent.putExtra("orderNum", bean.orderNum)

                    // The cast throws if no user info object is stored under "userInfo", so this
                    // branch needs a logged-in profile in preferences.
                    val phoneNo =
                        (PreferenceStore.obtain(requireContext())
                            .getObject("userInfo", UserInfoBean::class.java) as UserInfoBean).phoneNo
                    intent.putExtra("mobilePhone", phoneNo)
                    startActivity(intent)
                }
                "INVOICE" -> {
                    val intent = Intent(requireContext(), ApplyInvoiceActivity::class.java)
                    intent.putExtra("orderType", bean.orderType)
                    intent.putExtra("orderNum", bean.orderNum)
                    intent.putExtra("orderAmount", bean.orderAmount.toString())
                    startActivity(intent)
                }
            }
        }

        // A full load runs each time the view is created. Its result reaches the list only through
        // childOrderResults, which also dismisses the loading dialog.
        oddJobChildOrderListViewModel.loadChildOrderList(
            releaseNum,
            orderStatus,
            evaluateFlag,
            paymentFlag
        )
    }

}
