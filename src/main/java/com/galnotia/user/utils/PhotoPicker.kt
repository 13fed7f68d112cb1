/*
 * Handles picking a photo. A bottom dialog offers camera or album, the camera writes to a given
 * file, and a chosen image can be cropped once storage permissions are granted. One shared
 * instance holds the current activity and target file, so showPhotoDialog or openCamera must run
 * before launchCamera. setChoiceListener must be called before the camera or album button is
 * tapped. Results return to the activity's onActivityResult with request code 1 for the camera and
 * 4 for the crop.
 */
package com.galnotia.user.utils

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.galnotia.user.R
import com.tbruyelle.rxpermissions3.RxPermissions
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PhotoPicker{
    companion object {
        /**
         * One instance for the process, created on first access; it keeps a reference to the last
         * activity passed in.
         */
        val instance : PhotoPicker by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){ PhotoPicker() }
    }
    private var activity: FragmentActivity? = null
    //拍照的file
    private var cameraFile: File? = null

    fun showPhotoDialog(activity: FragmentActivity,file: File) {
        this.activity = activity
        this.cameraFile = file

        val photoDialog = Dialog(activity, R.style.MiDialogStyle)
        val photoContainer = LayoutInflater.from(activity).inflate(R.layout.dialog_photo, null)
        photoDialog.setContentView(photoContainer)
        val dialogWindow = photoDialog.window
        dialogWindow?.setBackgroundDrawableResource(R.drawable.bg_photos_dialog)
        dialogWindow?.setWindowAnimations(R.style.PhotoSelectAnim)
        dialogWindow?.setGravity(Gravity.BOTTOM)
        // Copies the window attributes, sets full width and content height, then writes them back
        // so the dialog spans the bottom edge.
        val lp = dialogWindow!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp

        val camera = photoContainer.findViewById(R.id.camera) as TextView
        val album = photoContainer.findViewById(R.id.album) as TextView
        val cancel = photoContainer.findViewById(R.id.cancel) as TextView

        // The dialog closes before the callback runs; the listener gets only the option, 1 for
        // camera and 0 for album.
        camera.setOnClickListener {
            photoDialog.dismiss()
            choiceListener.invoke(1)
        }

        album.setOnClickListener {
            photoDialog.dismiss()
            choiceListener.invoke(0)
        }

        cancel.setOnClickListener {
            photoDialog.dismiss()
        }

        photoDialog.show()
    }

    fun openCamera(activity: FragmentActivity,file: File) {
        this.activity = activity
        this.cameraFile = file
        launchCamera()
    }

    /**
     * 拍照
     */
    fun launchCamera() {
        // Throws if showPhotoDialog or openCamera has not set cameraFile and activity.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 这里指定将拍照内容保存到cameraFile中
        if (!cameraFile!!.parentFile.exists()) {
            cameraFile!!.parentFile.mkdirs()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            val uri = FileProvider.getUriForFile(activity!!, "com.galnotia.user.fileprovider", cameraFile!!)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile))
        }
        // The photo is written to cameraFile; the caller matches request code 1 in
        // onActivityResult.
        activity!!.startActivityForResult(intent, 1)
    }

    /**
     * Calling it before setChoiceListener throws UninitializedPropertyAccessException.
     */
    private lateinit var choiceListener: (option: Int) -> Unit

    fun setChoiceListener(listener: (option: Int) -> Unit) {
        this.choiceListener = listener
    }

    /**
     * 压缩图片
     *
     * @param cacheFile 原始文件
     * @param bitmap    原始图片
     */
    fun compressImage(cacheFile: File?, bitmap: Bitmap?) {
        // Picks a JPEG quality from the file's current size, then re-encodes the bitmap over that
        // same file. Below 1 MiB the quality is 100, below 2 MiB 90, below 3 MiB 80. Above that it
        // is 90 scaled by 3 MiB/length, e.g. 6 MiB gives 45. A null bitmap leaves the file as it is.
        if (bitmap == null) return
        try {
            // The size is read before FileOutputStream truncates the file; read afterwards, it
            // would be 0.
            val length = cacheFile?.length()
            Log.d("12文件大小",length.toString())
            FileOutputStream(cacheFile).use { out ->
                if (length!! < 1024 * 1024) {
                    // 不进行压缩处理
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                } else if (length < 2048 * 1024) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                } else if (length < 3072 * 1024f) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                } else {
                    // Quality keeps falling as the size grows and is truncated to Int; for
                    // example, 10 MiB gives 27.
                    val quality: Int = ((3072 * 1024f / length ) * 90).toInt()
                    Log.d("文件大小压缩质量", (3072 * 1024f / length).toString())
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * granted is true only when both permissions are given; if not, startCrop shows a toast
     * instead.
     */
    fun requestPermissionAndCrop(uri: Uri,activity: FragmentActivity) {
        RxPermissions(activity)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe { granted ->
                startCrop(activity,uri,granted)
            }
    }

    /**
     * 剪裁
     */
    private fun startCrop(activity: FragmentActivity,uri: Uri, granted: Boolean) {
        if (granted) {
            // Uses the com.android.camera.action.CROP action, which only some installed apps
            // handle.
            val intent = Intent("com.android.camera.action.CROP", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            // The crop output goes to a file named img in the app's external files directory.
            val cropFile = File("${activity.getExternalFilesDir("")?.absolutePath}/img")
            var outputUri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outputUri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", cropFile)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                outputUri = Uri.fromFile(cropFile)
            }
            intent.setDataAndType(uri, "image/*")
            intent.putExtra("crop", "true")
            // When the manufacturer string contains HUAWEI, a 9999:9998 aspect ratio is sent
            // instead of 1:1.
            if (Build.MANUFACTURER.contains("HUAWEI")) {
                intent.putExtra("aspectX", 9999)
                intent.putExtra("aspectY", 9998)
            } else {
                intent.putExtra("aspectX", 1)
                intent.putExtra("aspectY", 1)
            }
            // Asks for a 200×200 result, and return-data also asks for the bitmap inside the
            // result intent.
            intent.putExtra("outputX", 200)
            intent.putExtra("outputY", 200)
            intent.putExtra("scale", true)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
            intent.putExtra("return-data", true)
            // Each app that can handle the intent gets read and write access to outputUri, since
            // the intent flag added above grants read only.
            val resInfoList = activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo?.activityInfo?.packageName
                activity.grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // If no app resolves the intent, nothing starts and no result comes back.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(intent, 4)
            }
        } else {
            Toast.makeText(activity, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show()
        }
    }
}
