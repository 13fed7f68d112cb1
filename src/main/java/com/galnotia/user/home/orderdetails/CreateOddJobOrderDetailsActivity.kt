/*
 * Runs the screen where a user fills in an odd-job order and submits it through
 * CreateOrderDetailsViewModel. onCreate reads the job type, addresses, team and timing from the
 * launching Intent and wires the click handlers. It then sets the default price unit and asks the
 * view model for a request id and a platform price. initData subscribes to the view model's
 * LiveData, so the answers land in fields such as orderRequestId, platformPrice and picUrlList.
 * Photos come from the album or the camera, pass through onActivityResult to uploadFile, and each
 * returned URL is added to picUrlList and to the photo adapter.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.GenderTypeAdapter
import com.galnotia.user.adapter.OrderAddPhotoAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.OddJObOrderDetailsContent
import com.galnotia.user.bean.OrderAddress
import com.galnotia.user.bean.OrderDetails
import com.galnotia.user.bean.PlatformPrice
import com.galnotia.user.bean.WorkTypeCacheBean.EmploymentTypeResponse
import com.galnotia.user.databinding.ActivityCreateOddJobOrderBinding
import com.galnotia.user.utils.DateFormatUtils
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.utils.PhotoPicker
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.widget.CommonDialog
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.SelfPriceDialog
import com.galnotia.user.widget.ToastHelper
import com.galnotia.user.widget.age.AgeSelectDialog
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions3.RxPermissions
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Holds the form's choices in mutable fields. The click handlers, the LiveData observers and the
 * submit path all read and write these fields, and the view model is reached only through
 * orderViewModel.
 */
class CreateOddJobOrderDetailsActivity :
    BaseActivity<ActivityCreateOddJobOrderBinding, CreateOrderDetailsViewModel>() {
    /**
     * Filled in onCreate from the first address and sent both to getPlatformPrice and to
     * createOddJobOrder, as is districtCode.
     */
    private var cityCode = ""
    /**
     * Comes from the Intent. The three price unit buttons index its specifications list at 0, 1
     * and 2, so each button works only if the list has enough entries.
     */
    private lateinit var employmentTypeResponse : EmploymentTypeResponse
    private lateinit var orderPhotoAdapter: OrderAddPhotoAdapter
    private lateinit var genderTypeAdapter: GenderTypeAdapter
    private lateinit var orderViewModel: CreateOrderDetailsViewModel
    /**
     * The whole list is sent with the order, but only its first entry supplies the city and
     * district codes. An empty list makes onCreate throw.
     */
    private lateinit var address: ArrayList<OrderAddress>
    private var districtCode = ""
    private var orderType = ""
    private var workHours = ""
    private var masterType = ""
    /**
     * Stays -1 when the Intent carries no teamId extra, and is sent as is with the order.
     */
    private var teamId = -1
    private var teamName = ""
    /**
     * Set only at submit, by copying platformPrice or ownPrice according to priceSource. It is
     * then sent as a Double.
     */
    private var price = ""
    /**
     * clientType and payType are never reassigned here, so every order goes out with these two
     * values.
     */
    private var clientType = "CLIENT"
    private var payType = "POSTPAY"
    /**
     * Holds the uploaded image URLs in upload order and is packed into the order details JSON. The
     * delete listener removes by value, so if the same URL appears twice only the first copy is
     * removed.
     */
    private var picUrlList = ArrayList<String>()
    /**
     * Holds either PLATFORM or OWN. It decides which panel updatePriceSourceStyle highlights and
     * which price the submit path copies into price.
     */
    private var priceSource = "PLATFORM"
    /**
     * Holds the last non-empty value from platformPriceData. It stays empty until the server
     * answers, and submit with PLATFORM pricing stops with a toast while it is empty.
     */
    private var platformPrice = ""
    /**
     * Set only by the SelfPriceDialog confirm listener. Submit with OWN pricing stops with a toast
     * while it is empty.
     */
    private var ownPrice = ""
    private var orderRequestId = ""
    /**
     * Reassigned every time add-photo is tapped. The camera branch of onActivityResult reads it,
     * so that branch needs add-photo to have run first.
     */
    private lateinit var cameraFile: File
    private var photoPicker: PhotoPicker? = null
    /**
     * The id of the specification that matches priceUnit. It is sent as a string to
     * getPlatformPrice.
     */
    private var selectedSpecId = -1
    /**
     * Holds JS, JJ or JT once onCreate has set JS. The unit click handlers compare against it, so
     * tapping the unit that is already selected sends no new price request.
     */
    private var priceUnit = ""


    /**
     * Replaced on each showPermissionDialog call. Its button lambdas dismiss whichever dialog is
     * stored here when they run.
     */
    private lateinit var noPermissionDialog: CommonDialog

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_create_odd_job_order
    }

    override fun initVariableId(): Int {
        return BR.createOddJobOrderDetailsViewModel
    }

    /**
     * Returns the list object itself, not a copy, so the delete listener's removal changes the
     * list that is sent with the order.
     */
    fun getPicUrls(): ArrayList<String> {
        return picUrlList
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).init()
        // The cast throws if the extra is missing or of another type. Reading specifications[0] on
        // the next line also needs a non-empty list.
        employmentTypeResponse = intent.getSerializableExtra("employmentTypeResponse") as EmploymentTypeResponse
        selectedSpecId = employmentTypeResponse.specifications[0].id
        // Calling toString on a missing extra gives the text "null", not an empty string, and that
        // text is then sent with the order. The same holds for workHours, masterType and teamName.
        orderType = intent.getStringExtra("orderType").toString()
        workHours = intent.getStringExtra("workHours").toString()
        masterType = intent.getStringExtra("masterType").toString()
        teamId = intent.getIntExtra("teamId", -1)
        teamName = intent.getStringExtra("teamName").toString()
        @Suppress("UNCHECKED_CAST")
        address = intent.getSerializableExtra("address") as ArrayList<OrderAddress>
        // An empty address list throws an exception here, before any view is wired.
        cityCode = address[0].cityCode.toString()
        districtCode = address[0].districtCode.toString()

        binding?.let { it.tvTitle?.text = employmentTypeResponse.name }

        binding?.ivBack?.let {
            it.setDebounceClickListener(
                {
                    finish()
                })
        }

        // Switching to the platform panel only restyles the panels. The platform price is fetched
        // whatever the source, so no new request is needed.
        binding?.llPlatformPrice?.let {
            it.setDebounceClickListener({
                if (priceSource != "PLATFORM") {
                    priceSource = "PLATFORM"
                    updatePriceSourceStyle()
                }
            })
        }

        binding?.llOwnPrice?.let {
            it.setDebounceClickListener({
                if (priceSource != "OWN") {
                    priceSource = "OWN"
                    updatePriceSourceStyle()
                }
            })
        }

        // Both the set-price prompt and the price text switch the source to OWN and open the price
        // dialog. The text view becomes visible only after a price has been confirmed, so tapping
        // it edits that price.
        binding?.llSetOwnPrice?.let {
            it.setDebounceClickListener({
                if (priceSource != "OWN") {
                    priceSource = "OWN"
                    updatePriceSourceStyle()
                }
                showSelfPriceDialog()
            })
        }

        binding?.tvOwnPrice?.let {
            it.setDebounceClickListener({
                if (priceSource != "OWN") {
                    priceSource = "OWN"
                    updatePriceSourceStyle()
                }
                showSelfPriceDialog()
            })
        }

        // Each unit button pairs one code with a fixed specification index: JS with 0, JJ with 1
        // and JT with 2. It then fetches a new platform price, because the price request carries
        // the specification id.
        binding?.tvByHour?.let {
            it.setDebounceClickListener({
                if (priceUnit != "JS") {
                    priceUnit = "JS"
                    updatePriceUnitStyle()
                    selectedSpecId = employmentTypeResponse.specifications[0].id
                    fetchPlatformPrice()
                }
            })
        }

        binding?.tvByPiece?.let {
            it.setDebounceClickListener({
                if (priceUnit != "JJ") {
                    priceUnit = "JJ"
                    updatePriceUnitStyle()
                    selectedSpecId = employmentTypeResponse.specifications[1].id
                    fetchPlatformPrice()
                }
            })
        }

        binding?.tvByDay?.let {
            it.setDebounceClickListener({
                if (priceUnit != "JT") {
                    priceUnit = "JT"
                    updatePriceUnitStyle()
                    selectedSpecId = employmentTypeResponse.specifications[2].id
                    fetchPlatformPrice()
                }
            })
        }

        // Both age fields open the same dialog, and one confirm fills the start age and the max
        // age together.
        binding?.tvStartAge?.let {
            it.setDebounceClickListener(
                {
                    val selectAgeDialog = AgeSelectDialog(this)
                    selectAgeDialog.showDialog()
                    selectAgeDialog.loadAgeData()
                    selectAgeDialog.setConfirmListener { startAge, maxAge, _ ->
                        binding?.tvStartAge?.text = startAge.text
                        binding?.etMaxAge?.setText(maxAge.text)
                    }
                }
            )
        }

        binding?.etMaxAge?.let {
            it.setDebounceClickListener(
                {
                    val selectAgeDialog = AgeSelectDialog(this)
                    selectAgeDialog.showDialog()
                    selectAgeDialog.loadAgeData()
                    selectAgeDialog.setConfirmListener { startAge, maxAge, _ ->
                        binding?.tvStartAge?.text = startAge.text
                        binding?.etMaxAge?.setText(maxAge.text)
                    }
                }
            )
        }

        binding?.tvSubmit?.let {
            it.setDebounceClickListener(
                {
                    // Submit only asks the view model to check. The order itself is built in the
                    // checkOrderResult observer in initData, and only when the result is true.
                    orderViewModel.checkCreateOrder()
                }
            )
        }
        // Assigned directly, not through the tvByHour click, so the style is drawn once.
        // selectedSpecId already points at index 0 from the Intent step.
        priceUnit = "JS"
        updatePriceUnitStyle()
        initGenderAdapter()
        initPhotoAdapter()
        initQuantityWatcher()
        // orderViewModel is lateinit and assigned in initData, which must have run before these
        // calls. The id that comes back is kept in orderRequestId and sent in that argument slot
        // of createOddJobOrder.
        orderViewModel.getOrderRequestId()
        // Fetches the first platform price using the default unit and a quantity of 1 while the
        // quantity field is empty.
        fetchPlatformPrice()
    }

    /**
     * Highlights exactly one of the three unit buttons and writes the matching price type label
     * and unit text. Any priceUnit other than the three codes leaves the views unchanged.
     */
    private fun updatePriceUnitStyle() {
        when(priceUnit) {
            "JJ" -> {
                binding?.let { it.tvByHour?.setTextColor(resources.getColor(R.color.color_333333)) } // 计时
                binding?.let { it.tvByHour?.background = null }
                binding?.let { it.tvByPiece?.setTextColor(resources.getColor(R.color.color_FFD422)) } // 计件
                binding?.let { it.tvByPiece?.background = resources.getDrawable(R.drawable.time_standard_selector) }
                binding?.let { it.tvByDay?.setTextColor(resources.getColor(R.color.color_333333)) } // 计天
                binding?.let { it.tvByDay?.background = null }
                binding?.let { it.tvPriceType?.text = "计件" }
                binding?.let { it.tvUnit?.text = "件" }
            }
            "JS" -> {
                binding?.let { it.tvByHour?.setTextColor(resources.getColor(R.color.color_FFD422)) }
                binding?.let { it.tvByHour?.background = resources.getDrawable(R.drawable.time_standard_selector) }
                binding?.let { it.tvByPiece?.setTextColor(resources.getColor(R.color.color_333333)) }
                binding?.let { it.tvByPiece?.background = null }
                binding?.let { it.tvByDay?.setTextColor(resources.getColor(R.color.color_333333)) }
                binding?.let { it.tvByDay?.background = null }
                binding?.let { it.tvPriceType?.text = "计时" }
                binding?.let { it.tvUnit?.text = "时" }
            }
            "JT" -> {
                binding?.let { it.tvByHour?.setTextColor(resources.getColor(R.color.color_333333)) }
                binding?.let { it.tvByHour?.background = null }
                binding?.let { it.tvByPiece?.setTextColor(resources.getColor(R.color.color_333333)) }
                binding?.let { it.tvByPiece?.background = null }
                binding?.let { it.tvByDay?.setTextColor(resources.getColor(R.color.color_FFD422)) }
                binding?.let { it.tvByDay?.background = resources.getDrawable(R.drawable.time_standard_selector) }
                binding?.let { it.tvPriceType?.text = "计天" }
                binding?.let { it.tvUnit?.text = "天" }
            }
        }
    }

    /**
     * Swaps colors and backgrounds so that the panel named by priceSource looks selected. Any
     * other value leaves both panels as they are.
     */
    @SuppressLint("ResourceAsColor")
    private fun updatePriceSourceStyle() {
        if (priceSource == "PLATFORM") {
            binding?.let { it.tvPlatformPriceLabel?.setTextColor(resources.getColor(R.color.color_252099)) }
            binding?.let { it.tvPlatformPrice?.setTextColor(resources.getColor(R.color.color_252099)) }
            binding?.let { it.llPlatformPrice?.background = resources.getDrawable(R.drawable.white_linear2transparent135_selected) }
            binding?.let { it.tvOwnPriceLabel?.setTextColor(resources.getColor(R.color.color_333333)) }
            binding?.let { it.tvOwnPrice?.setTextColor(resources.getColor(R.color.color_333333)) }
            binding?.let { it.llOwnPrice?.background = resources.getDrawable(R.drawable.bg_border_gray_24) }
        } else if (priceSource == "OWN") {
            binding?.let { it.tvPlatformPriceLabel?.setTextColor(resources.getColor(R.color.color_333333)) }
            binding?.let { it.tvPlatformPrice?.setTextColor(resources.getColor(R.color.color_333333)) }
            binding?.let { it.llPlatformPrice?.background = resources.getDrawable(R.drawable.bg_border_gray_24) }
            binding?.let { it.tvOwnPriceLabel?.setTextColor(resources.getColor(R.color.color_252099)) }
            binding?.let { it.tvOwnPrice?.setTextColor(resources.getColor(R.color.color_252099)) }
            binding?.let { it.llOwnPrice?.background = resources.getDrawable(R.drawable.white_linear2transparent135) }
        }
    }

    /**
     * With camera permission already granted, the camera opens at once. Otherwise a stored flag
     * decides: on the first time an explanation banner is shown and the permissions are requested;
     * after that, the settings dialog is shown instead of asking again.
     */
    private fun takePhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            val hasRequested = PreferenceStore.obtain(this).getStringOrDefault("requestCameraPermission", "")
            if (hasRequested.isNullOrEmpty()) {
                binding?.llPermissionTip?.visibility = View.VISIBLE
                binding?.tvPermissionTitle?.text = "相机、访问媒体权限使用说明"
                binding?.tvPermissionContent?.text = "用于证件拍照，实现证件上传功能，也可以进行头像更新以及身份认证"
                // With RxPermissions, the subscriber gets true only when every requested
                // permission is granted. The flag is stored and the banner hidden whatever the
                // answer, so a refusal is never asked about a second time.
                RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
                    if (it) {
                        photoPicker?.launchCamera()
                    } else {
                        Toast.makeText(this, "您没有授权，请在设置中打开权限", Toast.LENGTH_SHORT).show()
                    }
                    PreferenceStore.obtain(this).putString("requestCameraPermission", "requestCameraPermission")
                    binding?.llPermissionTip?.visibility = View.GONE
                }
            } else {
                showPermissionDialog("您还没有开启相机权限，暂无法进行证件上传")
            }
        } else {
            photoPicker?.launchCamera()
        }
    }

    /**
     * Works like takePhoto but keeps its own flag key, so asking for camera access and asking for
     * album access are tracked separately.
     */
    private fun pickPhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            val hasRequested = PreferenceStore.obtain(this).getStringOrDefault("requestFilePermission", "")
            if (hasRequested.isNullOrEmpty()) {
                binding?.llPermissionTip?.visibility = View.VISIBLE
                binding?.tvPermissionTitle?.text = "访问媒体权限使用说明"
                binding?.tvPermissionContent?.text = "用于选择相册图片，实现证件上传功能，也可进行身份认证、头像更新以及聊天发送图片功能"
                RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
                    if (it) {
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.type = "image/*"
                        // Request code 0 makes onActivityResult copy the chosen content into a
                        // temp file before uploading it.
                        startActivityForResult(intent, 0)
                    } else {
                        Toast.makeText(this, "您拒绝了访问媒体的权限，请在设置中打开授权", Toast.LENGTH_SHORT).show()
                    }
                    PreferenceStore.obtain(this).putString("requestFilePermission", "requestFilePermission")
                    binding?.llPermissionTip?.visibility = View.GONE
                }
            } else {
                showPermissionDialog("您还没有访问媒体的权限，暂无法通过选择相册图片实现证件上传")
            }
        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            startActivityForResult(intent, 0)
        }
    }

    /**
     * Reads the quantity from the field: an empty field counts as 1, so "" gives 1 and "5" gives
     * 5. It sends the quantity with the city, job type, order type and selected spec id, and
     * passes an empty PlatformPrice list.
     */
    private fun fetchPlatformPrice() {
        val count = if (binding?.etQuantity?.text.toString().isEmpty()) {
            1
        } else {
            binding?.etQuantity?.text.toString().toInt()
        }

        orderViewModel.getPlatformPrice(cityCode, employmentTypeResponse.type, count, ArrayList<PlatformPrice>(), orderType, selectedSpecId.toString())
    }

    private fun initPhotoAdapter() {
        binding?.rvPhoto?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        orderPhotoAdapter = OrderAddPhotoAdapter(this, 3)
        binding?.rvPhoto?.adapter = orderPhotoAdapter
        orderPhotoAdapter.setAddPhotoListener {
            // Each tap points cameraFile at the same file name in the public Pictures directory,
            // so every new capture overwrites the one before. The camera branch of
            // onActivityResult uploads it right away.
            cameraFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/photo_order.png")
            // The picker is a shared instance, so the choice listener is set again on every tap to
            // route the choice to this screen.
            photoPicker = PhotoPicker.instance
            photoPicker?.let {
                // 0: pick from album, 1: take a photo
                it.setChoiceListener { choice ->
                    if (choice == 0) {
                        pickPhoto()
                    } else if (choice == 1) {
                        takePhoto()
                    }
                }
                it.showPhotoDialog(this, cameraFile)
            }
        }
        // Removes the URL only from picUrlList, so the photo is no longer part of the order
        // details that get submitted.
        orderPhotoAdapter.setDeletePhotoListener {
            getPicUrls().remove(it)
        }
    }

    private fun initGenderAdapter() {
        binding?.rvGender?.layoutManager = GridLayoutManager(this, 3)
        genderTypeAdapter = GenderTypeAdapter(this)
        binding?.rvGender?.adapter = genderTypeAdapter
        // Only the old row and the new row are redrawn. selectedPosition is read again at submit
        // to choose the sex text.
        genderTypeAdapter.setItemClickListener { position ->
            val lastSelectedPosition = genderTypeAdapter.selectedPosition
            if (lastSelectedPosition != position) {
                genderTypeAdapter.selectedPosition = position
                genderTypeAdapter.notifyItemChanged(lastSelectedPosition)
                genderTypeAdapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Every edit, including clearing the field, sends a new platform price request, and an empty
     * field is priced as a quantity of 1.
     */
    private fun initQuantityWatcher() {
        binding?.etQuantity?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                fetchPlatformPrice()
            }
        })
    }

    /**
     * Passes the current own price and the platform price to the dialog. On confirm it stores the
     * new own price and replaces the set-price prompt with the price text, for example "80元".
     */
    private fun showSelfPriceDialog() {
        val selfPriceDialog = SelfPriceDialog(this, ownPrice, platformPrice)
        selfPriceDialog.setConfirmListener {
            ownPrice = it
            binding?.tvOwnPrice?.text = "${ownPrice}元"
            binding?.llSetOwnPrice?.visibility = View.GONE
            binding?.tvOwnPrice?.visibility = View.VISIBLE
        }
    }

    /**
     * The confirm button opens this app's page in the system settings so the user can grant the
     * permission there. The cancel button only closes the dialog.
     */
    fun showPermissionDialog(content: String) {
        noPermissionDialog = CommonDialog.Builder(this)
            .setTitle("提醒")
            .setMessage(content)
            .setCancelButton("下次再说") {
                noPermissionDialog.dismiss()
            }
            .setConfirmButton("开启权限") {
                noPermissionDialog.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                startActivity(intent)
            }
            .create()
        noPermissionDialog.show()
    }

    /**
     * Assigns orderViewModel and then registers every observer. Results that come back from the
     * calls in onCreate are delivered here.
     */
    override fun initData() {
        orderViewModel = viewModel as CreateOrderDetailsViewModel
        orderViewModel.orderRequestIdData.observe(this) {
            // An empty id is ignored, so an earlier id stays in place.
            if (!it.isNullOrEmpty()) {
                orderRequestId = it
            }
        }

        orderViewModel.picUrlData.observe(this) {
            // The loading dialog is closed before the empty check, so an empty result also closes
            // the dialog that was shown before the upload.
            LoadingDialog.Controller.dismiss()
            if (!it.isNullOrEmpty()) {
                picUrlList.add(it)
                orderPhotoAdapter.addPhoto(it)
            }
        }

        orderViewModel.platformPriceData.observe(this) {
            // An empty answer is ignored, so the last shown price and the value in platformPrice
            // stay as they were.
            if (it.isNotEmpty()) {
                platformPrice = it
                binding?.let { viewBinding -> viewBinding.tvPlatformPrice?.text = "${platformPrice}元" }
            }
        }

        // Runs the checks in order: the price for the chosen source, then quantity, then worker
        // count. The first failing check shows a toast and returns. For example, PLATFORM with
        // platformPrice "120" sets price to "120", which is sent as 120.0.
        orderViewModel.checkOrderResult.observe(this) {
            if (it) {
                if (priceSource == "PLATFORM") {
                    if (platformPrice.isEmpty()) {
                        ToastHelper.show(this, "暂无平台定价")
                        return@observe
                    }
                    price = platformPrice
                    Log.d("平台金额", price)
                } else if (priceSource == "OWN") {
                    if (ownPrice.isEmpty()) {
                        ToastHelper.show(this, "请输入价格")
                        return@observe
                    }
                    price = ownPrice
                }

                if (binding?.etQuantity?.text.toString().isEmpty()) {
                    ToastHelper.show(this, "请输入数量")
                    return@observe
                }

                if (binding?.etWorkerNum?.text.toString().isEmpty()) {
                    ToastHelper.show(this, "请输入用工人数")
                    return@observe
                }

                // Stays empty when the gender selection is not 0, 1 or 2, and is then stored as is
                // in the details JSON.
                var sex = ""
                when (genderTypeAdapter.selectedPosition) {
                    0 -> { // 男
                        sex = "男"
                    }
                    1 -> { // 女
                        sex = "女"
                    }
                    2 -> { // 男女不限
                        sex = "男女不限"
                    }
                }

                // The two age bounds in order: start, then max.
                val ages = ArrayList<String>()
                ages.add(binding?.tvStartAge?.text.toString())
                ages.add(binding?.etMaxAge?.text.toString())
                // The details JSON carries priceUnit, the quantity, the photo URLs, the age pair
                // and sex. The remark goes beside it in OrderDetails as extra.
                val orderDetailsContent = OddJObOrderDetailsContent(
                    priceUnit,
                    binding?.etQuantity?.text.toString().toInt(),
                    picUrlList,
                    ages,
                    sex
                )
                val orderDetails = Gson().toJson(orderDetailsContent)
                val extra = binding?.etRemark?.text.toString()
                val orderDetailsBean = OrderDetails(orderDetails, extra)
                // When workHours holds that literal, the current time from DateFormatUtils goes
                // out in its place. Any other value is sent unchanged.
                val formatWorkHours = if (workHours == "现在下单") DateFormatUtils.formatNow() else workHours

                // The arguments are matched to createOddJobOrder by position, so reordering them
                // would send values into the wrong fields.
                orderViewModel.createOddJobOrder(
                    address,
                    cityCode,
                    districtCode,
                    employmentTypeResponse.type,
                    masterType,
                    price.toDouble(),
                    clientType,
                    orderDetailsBean,
                    orderRequestId,
                    orderType,
                    payType,
                    priceSource,
                    priceUnit,
                    teamId,
                    formatWorkHours,
                    binding?.etWorkerNum?.text.toString().toInt()
                )
            }
        }
    }

    /**
     * Does nothing unless the result is RESULT_OK. Code 0 copies the album content into a temp
     * file, compresses it and uploads it. Code 1 does the same with cameraFile, which the camera
     * has already written.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            var inputStream: InputStream? = null
            when (requestCode) {
                0 -> {
                    val resolver = contentResolver
                    var fileOutputStream: FileOutputStream? = null
                    try {
                        // Created in the default temp directory, so each album pick writes a new
                        // file instead of overwriting the last one.
                        val tempFile = File.createTempFile("image_", "_edited.png")
                        Log.d("文件路径名", tempFile.name)
                        fileOutputStream = FileOutputStream(tempFile)
                        val uri = data?.data
                        inputStream = resolver.openInputStream(uri!!)
                        val buffer = ByteArray(1024)
                        var byteCount = 0
                        // Copies in 1024-byte chunks until read returns -1. For example, a
                        // 2500-byte image is written as 1024, 1024 and then 452 bytes.
                        while (inputStream!!.read(buffer).also { byteCount = it } > 0) {
                            fileOutputStream.write(buffer, 0, byteCount)
                        }
                        val bitmap = BitmapFactory.decodeFile(tempFile.path)
                        PhotoPicker.instance.compressImage(tempFile, bitmap)
                        // Shown just before upload. The picUrlData observer dismisses it.
                        LoadingDialog.Controller.show(this, "上传中", false)
                        orderViewModel.uploadFile(tempFile.path)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // Both streams are closed whether or not the copy succeeded. A failure
                        // while closing is only logged.
                        try {
                            inputStream?.close()
                            fileOutputStream?.close()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                1 -> {
                    val bitmap = BitmapFactory.decodeFile(cameraFile.path)
                    PhotoPicker.instance.compressImage(cameraFile, bitmap)
                    LoadingDialog.Controller.show(this, "上传中", false)
                    orderViewModel.uploadFile(cameraFile.path)
                }
            }
        }
    }

    companion object
}
