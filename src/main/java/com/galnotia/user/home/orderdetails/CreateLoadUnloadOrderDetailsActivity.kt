/*
 * Collects a load and unload order on one screen and submits it through
 * CreateOrderDetailsViewModel. onCreate reads the employment type, address list and scheduling
 * extras from the Intent. It then wires the price-mode buttons, the car type and KH/YPT chip
 * lists, the photo strip and three quantity fields, and asks the view model for a request id and a
 * first platform price. Every change of quantity, car type or chip asks for the platform price
 * again with the shared quantityItems list, and the reply comes back through platformPriceData.
 * Submitting first runs checkCreateOrder, and only a true checkOrderResult builds the price, the
 * JSON detail content and the final createLoadUnloadOrder call.
 */
package com.galnotia.user.home.orderdetails

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.ChoiceCarTypeAdapter
import com.galnotia.user.adapter.KhYptTypeAdapter
import com.galnotia.user.adapter.OrderAddPhotoAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.OrderAddress
import com.galnotia.user.bean.OrderDetails
import com.galnotia.user.bean.OrderDetailsContent
import com.galnotia.user.bean.PlatformPrice
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.bean.WorkTypeCacheBean
import com.galnotia.user.databinding.ActivityCreateLoadUnloadOrderBinding
import com.galnotia.user.utils.DateFormatUtils
import com.galnotia.user.utils.PhotoPicker
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.CommonDialog
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.SelfPriceDialog
import com.galnotia.user.widget.ToastHelper
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions3.RxPermissions
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Holds all form state in mutable fields. The view model receives that state only as arguments
 * when a price is requested and when the order is sent.
 */
class CreateLoadUnloadOrderDetailsActivity : BaseActivity<ActivityCreateLoadUnloadOrderBinding, CreateOrderDetailsViewModel>() {
    private var photoPicker: PhotoPicker? = null
    private var orderType: String = ""
    private var workHours: String = ""
    private var masterType: String = ""
    /**
     * Defaults to -1, the same fallback used when the Intent has no teamId extra.
     */
    private var teamId: Int = -1
    private var teamName: String = ""
    private var orderRequestId: String = ""
    /**
     * Set only by the SelfPriceDialog confirm callbacks. It stays empty until the user confirms a
     * price, and an empty value stops an OWN-mode order at check time.
     */
    private var ownPrice: String = ""
    /**
     * Holds the last non-empty value from platformPriceData. An empty reply leaves the earlier
     * price in place.
     */
    private var platformPrice: String = ""
    /**
     * Holds PLATFORM or OWN in the shown handlers. It decides whether price is copied from
     * platformPrice or from ownPrice when the order is checked.
     */
    private var priceMode: String = "PLATFORM"
    /**
     * Filled only inside the checkOrderResult observer, just before it is converted to Double for
     * the order.
     */
    private var price: String = ""
    /**
     * payerType and paymentMode are never reassigned in this class, so every order from this
     * screen carries these values.
     */
    private var payerType: String = "CLIENT"
    private var paymentMode: String = "POSTPAY"
    /**
     * Starts as the first specification's type and then follows the car type selection.
     */
    private var vehicleType: String = ""
    /**
     * Never changed in this class, so createLoadUnloadOrder always receives 0 here.
     */
    private var workerCount: Int = 0

    private var cityCode: String = ""
    private var districtCode: String = ""

    /**
     * Toggled only by the unloading switch, which is wired only when the employment type is
     * UNLOADING_PLATE.
     */
    private var switchOn = false

    private lateinit var employmentTypeResponse: WorkTypeCacheBean.EmploymentTypeResponse
    private lateinit var address: ArrayList<OrderAddress>
    /**
     * Assigned each time the add-photo tile is tapped. onActivityResult reads it for request code
     * 1, so a result with that code relies on that tap having happened first.
     */
    private lateinit var cameraFile: File
    private lateinit var createLoadUnloadOrderDetailsViewModel: CreateOrderDetailsViewModel
    private lateinit var choiceCarTypeAdapter: ChoiceCarTypeAdapter
    private lateinit var orderPhotoAdapter: OrderAddPhotoAdapter
    private lateinit var khYptTypeAdapter: KhYptTypeAdapter
    private lateinit var noPermissionDialog: CommonDialog

    private lateinit var userInfo: UserInfoBean

    /**
     * The text watchers, the chip handler and the order build all read or change these entries in
     * place. The same list object is passed to every getPlatformPrice call, so changes to it shape
     * every later request.
     */
    private val quantityItems = ArrayList<PlatformPrice>()
    /**
     * Holds the URLs returned by uploads, in the order they arrived. Deletions from the photo
     * strip remove them again, and the remaining list is serialized into the order details.
     */
    val photoPaths = ArrayList<String>()

    companion object {}

    override fun initVariableId(): Int {
        return BR.createLoadUnloadOrderDetailsViewModel
    }

    override fun initParam(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_create_load_unload_order
    }

    /**
     * Registers the observers that carry view model replies back into the form: the request id,
     * the upload URL, the platform price and the order check.
     */
    override fun initData() {
        // The cast gives the typed view model that all observers and click handlers below use.
        createLoadUnloadOrderDetailsViewModel = viewModel as CreateOrderDetailsViewModel

        // The request id is sent as the orderRequestId argument. The remark the user types goes
        // separately into OrderDetails. An empty or null id keeps the previous value.
        createLoadUnloadOrderDetailsViewModel.orderRequestIdData.observe(this) {
            if (it != null && it.isNotEmpty()) {
                orderRequestId = it
            }
        }

        // Every upload reply lands here. The loading dialog opened before uploadFile is closed,
        // and a non-empty URL is added both to the order data and to the thumbnail strip.
        createLoadUnloadOrderDetailsViewModel.picUrlData.observe(this) {
            LoadingDialog.Controller.dismiss()
            if (it != null && it.isNotEmpty()) {
                photoPaths.add(it)
                orderPhotoAdapter.addPhoto(it)
            }
        }

        // Runs for each getPlatformPrice reply. An empty string changes neither platformPrice nor
        // its label, so an older price can stay on screen after a later request.
        createLoadUnloadOrderDetailsViewModel.platformPriceData.observe(this) {
            if (it.length > 0) {
                platformPrice = it
                binding?.platformPriceText?.text = platformPrice + "元"
            }
        }

        // Second half of the submit flow started by submitButton, and a false result does nothing
        // here. Each early return closes the loading dialog and shows a toast without calling the
        // view model.
        createLoadUnloadOrderDetailsViewModel.checkOrderResult.observe(this) {
            if (it) {
                // Example: in PLATFORM mode with platformPrice "120", price becomes "120" and is
                // sent as 120.0. In OWN mode with ownPrice "85", 85.0 is sent.
                if (priceMode == "PLATFORM") {
                    if (platformPrice.isEmpty()) {
                        LoadingDialog.Controller.dismiss()
                        ToastHelper.show(this@CreateLoadUnloadOrderDetailsActivity, "暂无平台定价")
                        return@observe
                    }
                    price = platformPrice
                } else if (priceMode == "OWN") {
                    if (ownPrice.isEmpty()) {
                        LoadingDialog.Controller.dismiss()
                        ToastHelper.show(this@CreateLoadUnloadOrderDetailsActivity, "请输入价格")
                        return@observe
                    } else {
                        price = ownPrice
                    }
                }
                var currentType = ""
                // The chips in adapter order: 有平台 YPT, 需要抗货 KH, 有叉车辅助 CCFZ (the codes the
                // order screens read back). With no chip picked the type stays empty.
                when (khYptTypeAdapter.selectedPosition) {
                    0 -> {
                        currentType = "YPT"
                    }
                    1 -> {
                        currentType = "KH"
                    }
                    2 -> currentType = "CCFZ"
                }
                // The indices follow the insertion order in initOrderData: 0 is PARTITION_COUNT, 1
                // is WEIGHT and 2 is SQUARE. The constructor takes them in the order weight, square,
                // partition count. khFlag is read from item 0 only, which is enough because the
                // khYpt click handler sets the same flag on all three items.
                val orderDetailsContent = OrderDetailsContent(quantityItems[1].quantity, quantityItems[2].quantity, quantityItems[0].quantity, quantityItems[0].khFlag, currentType, photoPaths)
                // The details travel as one JSON string inside OrderDetails, next to the remark
                // text read from remarkEdit at submit time.
                val content = Gson().toJson(orderDetailsContent)
                val orderDetails = OrderDetails(
                    content,
                    "${binding?.remarkEdit?.text}"
                )

                // When workHours equals the fixed immediate-order text, the current time from
                // DateFormatUtils is sent instead. Any other value is passed on exactly as it came
                // in the Intent.
                val currentDate = if (workHours == "现在下单") {
                    DateFormatUtils.formatNow()
                } else {
                    workHours
                }
                createLoadUnloadOrderDetailsViewModel.createLoadUnloadOrder(
                    address,
                    cityCode,
                    districtCode,
                    employmentTypeResponse.type,
                    masterType,
                    price.toDouble(),
                    payerType,
                    orderDetails,
                    orderRequestId,
                    orderType,
                    paymentMode,
                    priceMode,
                    vehicleType,
                    teamId,
                    currentDate,
                    workerCount
                )
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this, false).init()

        // Both casts need the extras to be present with these types. A missing or different extra
        // fails here when the screen opens.
        employmentTypeResponse =
            intent.getSerializableExtra("employmentTypeResponse") as WorkTypeCacheBean.EmploymentTypeResponse
        // The string template turns a missing extra into the text "null" rather than an empty
        // string, so these fields are never null.
        orderType = "${intent.getStringExtra("orderType")}"
        workHours = "${intent.getStringExtra("workHours")}"
        masterType = "${intent.getStringExtra("masterType")}"
        teamId = intent.getIntExtra("teamId", -1)
        teamName = "${intent.getStringExtra("teamName")}"

        address = intent.getSerializableExtra("address") as ArrayList<OrderAddress>

        binding?.backImage?.setDebounceClickListener {
            finish()
        }

        // Tapping the mode that is already active does nothing. Switching colors the chosen side
        // with color_2F63D3 and its selected background, and resets the other side to color_111929
        // with the plain background.
        binding?.platformButton?.setDebounceClickListener {
            if (priceMode != "PLATFORM") {
                priceMode = "PLATFORM"
                if (priceMode == "PLATFORM") {
                    binding?.platformLabel?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.platformPriceText?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.platformButton?.setBackground(resources.getDrawable(R.drawable.bg_platform_button_selected))

                    binding?.ownLabel?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.ownPriceText?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.ownButton?.setBackground(resources.getDrawable(R.drawable.bg_own_button))
                } else if (priceMode == "OWN") {
                    binding?.platformLabel?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.platformPriceText?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.platformButton?.setBackground(resources.getDrawable(R.drawable.bg_own_button))

                    binding?.ownLabel?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.ownPriceText?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.ownButton?.setBackground(resources.getDrawable(R.drawable.bg_own_button_selected))
                }
            }
        }

        // Makes the same styling swap to select OWN. It does not open the price dialog, so
        // ownPrice may still be empty after this tap.
        binding?.ownButton?.setDebounceClickListener {
            if (priceMode != "OWN") {
                priceMode = "OWN"
                if (priceMode == "PLATFORM") {
                    binding?.platformLabel?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.platformPriceText?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.platformButton?.setBackground(resources.getDrawable(R.drawable.bg_platform_button_selected))

                    binding?.ownLabel?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.ownPriceText?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.ownButton?.setBackground(resources.getDrawable(R.drawable.bg_own_button))
                } else if (priceMode == "OWN") {
                    binding?.platformLabel?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.platformPriceText?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.platformButton?.setBackground(resources.getDrawable(R.drawable.bg_own_button))

                    binding?.ownLabel?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.ownPriceText?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.ownButton?.setBackground(resources.getDrawable(R.drawable.bg_own_button_selected))
                }
            }
        }

        // Selects OWN in the same way as ownButton, then builds SelfPriceDialog seeded with the
        // current own and platform prices.
        binding?.ownPriceInputLayout?.setDebounceClickListener {
            if (priceMode != "OWN") {
                priceMode = "OWN"
                if (priceMode == "PLATFORM") {
                    binding?.platformLabel?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.platformPriceText?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.platformButton?.setBackground(resources.getDrawable(R.drawable.bg_platform_button_selected))

                    binding?.ownLabel?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.ownPriceText?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.ownButton?.setBackground(resources.getDrawable(R.drawable.bg_own_button))
                } else if (priceMode == "OWN") {
                    binding?.platformLabel?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.platformPriceText?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.platformButton?.setBackground(resources.getDrawable(R.drawable.bg_own_button))

                    binding?.ownLabel?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.ownPriceText?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.ownButton?.setBackground(resources.getDrawable(R.drawable.bg_own_button_selected))
                }
            }
            val priceInputDialog = SelfPriceDialog(this, ownPrice, platformPrice)
            // On confirm, the entered value replaces ownPrice and the input placeholder is swapped
            // for the price text. That text stays tappable through the handler below.
            priceInputDialog.setConfirmListener {
                ownPrice = it
                binding?.ownPriceText?.text = ownPrice + "元"
                binding?.ownPriceInputLayout?.visibility = View.GONE
                binding?.ownPriceText?.visibility = View.VISIBLE
            }
        }

        // Tapping the shown price opens the same dialog again, so a confirmed price can still be
        // changed.
        binding?.ownPriceText?.setDebounceClickListener {
            if (priceMode != "OWN") {
                priceMode = "OWN"
                if (priceMode == "PLATFORM") {
                    binding?.platformLabel?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.platformPriceText?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.platformButton?.setBackground(resources.getDrawable(R.drawable.bg_platform_button_selected))

                    binding?.ownLabel?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.ownPriceText?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.ownButton?.setBackground(resources.getDrawable(R.drawable.bg_own_button))
                } else if (priceMode == "OWN") {
                    binding?.platformLabel?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.platformPriceText?.setTextColor(resources.getColor(R.color.color_111929))
                    binding?.platformButton?.setBackground(resources.getDrawable(R.drawable.bg_own_button))

                    binding?.ownLabel?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.ownPriceText?.setTextColor(resources.getColor(R.color.color_2F63D3))
                    binding?.ownButton?.setBackground(resources.getDrawable(R.drawable.bg_own_button_selected))
                }
            }
            val priceInputDialog = SelfPriceDialog(this, ownPrice, platformPrice)
            priceInputDialog.setConfirmListener {
                ownPrice = it
                binding?.ownPriceText?.text = ownPrice + "元"
                binding?.ownPriceInputLayout?.visibility = View.GONE
                binding?.ownPriceText?.visibility = View.VISIBLE
            }
        }

        // Only starts a check. The order itself is built in the checkOrderResult observer, which
        // also closes this loading dialog on its early returns.
        binding?.submitButton?.setDebounceClickListener {
            LoadingDialog.Controller.show(this@CreateLoadUnloadOrderDetailsActivity, "下单中", false)
            createLoadUnloadOrderDetailsViewModel.checkCreateOrder()
        }

        initLists()

        initPhotoList()

        initTextWatchers()

        // This must run before the price request below, because that request reads cityCode and
        // quantityItems. initLists has to run first too, since the request reads
        // choiceCarTypeAdapter. The watchers registered above only fire on later edits, so
        // registering them earlier is harmless.
        initOrderData()

        // The id arrives later through orderRequestIdData, and until then orderRequestId stays
        // empty.
        createLoadUnloadOrderDetailsViewModel.getOrderRequestId()

        // First price request, with every quantity at 1 and whichever car type the adapter reports
        // as selected.
        createLoadUnloadOrderDetailsViewModel.getPlatformPrice(
            cityCode,
            employmentTypeResponse.type,
            0,
            quantityItems,
            orderType,
            "${choiceCarTypeAdapter.getSelectedCarTypeId()}"
        )
    }

    private fun initOrderData() {
        // If getObject yields null, the non-null cast throws.
        userInfo =
            PreferenceStore.obtain(this).getObject("userInfo", UserInfoBean::class.java) as UserInfoBean

        // City and district come from the first address only, so the address list must not be
        // empty.
        cityCode = "${address[0].cityCode}"
        districtCode = "${address[0].districtCode}"

        // Each quantity starts at 1, the same value an emptied field falls back to.
        var quantity = PlatformPrice(false, false, "PARTITION_COUNT", 1)
        quantityItems.add(quantity)
        quantity = PlatformPrice(false, false, "WEIGHT", 1)
        quantityItems.add(quantity)
        quantity = PlatformPrice(false, false, "SQUARE", 1)
        quantityItems.add(quantity)
    }

    /**
     * Each watcher writes its field into one quantityItems entry and asks for the platform price
     * again on every change, so one request goes out per keystroke.
     */
    private fun initTextWatchers() {
        binding?.partitionCountEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val content = "$s"
                if (content.isEmpty()) {
                    quantityItems[0].quantity = 1
                } else {
                    // toInt accepts only digit text that fits an Int. For example, "25" sets
                    // quantity 25, while an emptied field sets 1, not 0.
                    quantityItems[0].quantity = content.toInt()
                }
                createLoadUnloadOrderDetailsViewModel.getPlatformPrice(
                    cityCode,
                    employmentTypeResponse.type,
                    0,
                    quantityItems,
                    orderType,
                    "${choiceCarTypeAdapter.getSelectedCarTypeId()}"
                )
            }
        })

        binding?.weightEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val content = "$s"
                if (content.isEmpty()) {
                    quantityItems[1].quantity = 1
                } else {
                    quantityItems[1].quantity = content.toInt()
                }
                createLoadUnloadOrderDetailsViewModel.getPlatformPrice(
                    cityCode,
                    employmentTypeResponse.type,
                    0,
                    quantityItems,
                    orderType,
                    "${choiceCarTypeAdapter.getSelectedCarTypeId()}"
                )
            }
        })

        binding?.squareEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val content = "$s"
                if (content.isEmpty()) {
                    quantityItems[2].quantity = 1
                } else {
                    quantityItems[2].quantity = content.toInt()
                }
                createLoadUnloadOrderDetailsViewModel.getPlatformPrice(
                    cityCode,
                    employmentTypeResponse.type,
                    0,
                    quantityItems,
                    orderType,
                    "${choiceCarTypeAdapter.getSelectedCarTypeId()}"
                )
            }
        })
    }

    private fun initLists() {
        // choiceCarTypeAdapter and khYptTypeAdapter are lateinit, and both are read by the price
        // requests and the order check. That is why this method has to run before those calls.
        this.initCarTypeList()

        // The unloading switch is shown and wired only for UNLOADING_PLATE. Its state lives in
        // switchOn, and the view is given the new state on each tap.
        if (employmentTypeResponse.type == "UNLOADING_PLATE") {
            binding?.unloadingPlateLayout?.visibility = View.VISIBLE
            binding?.unloadingSwitch?.setSwitchStatus(switchOn)
            binding?.unloadingSwitch?.setDebounceClickListener {
                switchOn = !switchOn
                binding?.unloadingSwitch?.setSwitchStatus(switchOn)
            }
        }

        this.initKhYptTypeList()
    }

    private fun initCarTypeList() {
        val specifications = employmentTypeResponse.specifications
        // Needs at least one specification. The first type is the vehicleType until the user taps
        // another item.
        vehicleType = specifications[0].type
        val carTypeList = binding?.carTypeList
        carTypeList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        choiceCarTypeAdapter = ChoiceCarTypeAdapter(this)
        carTypeList?.adapter = choiceCarTypeAdapter

        choiceCarTypeAdapter.setDatas(specifications)

        choiceCarTypeAdapter.setOnItemClickListener {
            val oldPos = choiceCarTypeAdapter.selectedPosition

            // Taps on the selected item are ignored. For example, with item 0 selected, tapping
            // item 2 sets vehicleType from specifications[2], redraws rows 0 and 2, and requests a
            // new price.
            if (oldPos != it) {
                choiceCarTypeAdapter.selectedPosition = it
                vehicleType = specifications[choiceCarTypeAdapter.selectedPosition].type
                choiceCarTypeAdapter.notifyItemChanged(oldPos)
                choiceCarTypeAdapter.notifyItemChanged(it)

                createLoadUnloadOrderDetailsViewModel.getPlatformPrice(
                    cityCode,
                    employmentTypeResponse.type,
                    0,
                    quantityItems,
                    orderType,
                    "${choiceCarTypeAdapter.getSelectedCarTypeId()}"
                )
            }
        }
    }

    private fun initKhYptTypeList() {
        binding?.khYptList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        khYptTypeAdapter = KhYptTypeAdapter(this)
        binding?.khYptList?.adapter = khYptTypeAdapter

        khYptTypeAdapter.setOnItemClickListener {
            Log.d("当前索引", "${khYptTypeAdapter.selectedPosition}")

            // Tapping the selected chip again keeps it selected. notifyDataSetChanged redraws
            // every chip, so the old highlight is cleared.
            khYptTypeAdapter.selectedPosition = it
            khYptTypeAdapter.notifyDataSetChanged()

            // Position 1 (KH in initData) sets khFlag on every item, and every other position
            // clears it. This keeps the three flags identical.
            if (it == 1) {
                for (item in quantityItems) {
                    item.khFlag = true
                }
            } else {
                for (item in quantityItems) {
                    item.khFlag = false
                }
            }

            // The updated khFlag values reach the price request through quantityItems.
            createLoadUnloadOrderDetailsViewModel.getPlatformPrice(
                cityCode,
                employmentTypeResponse.type,
                0,
                quantityItems,
                orderType,
                "${choiceCarTypeAdapter.getSelectedCarTypeId()}"
            )
        }
    }

    private fun initPhotoList() {
        binding?.photoList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        orderPhotoAdapter = OrderAddPhotoAdapter(this, 3)
        binding?.photoList?.setAdapter(orderPhotoAdapter)

        // Each tap on the add tile points cameraFile at the same file name in the public pictures
        // directory. PhotoPicker's choice then decides the next step: 0 starts the gallery flow, 1
        // the camera flow, and other values do nothing.
        orderPhotoAdapter.setAddPhotoListener {
            cameraFile =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/photo_order.png")

            photoPicker = PhotoPicker.instance
            photoPicker?.setChoiceListener {
                when (it) {
                    0 -> {
                        pickImageFromGallery()
                    }
                    1 -> {
                        checkCameraPermission()
                    }
                }
            }
            photoPicker?.showPhotoDialog(this, cameraFile)
        }

        // remove drops only the first equal URL, so if the same URL was added twice, one copy
        // stays in photoPaths.
        orderPhotoAdapter.setDeletePhotoListener {
            photoPaths.remove(it)
        }
    }

    private fun pickImageFromGallery() {
        // Only the write permission is checked. Without it, the first attempt shows an explanation
        // banner and requests both storage permissions. The preference key then records that the
        // request was made, so later attempts go straight to the settings dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            val hasRequested =
                PreferenceStore.obtain(this).getStringOrDefault("requestFilePermission", "")
            if (hasRequested.isNullOrEmpty()) {
                binding?.permissionLayout?.visibility = View.VISIBLE
                binding?.permissionTitle?.text = "访问媒体权限使用说明"
                binding?.permissionMessage?.text = "用于选择相册图片，实现证件上传功能，也可进行身份认证、头像更新以及聊天发送图片功能"

                // RxPermissions emits true only when every requested permission is granted. The
                // banner is hidden and the flag is written whatever the answer.
                RxPermissions(this)
                    .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe { granted ->
                        if (granted) {
                            val intent = Intent(Intent.ACTION_GET_CONTENT)
                            intent.setType("image/*")
                            // Request code 0 is how onActivityResult recognizes a gallery pick.
                            startActivityForResult(intent, 0)
                        } else {
                            Toast.makeText(
                                this, "您拒绝了访问媒体的权限，请在设置中打开授权", Toast.LENGTH_SHORT
                            ).show()
                        }
                        PreferenceStore.obtain(this)
                            .putString("requestFilePermission", "requestFilePermission")

                        binding?.permissionLayout?.visibility = View.GONE
                    }
            } else {
                showPermissionDialog("您还没有访问媒体的权限，暂无法通过选择相册图片实现证件上传")
            }
        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.setType("image/*")
            startActivityForResult(intent, 0)
        }
    }

    private fun checkCameraPermission() {
        // Follows the same two-step flow as pickImageFromGallery, but under its own preference key
        // and requesting camera plus storage permissions. Starting the capture is left to
        // PhotoPicker.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            val hasRequested =
                PreferenceStore.obtain(this).getStringOrDefault("requestCameraPermission", "")
            if (hasRequested.isNullOrEmpty()) {
                binding?.permissionLayout?.visibility = View.VISIBLE
                binding?.permissionTitle?.text = "相机、访问媒体权限使用说明"
                binding?.permissionMessage?.text = "用于证件拍照，实现证件上传功能，也可以进行头像更新以及身份认证"

                RxPermissions(this)
                    .request(
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe { granted ->
                        if (granted) {
                            photoPicker?.launchCamera()
                        } else {
                            Toast.makeText(
                                this, "您没有授权，请在设置中打开权限", Toast.LENGTH_SHORT
                            ).show()
                        }
                        PreferenceStore.obtain(this)
                            .putString("requestCameraPermission", "requestCameraPermission")

                        binding?.permissionLayout?.visibility = View.GONE
                    }
            } else {
                showPermissionDialog("您还没有开启相机权限，暂无法进行证件上传")
            }
        } else {
            photoPicker?.launchCamera()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are ignored, and so are request codes other than 0 and 1.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // This result is read from cameraFile rather than from data. Its bitmap goes
                    // to compressImage before the file path is uploaded.
                    val photoBitmap = BitmapFactory.decodeFile(cameraFile.path)
                    PhotoPicker.instance.compressImage(cameraFile, photoBitmap)

                    LoadingDialog.Controller.show(this@CreateLoadUnloadOrderDetailsActivity, "上传中", false)

                    createLoadUnloadOrderDetailsViewModel.uploadFile(cameraFile.path)
                }
                0 -> {
                    var inputStream: InputStream? = null
                    var fileOutputStream: FileOutputStream? = null
                    try {
                        // The picked content Uri is copied into a new temp file so it can be
                        // decoded and uploaded by path.
                        val tempFile = File.createTempFile(
                            "image_", "_edited.png"
                        )

                        Log.d("文件路径名", tempFile.name)

                        fileOutputStream = FileOutputStream(tempFile)

                        // A null data or Uri makes the !! throw, and the catch below only prints
                        // it, so no upload starts.
                        inputStream = contentResolver.openInputStream(data?.data!!)
                        val buffer = ByteArray(1024)
                        // read returns -1 at end of stream, which ends the loop, and each pass
                        // writes only the bytes actually read.
                        while (true) {
                            val read = inputStream!!.read(buffer)
                            if (read <= 0) {
                                break
                            }
                            fileOutputStream.write(buffer, 0, read)
                        }
                        val photoBitmap = BitmapFactory.decodeFile(tempFile.path)
                        PhotoPicker.instance.compressImage(tempFile, photoBitmap)

                        LoadingDialog.Controller.show(this@CreateLoadUnloadOrderDetailsActivity, "上传中", false)

                        createLoadUnloadOrderDetailsViewModel.uploadFile(tempFile.path)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // The streams are closed here on both the success and the failure path.
                        try {
                            inputStream?.close()
                            fileOutputStream?.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * A new dialog is built on each call. The button lambdas read noPermissionDialog, which is
     * assigned before show, so it is initialized by the time a button is pressed.
     */
    fun showPermissionDialog(content: String) {
        // The cancel button only closes the dialog. The confirm button also opens this app's
        // details page in system settings, addressed by packageName.
        noPermissionDialog = CommonDialog.Builder(this)
            .setTitle("提醒")
            .setMessage(content)
            .setCancelButton("下次再说") { view -> noPermissionDialog.dismiss() }
            .setConfirmButton(
                "开启权限"
            ) { view ->
                // 立即开启
                noPermissionDialog.dismiss()
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", packageName, null)
                    )
                )
            }
            .create()
        noPermissionDialog.show()
    }
}
