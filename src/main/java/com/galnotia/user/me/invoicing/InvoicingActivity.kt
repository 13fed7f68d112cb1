/*
 * Invoicing entry screen built from two three-column grids whose item clicks open other screens by
 * position. In the business type grid, positions 0 and 1 open OrderInvoiceActivity and pass the
 * clicked index as the "position" extra. In the common service grid, positions 0 to 2 open invoice
 * history, common invoice headers, or a WebActivity page. All views are wired in onCreate after
 * super.onCreate, and the title icon finishes the screen.
 */
package com.galnotia.user.me.invoicing

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.InvoiceBusinessTypeAdapter
import com.galnotia.user.adapter.InvoiceCommonUseServiceAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityInvoicingBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.web.WebActivity
import com.gyf.immersionbar.ImmersionBar

/**
 * 开具发票界面
 */
class InvoicingActivity : BaseActivity<ActivityInvoicingBinding, InvoicingViewModel>() {

    /**
     * Assigned in onCreate; reading either adapter earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var businessTypeAdapter: InvoiceBusinessTypeAdapter
    private lateinit var commonServiceAdapter: InvoiceCommonUseServiceAdapter
    /**
     * Null until initData casts viewModel into it.
     */
    private var invoicingViewModel: InvoicingViewModel? = null
    override fun getLayoutId(bundle: Bundle?): Int {

        return R.layout.activity_invoicing
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun initVariableId(): Int {
        // Binding variable id under which the layout receives the view model.
        return BR.invoicingViewModel
    }


    override fun initData() {

        // Throws ClassCastException if the base class supplied a different view model type.
        invoicingViewModel = viewModel as InvoicingViewModel

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).fitsSystemWindows(true, R.color.color_F3F3F3).init()

        // Binding access is null-safe throughout, so a null binding skips the setup quietly
        // instead of crashing.
        binding?.apply {

            titleCommonNotBg?.titleText?.text = "开具发票"

            titleCommonNotBg?.iconImage?.setDebounceClickListener(
                {
                    finish()
                }
            )
        }

        binding?.firstRecyclerView?.layoutManager =
            GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        businessTypeAdapter = InvoiceBusinessTypeAdapter(this)
        binding?.firstRecyclerView?.adapter = businessTypeAdapter

        // The two branches differ only in the extra's value; any other position does nothing.
        businessTypeAdapter.setItemClickListener {

            when (it) {
                0 -> {
                    startActivity(Intent(this, OrderInvoiceActivity::class.java).apply {
                        putExtra("position", 0)
                    })
                }
                1 -> {
                    startActivity(Intent(this, OrderInvoiceActivity::class.java).apply {
                        putExtra("position", 1)
                    })
                }
            }
        }

        binding?.thirdRecyclerView?.layoutManager =
            GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)

        commonServiceAdapter = InvoiceCommonUseServiceAdapter(this)

        binding?.thirdRecyclerView?.adapter = commonServiceAdapter

        // Positions outside 0 to 2 are ignored.
        commonServiceAdapter.setItemClickListener {

            when (it) {
                0 -> {
                    startActivity(Intent(this, InvoiceHistoryActivity::class.java))
                }
                1 -> {
                    startActivity(Intent(this, CommonInvoiceHeaderActivity::class.java))
                }
                2 -> {
                    // WebActivity receives the page address under "url" and a display title under
                    // "title".
                    startActivity(Intent(this, WebActivity::class.java).apply {
                        this.putExtra(
                            "url",
                            "https://www.moving-app.example/agreement-file/us-invoice-policy.htm"
                        )
                        this.putExtra("title", "示例应用开票规则")
                    })
                }
            }
        }
    }
}
