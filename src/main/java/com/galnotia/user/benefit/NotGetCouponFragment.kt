/*
 * Lists unclaimed coupons and lets the user claim them one at a time. onViewCreated asks
 * NotGetCouponViewModel for the list. The couponList observer switches between an empty-state
 * layout and a RecyclerView, copies the list into datas, and wires a claim listener that shows a
 * loading dialog and passes the row index to receiveCoupon. When couponResult sends that index
 * back, the row is removed from both datas and the adapter's own list.
 */
package com.galnotia.user.benefit

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.R
import com.galnotia.user.adapter.NotGetCouponAdapter
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.bean.NotGetCouponBean
import com.galnotia.user.databinding.FragmentNotGetCouponBinding
import com.galnotia.user.widget.LoadingDialog

class NotGetCouponFragment : BaseFragment<FragmentNotGetCouponBinding, NotGetCouponViewModel>() {

    var getDataType = REFRESH

    private lateinit var notGetCouponViewModel: NotGetCouponViewModel
    private val datas = ArrayList<NotGetCouponBean>()
    private lateinit var adapter: NotGetCouponAdapter

    companion object {
        const val REFRESH = 0
        const val LOAD_MORE = 1
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun initViewObservable() {
        notGetCouponViewModel = viewModel as NotGetCouponViewModel
        with(notGetCouponViewModel) {
            couponList.observe(this@NotGetCouponFragment) {
                // A null value is ignored, leaving the screen as it was.
                if (it == null) {
                    return@observe
                }

                // An empty list also arrives when the request fails or throws, since the view
                // model falls back to an empty list in both cases.
                if (it.isEmpty()) {
                    binding?.let {
                        binding!!.layoutNoData.rootContainer.visibility = View.VISIBLE
                        binding!!.layoutNoData.emptyText.text = "亲~暂时没有活动"
                        binding!!.recyclerView.visibility = View.GONE
                    }
                } else {
                    binding?.let {
                        binding!!.layoutNoData.rootContainer.visibility = View.GONE
                        binding!!.recyclerView.visibility = View.VISIBLE
                    }
                    // The list is replaced, not appended, so each emission shows only the latest
                    // server list.
                    datas.clear()
                    datas.addAll(it)
                    binding?.let {
                        binding!!.recyclerView.layoutManager = LinearLayoutManager(
                            context
                        )
                    }
                    adapter = NotGetCouponAdapter(requireContext())
                    binding?.let {
                        binding!!.recyclerView.adapter = adapter
                    }

                    adapter.replaceCoupons(datas)

                    // The row position travels through receiveCoupon and comes back on
                    // couponResult to remove that row.
                    adapter.setCouponListener { position ->
                        val coupon = datas[position]
                        LoadingDialog.Controller.show(requireContext(), "领取中", false)
                        notGetCouponViewModel.receiveCoupon(position, coupon.id)
                    }
                }
            }

            couponResult.observe(this@NotGetCouponFragment) {
                // couponResult starts at -1, and the observer receives that value when it attaches
                // and skips it. Only a successful claim sets a real row index.
                if (it > -1) {
                    // Both lists drop the same index so that datas[position] in the claim listener
                    // keeps matching the adapter row. For example, after claiming row 1 of three,
                    // the old row 2 becomes position 1 in both lists.
                    datas.removeAt(it)
                    adapter.coupons.removeAt(it)
                    adapter.notifyItemRemoved(it)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on initViewObservable having assigned the lateinit notGetCouponViewModel;
        // otherwise this access throws UninitializedPropertyAccessException.
        notGetCouponViewModel.loadNotGetCouponList()
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_not_get_coupon
    }

    override fun initVariableId(): Int {
        return com.galnotia.user.BR.notGetCouponViewModel
    }
}
