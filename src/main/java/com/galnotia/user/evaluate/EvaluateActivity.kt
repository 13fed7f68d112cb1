/*
 * Collects an order evaluation in three sections (service, goods, platform) plus a free-text
 * remark, and sends it through EvaluateViewModel. Each section pairs a rating row with a
 * single-choice tag grid. onCreate reads the order extras, requests the order details, then builds
 * the lists and the remark counter. The orderDetails LiveData drives bindTechnicianInfo, which
 * fills in the avatar and the name. The rating callbacks only change label text, and
 * submitEvaluation later reads getRating and selectedPosition straight from the adapters, so the
 * selection state lives in the adapters.
 */
package com.galnotia.user.evaluate

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.EvaluateTextAdapter
import com.galnotia.user.adapter.OrderEvaluateXingAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.OrderDetailsBean
import com.galnotia.user.bean.OrderEvaluateBean
import com.galnotia.user.databinding.ActivityEvaluateBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.ToastHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar

/**
 * All six adapters are lateinit and are created in initRecyclerViews, so they must exist before
 * submitEvaluation or any click callback reads them.
 */
class EvaluateActivity : BaseActivity<ActivityEvaluateBinding, EvaluateViewModel>() {

    /**
     * Typed reference to the base class's viewModel, set in initData; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var evaluateViewModel: EvaluateViewModel
    //服务
    private lateinit var serviceXingAdapter: OrderEvaluateXingAdapter
    private lateinit var serviceTypeAdapter: EvaluateTextAdapter
    //货物
    private lateinit var goodsXingAdapter: OrderEvaluateXingAdapter
    private lateinit var goodsTypeAdapter: EvaluateTextAdapter
    //平台
    private lateinit var platformXingAdapter: OrderEvaluateXingAdapter
    private lateinit var platformTypeAdapter: EvaluateTextAdapter

    /**
     * Filled from intent extras in onCreate and passed unchanged to postEvaluate; the empty
     * defaults only hold until then.
     */
    private var orderType: String = ""
    private var orderNum: String = ""
    private var mobilePhone: String = ""

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.activity_evaluate

    override fun initVariableId(): Int = BR.evaluateViewModel

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // The observer hands each emitted MasterInfo, which may be null, to bindTechnicianInfo.
        evaluateViewModel = viewModel as EvaluateViewModel
        evaluateViewModel.orderDetails.observe(this) { data ->
            bindTechnicianInfo(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // init applies the ImmersionBar settings, so it has to come after fitsSystemWindows.
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.fitsSystemWindows(true, R.color.status_bar_order)
        immersionBar.init()

        // A missing extra becomes the text "null" here, not an empty string, because toString on a
        // null String? returns "null".
        orderType = intent.getStringExtra("orderType").toString()
        orderNum = intent.getStringExtra("orderNum").toString()
        mobilePhone = intent.getStringExtra("mobilePhone").toString()

        binding?.titleLayout?.titleText?.text = "订单评价"
        binding?.titleLayout?.iconImage?.let {
            it.setDebounceClickListener({ finish() })
        }
        binding?.submitText?.let {
            it.setDebounceClickListener({ submitEvaluation() })
        }

        // Relies on initData having already set evaluateViewModel. The details arrive later
        // through the orderDetails observer, not as a return value.
        evaluateViewModel.getOrderDetails(orderNum)

        // Runs inside onCreate, so all six adapters exist before a click on submitText can be
        // handled on the main thread.
        initRecyclerViews()

        initRemarkWatcher()
    }

    private fun initRemarkWatcher() {
        binding?.remarkEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val input = s.toString()
                // Shows the current length against 200; for example, 12 typed characters show
                // 12/200. This listener only updates the counter text.
                binding?.remarkCountText?.text = "${input.length}/200"
            }
        })
    }

    private fun initRecyclerViews() {
        // Each rating row scrolls horizontally. Every OrderEvaluateXingAdapter is built with 5 as
        // its second argument, and the callbacks handle values 0 to 5.
        binding?.serviceXingRecycler?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        serviceXingAdapter = OrderEvaluateXingAdapter(this, 5)
        binding?.serviceXingRecycler?.adapter = serviceXingAdapter
        serviceXingAdapter.setItemClickListener {
            // Maps the reported value to a label, and 0 clears it. Since the when has no else, any
            // other value leaves the previous label in place.
            when (it  ) {
                1 -> binding?.serviceRatingText?.text = "很不满意"
                2 -> binding?.serviceRatingText?.text = "不满意"
                3 -> binding?.serviceRatingText?.text = "一般"
                4 -> binding?.serviceRatingText?.text = "满意"
                5 -> binding?.serviceRatingText?.text = "非常满意"
                0 -> binding?.serviceRatingText?.text = ""
            }
        }
        //添加横向分割线
        val decoration = DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL)
        // A single decoration instance is created here and added to all three tag grids.
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.rv_line_bg)!!)
        binding?.serviceTypeRecycler?.addItemDecoration(decoration)
        // The tags sit three to a row, so the four goods tags wrap their fourth onto a second row.
        binding?.serviceTypeRecycler?.layoutManager = GridLayoutManager(this, 3)
        val serviceList = ArrayList<String>()
        serviceList.add("服务到位")
        serviceList.add("干活高效")
        serviceList.add("准时到达")
        serviceTypeAdapter = EvaluateTextAdapter(this, serviceList)
        binding?.serviceTypeRecycler?.adapter = serviceTypeAdapter
        // Toggles a single choice. Tapping the selected tag resets it to -1, and tapping another
        // tag moves the selection and redraws both rows. Example: with 0 selected, tapping 2 sets
        // 2 and refreshes rows 0 and 2; tapping 2 again sets -1.
        serviceTypeAdapter.setItemClickListener {
            if (serviceTypeAdapter.selectedPosition == it) {
                serviceTypeAdapter.selectedPosition = -1
                serviceTypeAdapter.notifyItemChanged(it)
            } else {
                // The old position is saved before it is overwritten so that its row can be
                // redrawn as unselected.
                val currentPosition = serviceTypeAdapter.selectedPosition
                serviceTypeAdapter.selectedPosition = it
                serviceTypeAdapter.notifyItemChanged(currentPosition) // 取消当前选中的项
                serviceTypeAdapter.notifyItemChanged(it) // 选中新的项
            }
        }

        // Same setup as the service section, but it writes to goodsRatingText and uses the goods
        // tag list.
        binding?.goodsXingRecycler?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        goodsXingAdapter = OrderEvaluateXingAdapter(this, 5)
        binding?.goodsXingRecycler?.adapter = goodsXingAdapter
        goodsXingAdapter.setItemClickListener {
            when (it  ) {
                1 -> binding?.goodsRatingText?.text = "很不满意"
                2 -> binding?.goodsRatingText?.text = "不满意"
                3 -> binding?.goodsRatingText?.text = "一般"
                4 -> binding?.goodsRatingText?.text = "满意"
                5 -> binding?.goodsRatingText?.text = "非常满意"
                0 -> binding?.goodsRatingText?.text = ""
            }
        }
        binding?.goodsTypeRecycler?.addItemDecoration(decoration)
        binding?.goodsTypeRecycler?.layoutManager = GridLayoutManager(this, 3)
        val goodsList = ArrayList<String>()
        goodsList.add("物品保护细致")
        goodsList.add("轻拿轻放")
        goodsList.add("码放整齐")
        goodsList.add("完好无损")
        goodsTypeAdapter = EvaluateTextAdapter(this, goodsList)
        binding?.goodsTypeRecycler?.adapter = goodsTypeAdapter
        // Same toggle rule as the service tags, applied to goodsTypeAdapter.
        goodsTypeAdapter.setItemClickListener {
            if (goodsTypeAdapter.selectedPosition == it) {
                goodsTypeAdapter.selectedPosition = -1
                goodsTypeAdapter.notifyItemChanged(it)
            } else {
                val currentPosition = goodsTypeAdapter.selectedPosition
                goodsTypeAdapter.selectedPosition = it
                goodsTypeAdapter.notifyItemChanged(currentPosition) // 取消当前选中的项
                goodsTypeAdapter.notifyItemChanged(it) // 选中
            }
        }

        // Same setup for the platform section, with its label in platformRatingText.
        binding?.platformXingRecycler?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        platformXingAdapter = OrderEvaluateXingAdapter(this, 5)
        binding?.platformXingRecycler?.adapter = platformXingAdapter
        platformXingAdapter.setItemClickListener {
            when (it  ) {
                1 -> binding?.platformRatingText?.text = "很不满意"
                2 -> binding?.platformRatingText?.text = "不满意"
                3 -> binding?.platformRatingText?.text = "一般"
                4 -> binding?.platformRatingText?.text = "满意"
                5 -> binding?.platformRatingText?.text = "非常满意"
                0 -> binding?.platformRatingText?.text = ""
            }
        }
        binding?.platformTypeRecycler?.addItemDecoration(decoration)
        binding?.platformTypeRecycler?.layoutManager = GridLayoutManager(this, 3)
        val platformList = ArrayList<String>()
        platformList.add("平台好用")
        platformList.add("收费合理")
        platformList.add("售后及时")
        platformTypeAdapter = EvaluateTextAdapter(this, platformList)
        binding?.platformTypeRecycler?.adapter = platformTypeAdapter
        // Same toggle rule, applied to platformTypeAdapter.
        platformTypeAdapter.setItemClickListener {
            if (platformTypeAdapter.selectedPosition == it) {
                platformTypeAdapter.selectedPosition = -1
                platformTypeAdapter.notifyItemChanged(it)
            } else {
                val currentPosition = platformTypeAdapter.selectedPosition
                platformTypeAdapter.selectedPosition = it
                platformTypeAdapter.notifyItemChanged(currentPosition) // 取消当前选中的项
                platformTypeAdapter.notifyItemChanged(it) // 选中新的项
            }
        }
    }

    /**
     * Reused across submits. It is cleared at the start of every call so that a retry after a
     * failed check does not keep items from the earlier attempt.
     */
    private val evaluateItems = ArrayList<OrderEvaluateBean>()
    /**
     * Builds one OrderEvaluateBean per section from the chosen tag text, the section label and the
     * rating. postEvaluate is called only after all three sections pass.
     */
    private fun submitEvaluation() {
        evaluateItems.clear()
        // The sections are checked in order: service, goods, then platform. Submission stops at
        // the first incomplete one, so only that section's toast shows. A rating of 0 means no
        // star is chosen, and selectedPosition -1 means no tag is chosen.
        if (serviceXingAdapter.getRating() == 0 || serviceTypeAdapter.selectedPosition == -1) {
            ToastHelper.show(this,"请完善服务评价")
            return
        }
        // selectedPosition is a valid index here because the -1 case has already returned, so it
        // can index textList directly.
        evaluateItems.add(OrderEvaluateBean(serviceTypeAdapter.textList[serviceTypeAdapter.selectedPosition],"服务", serviceXingAdapter.getRating()))
        if (goodsXingAdapter.getRating() == 0 || goodsTypeAdapter.selectedPosition == -1) {
            ToastHelper.show(this,"请完善货物评价")
            return
        }
        evaluateItems.add(OrderEvaluateBean(goodsTypeAdapter.textList[goodsTypeAdapter.selectedPosition],"货物", goodsXingAdapter.getRating()))
        if (platformXingAdapter.getRating() == 0 || platformTypeAdapter.selectedPosition == -1) {
            ToastHelper.show(this,"请完善平台评价")
            return
        }
        evaluateItems.add(OrderEvaluateBean(platformTypeAdapter.textList[platformTypeAdapter.selectedPosition],"平台", platformXingAdapter.getRating()))
        // Sends the phone, the order number, the remark text, the three items in service, goods,
        // platform order, and orderType. An empty remark goes out as an empty string.
        evaluateViewModel.postEvaluate(mobilePhone, orderNum, binding?.remarkEdit?.text.toString(), evaluateItems, orderType)
    }
    /**
     * data is null when the observer emits null. In that case the logo and the bare suffix are
     * shown.
     */
    private fun bindTechnicianInfo(data: OrderDetailsBean.MasterInfo?) {
        // A null or empty masterPicture falls back to R.drawable.logo, and CircleCrop renders the
        // image as a circle. The !! on masterAvatar throws if binding is null.
        Glide.with(this)
            .load(
                if (data?.masterPicture.isNullOrEmpty()) R.drawable.logo else data?.masterPicture
            )
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(binding?.masterAvatar!!)
        // Only the first character is kept, so a name starting with 张 shows as 张师傅; without a
        // name it shows 师傅.
        binding?.masterNameText?.text = data?.masterName.orEmpty().take(1) + "师傅"
    }
}
