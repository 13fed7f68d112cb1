/*
 * Collects a station join application and submits it through the view model's stationJoin call.
 * The region comes from an address picker dialog, the detailed address and coordinates come from a
 * search screen, and the names and phone come from the bound views. Photos come from the gallery
 * or the camera. onActivityResult compresses and uploads each photo, and the view model's picUrl
 * feeds each returned URL back through onPhotoAdded. The address fields are written by the picker
 * and search callbacks and read when the form is submitted. The first permission request is
 * remembered in PreferenceStore, so later denials lead to a settings dialog instead.
 */
package com.galnotia.user.me.join

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.services.core.PoiItem
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.StationAddPhotoAdapter
import com.galnotia.user.address.SearchAddressActivity
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityStationJoinBinding
import com.galnotia.user.utils.PhotoPicker
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.CommonDialog
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import com.galnotia.user.widget.address.AddressDataProvider
import com.galnotia.user.widget.address.AddressPickerDialog
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions3.RxPermissions
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class StationJoinActivity : BaseActivity<ActivityStationJoinBinding, StationJoinViewModel>() {

    companion object
    
    private lateinit var stationJoinViewModel: StationJoinViewModel
    private lateinit var cameraFile: File
    private var imagePicker: PhotoPicker? = null
    private lateinit var stationAddPhotoAdapter: StationAddPhotoAdapter
    private lateinit var noPermissionDialog: CommonDialog
    val photoPaths = ArrayList<String>()
    /**
     * Holds the URLs delivered through picUrl. The delete listener removes entries, and submitForm
     * requires at least two.
     */
    private val uploadedPaths = ArrayList<String>()
    private lateinit var choiceAddressDialog: AddressPickerDialog
    
    /**
     * Both coordinates stay 0.0 until a search result with request code 1001 arrives.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    private var stationType = "OUTLETS"
    /**
     * An empty code means no region has been picked yet. onPoiSearchClicked and submitForm test
     * cityCode for this.
     */
    private var provinceCode = ""
    private var provinceName = ""
    private var cityCode = ""
    private var cityName = ""
    private var countyCode = ""
    private var countyName = ""
    private var detailAddress = ""
    private var stationName = ""
    private var contactName = ""
    private var phone = ""
    private var remark = ""
    
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_station_join
    }

    override fun initVariableId(): Int {
        return BR.stationJoinViewModel
    }

    override fun initParam(savedInstanceState: Bundle?) {}

    override fun initData() {
        // Keeps a typed reference so later calls reach stationJoin and uploadStationPhoto without
        // casting again.
        stationJoinViewModel = viewModel as StationJoinViewModel
        // Each upload result emitted by the view model runs through onPhotoAdded, which ignores
        // empty values.
        stationJoinViewModel.picUrl.observe(this) { url ->
            onPhotoAdded(url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this, false).apply {
            fitsSystemWindows(true, R.color.white)
            init()
        }

        binding?.d?.let { 
            it.setDebounceClickListener { finish() } 
        }

        binding?.f?.let {
            it.setDebounceClickListener { showAddressPicker() } 
        }

        binding?.e?.let {
            it.setDebounceClickListener { onPoiSearchClicked() } 
        }

        binding?.m?.let {
            it.setDebounceClickListener { submitForm() } 
        }

        initPhotoAdapter()
    }

    private fun initPhotoAdapter() {
        // Lays the photo list out horizontally.
        binding?.h?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        stationAddPhotoAdapter = StationAddPhotoAdapter(this, 2)
        binding?.h?.adapter = stationAddPhotoAdapter
        stationAddPhotoAdapter.setAddPhotoListener {
            // Each tap on the add slot creates a new target file named after the current
            // milliseconds in the public Pictures directory. The camera result branch later reads
            // this same file.
            cameraFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/${System.currentTimeMillis()}.png")
            imagePicker = PhotoPicker.instance
            // Option 0 opens the gallery flow and option 1 opens the camera flow. Any other value
            // is ignored.
            imagePicker?.setChoiceListener { option ->
                when (option) {
                    0 -> pickImageFromGallery()
                    1 -> requestCameraPermission()
                }
            }
            imagePicker?.showPhotoDialog(this, cameraFile)
        }
        // Only the uploaded list is updated here, so the count checked at submit time drops with
        // each deletion.
        stationAddPhotoAdapter.setDeletePhotoListener { deletePath ->
            uploadedPaths.remove(deletePath)
        }
    }

    private fun onPhotoAdded(path: String) {
        // Empty values are dropped, so they never count toward the two-photo requirement.
        if (path.isNotEmpty()) {
            uploadedPaths.add(path)
            stationAddPhotoAdapter.addPhoto(path)
        }
    }

    private fun onPoiSearchClicked() {
        // The search screen receives the chosen city's name and code as extras, so a region must
        // be picked first. The result returns under request code 1001.
        if (cityCode.isEmpty()) {
            ToastHelper.show(this, "请选择站点区域")
            return
        }
        val intent = Intent(this@StationJoinActivity, SearchAddressActivity::class.java)
        intent.putExtra("cityName", cityName)
        intent.putExtra("cityCode", cityCode)
        startActivityForResult(intent, 1001)
    }

    private fun submitForm() {
        // Field values are read only at submit time. The checks run in order, and the first one
        // that fails shows its toast and stops the submission.
        stationName = binding?.b?.text?.toString() ?: "null"
        phone = binding?.c?.text?.toString() ?: "null"
        contactName = binding?.a?.text?.toString() ?: "null"

        if (stationName.isEmpty()) {
            ToastHelper.show(this, "请输入站点名称")
            return
        }
        if (phone.isEmpty()) {
            ToastHelper.show(this, "请输入电话号码")
            return
        }
        if (cityCode.isEmpty()) {
            ToastHelper.show(this, "请选择站点区域")
            return
        }
        if (detailAddress.isEmpty()) {
            ToastHelper.show(this, "请选择详细地址")
            return
        }
        if (contactName.isEmpty()) {
            ToastHelper.show(this, "请填写负责人姓名")
            return
        }
        // The message asks for two specific photos, but only the count is checked, not which
        // photos they are.
        if (uploadedPaths.size < 2) {
            ToastHelper.show(this, "请上传营业执照和门头照")
            return
        }

        // The loading dialog is not cancelable while the request is in flight.
        LoadingDialog.show(this, "提交中", false)
        stationJoinViewModel.stationJoin(stationType, provinceCode, provinceName, cityCode, cityName, countyCode, countyName, detailAddress, latitude, longitude, stationName, contactName, phone, remark, uploadedPaths)
    }

    private fun showAddressPicker() {
        // A new dialog is built on every tap, and the latest one replaces the stored reference.
        choiceAddressDialog = AddressPickerDialog(this)
        // The display text joins the three names with hyphens, for example "A-B-C". The six code
        // and name fields are then updated together.
        choiceAddressDialog.setOnAddressSelectedListener { provinceItem, cityItem, areaItem ->
            binding?.j?.text = "${provinceItem.name}-${cityItem.name}-${areaItem.name}"

            provinceCode = provinceItem.code!!
            provinceName = provinceItem.name!!
            cityCode = cityItem.code!!
            cityName = cityItem.name!!
            countyCode = areaItem.code!!
            countyName = areaItem.name!!
        }
        choiceAddressDialog.setAddressData(AddressDataProvider.getAddressData())
        choiceAddressDialog.initData()
        choiceAddressDialog.show()
    }

     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, so cancelled picks leave the state
        // unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                0 -> {
                    // The gallery URI is handed on to requestPermissionAndCrop; this branch
                    // uploads nothing itself.
                    PhotoPicker.instance.requestPermissionAndCrop(data?.data!!, this)
                }
                1 -> {
                    // Decodes the file captured into cameraFile, compresses it in place, and
                    // uploads its path.
                    val bitmap = BitmapFactory.decodeFile(cameraFile.path)
                    PhotoPicker.instance.compressImage(cameraFile, bitmap)
                    LoadingDialog.show(this, "上传中", false)
                    stationJoinViewModel.uploadStationPhoto(cameraFile.path)
                }
                4 -> {
                    // Copies the returned content URI into a temporary file in 1024-byte chunks.
                    // The loop stops as soon as read returns a value of zero or less.
                    var inputStream: InputStream? = null
                    var out: FileOutputStream? = null
                    try {
                        // The temporary file is created in the default temp directory with a
                        // generated name between the prefix and suffix.
                        val file = File.createTempFile("image_", "_edited.png")
                        Log.d("文件路径名", file.name)
                        out = FileOutputStream(file)
                        inputStream = contentResolver.openInputStream(data?.data!!)
                        val buffer = ByteArray(1024)
                        var bytesRead: Int
                        while ((inputStream!!.read(buffer).also { bytesRead = it }) > 0) {
                            out.write(buffer, 0, bytesRead)
                        }
                        val bitmap  = BitmapFactory.decodeFile(file.path)
                        PhotoPicker.instance.compressImage(file, bitmap)
                        LoadingDialog.show(this, "上传中", false)
                        stationJoinViewModel.uploadStationPhoto(file.path)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // Both streams are closed whether or not the copy succeeded, and close
                        // errors are only printed.
                        try {
                            inputStream?.close()
                            out?.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                1001 -> {
                    // The snippet becomes the detailed address, and the point supplies latitude
                    // and longitude for submission.
                    val poiItem = data?.getParcelableExtra<PoiItem>("poiItem")!!
                    detailAddress = poiItem.snippet!!
                    latitude = poiItem.latLonPoint?.latitude!!
                    longitude = poiItem.latLonPoint?.longitude!!
                    binding?.i?.text = detailAddress
                    // Shows the chosen address in the view i and changes its text color.
                    binding?.i?.setTextColor(ContextCompat.getColor(this, R.color.text_color_3))
                }
            }
        }
    }

    private fun pickImageFromGallery() {
        // Only the write permission is checked, although the request below asks for both read and
        // write.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // An empty stored value means the request has never been made before.
            val requestFilePermission = PreferenceStore.obtain(this).getStringOrDefault("requestFilePermission", "")
            if (requestFilePermission.isNullOrEmpty()) {
                // Shows the view g with explanatory texts in l and k while the system prompt is
                // up.
                binding?.g?.visibility = View.VISIBLE
                binding?.l?.text = "访问媒体权限使用说明"
                binding?.k?.text = "用于选择相册图片，实现证件上传功能"
                RxPermissions(this)
                    .request(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe { granted -> onGalleryPermissionResult(granted) }
            } else {
                // The user was asked before, so the dialog pointing to the app settings is shown
                // instead of a new request.
                showNoPermissionDialog("您还没有访问媒体的权限，暂无法通过选择相册图片实现证件上传")
            }
        } else {
            // When the permission is already held, the gallery opens directly with request code 0.
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            startActivityForResult(intent, 0)
        }
    }

    private fun onGalleryPermissionResult(granted: Boolean) {
        if (granted) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            startActivityForResult(intent, 0)
        } else {
            Toast.makeText(this, "您拒绝了访问媒体的权限，请在设置中打开授权", Toast.LENGTH_SHORT).show()
        }
        // The flag is stored whatever the outcome, so the next check without permission goes to
        // the settings dialog. The view g is then hidden again.
        PreferenceStore.obtain(this).putString("requestFilePermission", "requestFilePermission")
        binding?.g?.visibility = View.GONE
    }

    private fun requestCameraPermission() {
        // The camera flow keeps its own flag under a separate key from the gallery flow.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            val requestCameraPermission = PreferenceStore.obtain(this).getStringOrDefault("requestCameraPermission", "")
            if (requestCameraPermission.isNullOrEmpty()) {
                binding?.g?.visibility = View.VISIBLE
                binding?.l?.text = "相机、访问媒体权限使用说明"
                binding?.k?.text = "用于证件拍照，实现证件上传功能"
                RxPermissions(this)
                    .request(
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe { granted -> onCameraPermissionResult(granted) }
            } else {
                showNoPermissionDialog("您还没有开启相机权限，暂无法进行证件上传")
            }
        } else {
            // Uses the picker stored by the add-photo listener. If no picker has been stored,
            // nothing happens.
            imagePicker?.launchCamera()
        }
    }

    private fun onCameraPermissionResult(granted: Boolean) {
        if (granted) {
            imagePicker?.launchCamera()
        } else {
            Toast.makeText(this, "您没有授权，请在设置中打开权限", Toast.LENGTH_SHORT).show()
        }
        PreferenceStore.obtain(this).putString("requestCameraPermission", "requestCameraPermission")
        binding?.g?.visibility = View.GONE
    }

    /**
     * The dialog is stored in a field so that its button callbacks can dismiss it.
     */
    fun showNoPermissionDialog(content: String) {
        noPermissionDialog = CommonDialog.Builder(this)
            .setTitle("提醒")
            .setMessage(content)
            .setCancelButton("下次再说") { onNoPermissionDismiss() }
            .setConfirmButton("开启权限") { onOpenSettingsClicked() }
            .create()
        noPermissionDialog.show()
    }

    private fun onNoPermissionDismiss() { noPermissionDialog.dismiss() }

    /**
     * Opens this package's details page in the system settings so the user can grant permissions
     * there.
     */
    private fun onOpenSettingsClicked() {
        noPermissionDialog.dismiss()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }
}
