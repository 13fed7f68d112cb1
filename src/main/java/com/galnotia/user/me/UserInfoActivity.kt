/*
 * Shows the user's profile (avatar, nickname, gender, address, phone) from the "userInfo" object
 * in PreferenceStore, and each row opens a dialog whose result goes to UserInfoViewModel. Changing
 * the avatar is a chain: PhotoPicker offers gallery or camera, the image returns through
 * onActivityResult to be cropped, and the crop result is saved as a PNG and uploaded with
 * updateHead. A missing camera or storage permission is asked for once, with an explanatory
 * banner; after that, a dialog points to the app's settings page instead. onModifySuccess rereads
 * the stored profile, redraws the rows and posts true on the "userInfo" LiveDataBus channel.
 */
package com.galnotia.user.me

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.databinding.ActivityUserInfoBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PhotoPicker
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.widget.ChoiceGenderDialog
import com.galnotia.user.widget.CommonDialog
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ModifyNickDialog
import com.galnotia.user.widget.ModifyPhoneDialog
import com.galnotia.user.widget.ToastHelper
import com.galnotia.user.widget.address.AddressDataProvider
import com.galnotia.user.widget.address.AddressPickerDialog
import com.galnotia.user.widget.address.model.AreaItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions3.RxPermissions
import java.io.File

class UserInfoActivity : BaseActivity<ActivityUserInfoBinding, UserInfoViewModel>() {


    lateinit var choiceAddressDialog: AddressPickerDialog

    lateinit var photoPicker: PhotoPicker
    /**
     * Crop output, saved under the public Pictures folder with a name built from the current
     * milliseconds. It is reassigned on each crop result.
     */
    lateinit var photoFile: File
    lateinit var noPermissionDialog: CommonDialog
    /**
     * Fixed capture target, rebuilt on each avatar tap, so each new photo overwrites
     * camera_head.png. Request code 1 reads it back.
     */
    lateinit var cameraFile: File
    /**
     * Local copy of the stored profile, reloaded in onCreate and onModifySuccess. The address and
     * nickname edits resend its gender unchanged.
     */
    lateinit var userInfoBean: UserInfoBean
    lateinit var modifyNickDialog: ModifyNickDialog
    /**
     * Set by showPhoneDialog. The smsSent observer starts the countdown on whichever instance was
     * created last.
     */
    lateinit var modifyPhoneDialog: ModifyPhoneDialog
    lateinit var userInfoViewModel: UserInfoViewModel
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_user_info
    }

    override fun initVariableId(): Int {
        // Data-binding variable through which the layout reaches the view model.
        return BR.userViewModel
    }

    override fun initParam(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        userInfoViewModel = viewModel as UserInfoViewModel
        userInfoViewModel.attachActivity(this)
        // The view model reports a sent code through smsSent. Only true starts the dialog's
        // countdown; false is ignored.
        userInfoViewModel.smsSent.observe(
            this
        ) { sent: Boolean ->
            if (sent) {
                modifyPhoneDialog.startCountdown()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are dropped, so the avatar chain stops at whichever step was
        // abandoned.
        if (resultCode == RESULT_OK) {
            var uri: Uri? = null
            when (requestCode) {
                // 相册选图返回
                0 -> {
                    uri = data?.data
                    // The !! makes a gallery result without a data Uri throw; otherwise the chosen
                    // image goes straight to cropping.
                    PhotoPicker.instance.requestPermissionAndCrop(uri!!, this@UserInfoActivity)
                }
                // 拍照返回
                1 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    PhotoPicker.instance.requestPermissionAndCrop(
                        FileProvider.getUriForFile(
                            this@UserInfoActivity,
                            "com.galnotia.user.fileprovider",
                            cameraFile
                        ), this@UserInfoActivity
                    )
                } else {
                    // Older versions accept the plain file Uri.
                    PhotoPicker.instance.requestPermissionAndCrop(
                        Uri.fromFile(cameraFile),
                        this@UserInfoActivity
                    )
                }
                // 裁剪返回
                4 -> {
                    // Request code 4 is the crop result, which carries the image as a Bitmap
                    // extra. It is null if the extra is absent and is passed on as is.
                    val bitmap = data?.getParcelableExtra<Bitmap>("data")
                    //保存图片
                    photoFile = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "/" + System.currentTimeMillis().toString() + ".png"
                    )
                    // The bitmap is written to the timestamped file before upload. The loading
                    // dialog opened next is dismissed in onModifySuccess.
                    PhotoPicker.instance.compressImage(photoFile, bitmap)
                    LoadingDialog.show(
                        this@UserInfoActivity,
                        "更新中",
                        false
                    )
                    // Uploads the saved file under the current user's id.
                    userInfoViewModel.updateHead(
                        userInfoBean.id,
                        photoFile
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the status bar white and keeps the content clear of the system windows.
        ImmersionBar.with(this, false).fitsSystemWindows(true, R.color.white).init()
        binding?.titleBar?.iconImage?.let {
            it.setDebounceClickListener({ v: View? ->
                finish()
            })
        }
        binding?.titleBar?.titleText?.text = "个人信息"
        // The !! makes a missing stored "userInfo" object fail here, so this screen needs a saved
        // profile. It must be loaded before refreshUserInfoView or any row handler reads it.
        userInfoBean = PreferenceStore.obtain(this).getObject("userInfo", UserInfoBean::class.java)!!
        refreshUserInfoView()
        binding?.llNickName?.let {
            it.setDebounceClickListener({ v: View? -> showNickDialog() })
        }
        binding?.llAddress?.let {
            it.setDebounceClickListener(
                { v: View? -> showAddressPicker() })
        }
        binding?.llGender?.let {
            it.setDebounceClickListener({ v: View? -> showGenderDialog() })
        }
        binding?.llPhone?.let {
            it.setDebounceClickListener({ v: View? -> showPhoneDialog() })
        }
        binding?.llAvatar?.let {
            it.setDebounceClickListener({ v: View? ->
                cameraFile = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "/camera_head.png"
                )
                // The shared PhotoPicker instance is reused, so this listener replaces any earlier
                // one. Option 0 takes the gallery path, 1 the camera path, and any other value
                // does nothing.
                photoPicker = PhotoPicker.instance
                photoPicker.setChoiceListener { option: Int ->
                    if (option == 0) {
                        //相册
                        pickImageFromGallery()
                    } else if (option == 1) {
                        checkCameraPermission()
                    }
                }
                photoPicker.showPhotoDialog(this, cameraFile)
            })
        }
    }

    /**
     * Three outcomes. If permission is already granted, the camera launches at once. If there is
     * no stored flag, the banner is shown and RxPermissions asks. If it was asked before and is
     * still denied, the settings dialog appears instead of a new request.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            val requestCameraPermission =
                PreferenceStore.obtain(this).getStringOrDefault("requestCameraPermission", "")
            if (requestCameraPermission.isNullOrEmpty()) {
                binding?.llPermissionTip?.visibility = View.VISIBLE
                binding?.tvPermissionTitle?.text = "相机、访问媒体权限使用说明"
                binding?.tvPermissionContent?.text = "用于图片拍照，实现头像上传功能"
                // RxPermissions emits a single true only when every listed permission is granted,
                // so a refused storage permission also blocks the camera.
                RxPermissions(this)
                    .request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe { granted: Boolean ->
                        if (granted) {
                            photoPicker.launchCamera()
                        } else {
                            Toast.makeText(this, "您没有授权，请在设置中打开权限", Toast.LENGTH_SHORT)
                                .show()
                        }
                        // The flag is stored whatever the answer, so the in-app request runs only
                        // once. Only the flag's presence is checked, not its value.
                        PreferenceStore.obtain(this).putString(
                            "requestCameraPermission",
                            "requestCameraPermission"
                        )
                        // The banner is shown only while the system prompt is pending.
                        binding?.llPermissionTip?.visibility = View.GONE
                    }
            } else {
                showPermissionDialog("您还没有开启相机权限，暂无法实现头像更新")
            }
        } else {
            photoPicker.launchCamera()
        }
    }

    /**
     * Same three-way flow as checkCameraPermission, keyed on WRITE_EXTERNAL_STORAGE and the
     * requestFilePermission flag. Each granted path opens the system image picker with request
     * code 0, which onActivityResult sends on to cropping.
     */
    private fun pickImageFromGallery() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            val requestFilePermission =
                PreferenceStore.obtain(this).getStringOrDefault("requestFilePermission", "")
            if (requestFilePermission.isNullOrEmpty()) {
                binding?.llPermissionTip?.visibility = View.VISIBLE
                binding?.tvPermissionTitle?.text = "访问媒体权限使用说明"
                binding?.tvPermissionContent?.text =
                    "用于选择相册图片，实现头像上传功能"
                RxPermissions(this)
                    .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe { granted: Boolean ->
                        if (granted) {
                            val intent = Intent(Intent.ACTION_GET_CONTENT)
                            intent.type = "image/*"
                            startActivityForResult(intent, 0)
                        } else {
                            Toast.makeText(
                                this,
                                "您拒绝了访问媒体的权限，请在设置中打开授权",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        PreferenceStore.obtain(this).putString(
                            "requestFilePermission",
                            "requestFilePermission"
                        )
                        binding?.llPermissionTip?.visibility = View.GONE
                    }
            } else {
                showPermissionDialog("您还没有访问媒体的权限，暂无法通过选择相册图片实现头像更新")
            }
        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            startActivityForResult(intent, 0)


        }
    }

    private fun showAddressPicker() {
        choiceAddressDialog = AddressPickerDialog(this)
        // A new dialog is built on each tap. The names are joined with no separator: province A,
        // city B and county C give "ABC". The leading "" makes the expression a String
        // concatenation.
        choiceAddressDialog.setOnAddressSelectedListener { provinceData: AreaItem, cityData: AreaItem, countyData: AreaItem ->
            val address = "" + provinceData.name + cityData.name + countyData.name
            // Only the first argument carries the change. The other string slots are empty and the
            // current gender is passed through, the same pattern the gender and nickname edits
            // follow with their own slot.
            userInfoViewModel.modifyUserInfo(
                address,
                "",
                userInfoBean.gender,
                "",
                ""
            )
        }
        // Area data is supplied before initData runs.
        choiceAddressDialog.setAddressData(AddressDataProvider.getAddressData())
        choiceAddressDialog.show()
        choiceAddressDialog.initData()
    }

    private fun showGenderDialog() {
        // The chosen gender goes in the third slot with the other strings empty. The rows change
        // only once onModifySuccess rereads the stored profile.
        ChoiceGenderDialog(this).setConfirmListener { gender ->
            userInfoViewModel.modifyUserInfo(
                "",
                "",
                gender,
                "",
                ""
            )
        }
    }

    /**
     * A null or empty avatar falls back to the bundled default head, and every avatar is
     * circle-cropped. Empty text fields show "去设置" instead, and gender true shows 女 while false
     * shows 男.
     */
    private fun refreshUserInfoView() {
        if (userInfoBean != null) {
            Glide.with(this)
                .load(if (userInfoBean.avatar.isNullOrEmpty()) R.mipmap.default_head else userInfoBean.avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(
                    binding?.ivAvatar!!
                )
            binding?.tvNickName?.text = if (userInfoBean.nickName.isNullOrEmpty()) "去设置" else userInfoBean.nickName
            binding?.tvGender?.text = if (userInfoBean.gender) "女" else "男"
            binding?.tvAddress?.text =
                if (userInfoBean.address.isNullOrEmpty()) "去设置" else userInfoBean.address
            binding?.tvPhone?.text =
                if (userInfoBean.phoneNo.isNullOrEmpty()) "去设置" else userInfoBean.phoneNo
        }
    }

    private fun showNickDialog() {
        modifyNickDialog = ModifyNickDialog(this)
        // The nickname goes in the fourth slot, and the current gender is kept.
        modifyNickDialog.setConfirmListener { nickName ->
            userInfoViewModel.modifyUserInfo(
                "",
                "",
                userInfoBean.gender,
                nickName,
                ""
            )
        }
    }

    /**
     * Changing the phone takes two steps. The send listener asks the view model for an SMS code,
     * and its smsSent result starts this dialog's countdown. The modify listener then submits the
     * number and code together.
     */
    private fun showPhoneDialog() {
        modifyPhoneDialog = ModifyPhoneDialog(this)
        modifyPhoneDialog.setSendSmsListener { phoneNo ->
            userInfoViewModel.sendSms(
                phoneNo
            )
        }
        modifyPhoneDialog.setModifyListener { phoneNo, smsCode ->
            userInfoViewModel.modifyPhone(
                phoneNo,
                smsCode
            )
        }
    }

    fun showPermissionDialog(content: String) {
        // Used once a permission has already been requested. Both button lambdas read
        // noPermissionDialog only when clicked, by which time this assignment has finished. The
        // confirm button also opens this app's system details page, where the permission can be
        // granted by hand.
        noPermissionDialog = CommonDialog.Builder(this)
            .setTitle("提醒")
            .setMessage(content)
            .setCancelButton(
                "下次再说",
                View.OnClickListener { view ->
                    noPermissionDialog.dismiss()
                })
            .setConfirmButton(
                "开启权限",
                View.OnClickListener { view ->
                    noPermissionDialog.dismiss()
                    startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null)
                        )
                    )
                })
            .create()
        noPermissionDialog.show()
    }

    /**
     * Also closes the loading dialog left open by an avatar upload. The rows are rebuilt from
     * PreferenceStore rather than from a response, so they show whatever the stored object holds
     * at that moment. The true on the bus lets other observers refresh.
     */
    fun onModifySuccess() {
        LoadingDialog.dismiss()
        ToastHelper.show(this, "修改成功")
        userInfoBean = PreferenceStore.obtain(this).getObject("userInfo", UserInfoBean::class.java)!!
        refreshUserInfoView()
        LiveDataBus.with<Boolean>("userInfo").value = true
    }
}
