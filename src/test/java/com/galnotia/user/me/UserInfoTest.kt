/*
 * Exercises the profile screen of a signed-in user against the in-process Backend. Each edit is
 * checked in up to three places: the screen's text, the backend's user record, and the "userInfo"
 * object kept in PreferenceStore. Dialog fields are reached through the latest shown dialog, so
 * each dialog has to be opened by a click before its views are touched. The avatar flow feeds
 * activity results back with receiveResult and settles after each one, so the follow-up crop
 * request is queued before it is read.
 */
package com.galnotia.user.me

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import com.galnotia.backend.Backend
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.login.LoginActivity
import com.galnotia.user.utils.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The profile screen edits nickname, gender, region and avatar, and rebinds the phone number. */
@RunWith(RobolectricTestRunner::class)
class UserInfoTest {
    private val app get() = TestApp.app
    private lateinit var screen: UserInfoActivity
    /**
     * Looked up anew on each access by phone number. first throws once no user has that number.
     */
    private val user get() = Backend.state.users.values.first { it.phoneNo == "13800001111" }

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
        screen = TestApp.launch(UserInfoActivity::class.java).get()
    }

    private fun click(v: View) { v.performClick(); TestApp.settle() }
    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
    /**
     * Always reads the most recent dialog, so it is only valid after the click that opened the
     * dialog in question.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)
    private fun toast() = ShadowToast.getLatestToast().view.findViewById<TextView>(R.id.message).text.toString()
    /**
     * The non-null assertion makes a missing stored profile fail here rather than at a later field
     * read.
     */
    private fun stored() = PreferenceStore.obtain(app).getObject("userInfo", UserInfoBean::class.java)!!

    @Test
    fun nicknameGenderAndRegionAreSavedAndShown() {
        click(screen.findViewById(R.id.llNickName))
        // Confirming with an empty nickname must be refused with a toast before anything is saved.
        click(dialogView(R.id.textSecond))
        assertEquals("请输入昵称", toast())
        dialogView(R.id.editNick).let { (it as EditText).setText("小王") }
        click(dialogView(R.id.textSecond))
        assertEquals("修改成功", toast())
        assertEquals("小王", text(R.id.tvNickName))

        click(screen.findViewById(R.id.llGender))
        click(dialogView(R.id.femaleText))
        click(dialogView(R.id.confirmText))
        assertEquals("女", text(R.id.tvGender))

        click(screen.findViewById(R.id.llAddress))
        click(dialogView(R.id.confirmText))
        // No wheel is moved, so the picker's initial province, city and district are confirmed.
        // Their concatenation is the expected text.
        assertEquals("北京市北京市东城区", text(R.id.tvAddress))

        // gender true is what the 女 choice above is saved as, both on the backend and in the
        // stored profile.
        assertEquals(listOf("小王", true, "北京市北京市东城区"), listOf(user.nickName, user.gender, user.address))
        assertEquals("小王", stored().nickName)
        assertTrue(stored().gender)
    }

    @Test
    fun avatarFromCameraOrGalleryIsCroppedAndUploaded() {
        // Robolectric keeps public directories outside external storage; a phone has Pictures under it, where file_paths points
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // Registers an activity that handles the crop action for image data, so the screen finds a
        // cropper to start for a result.
        val crop = ComponentName("com.example.gallery", "Crop")
        shadowOf(app.packageManager).addActivityIfNotPresent(crop)
        shadowOf(app.packageManager).addIntentFilterForActivity(crop, IntentFilter("com.android.camera.action.CROP").apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*") })

        click(screen.findViewById(R.id.llAvatar))
        click(dialogView(R.id.camera))
        val capture = shadowOf(screen).nextStartedActivityForResult
        // Capture uses request code 1. Comparing pairs checks the action and the code together.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE to 1, capture.intent.action to capture.requestCode)
        // the camera app has written the photo: the crop app gets it through this app's file provider
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null)
        TestApp.settle()
        val cropOfPhoto = shadowOf(screen).nextStartedActivityForResult
        // The crop started after a camera shot uses request code 4. Its data URI must carry the
        // app's FileProvider authority.
        assertEquals(4, cropOfPhoto.requestCode)
        assertEquals("com.galnotia.user.fileprovider", cropOfPhoto.intent.data!!.authority)

        click(screen.findViewById(R.id.llAvatar))
        click(dialogView(R.id.album))
        val pick = shadowOf(screen).nextStartedActivityForResult
        // The gallery pick uses ACTION_GET_CONTENT with request code 0. The returned content URI
        // must reach the crop intent unchanged.
        assertEquals(Intent.ACTION_GET_CONTENT to 0, pick.intent.action to pick.requestCode)
        val picked = Uri.parse("content://media/external/images/media/7")
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        TestApp.settle()
        assertEquals(picked, shadowOf(screen).nextStartedActivityForResult.intent.data)

        // the crop app answers with the 200×200 picture
        shadowOf(screen).receiveResult(cropOfPhoto.intent, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)))
        // The bitmap from the "data" extra is uploaded. The new avatar must be a URL under the
        // backend's files path, and the stored profile must hold the same value.
        TestApp.settle()
        assertTrue(user.avatar.startsWith(Backend.baseUrl + "files/"))
        assertEquals(user.avatar, stored().avatar)
        assertEquals("修改成功", toast())
    }

    @Test
    fun deniedCameraAsksOnceThenPointsToSettings() {
        // With CAMERA denied, the first attempt only shows a toast. The permission tip stays
        // hidden and no activity is started for a result.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        click(screen.findViewById(R.id.llAvatar))
        click(dialogView(R.id.camera))
        assertEquals("您没有授权，请在设置中打开权限", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llPermissionTip).visibility)
        assertNull(shadowOf(screen).nextStartedActivityForResult)

        // A second attempt after the denial shows an explanatory dialog instead of the toast.
        click(screen.findViewById(R.id.llAvatar))
        click(dialogView(R.id.camera))
        assertEquals("您还没有开启相机权限，暂无法实现头像更新", (dialogView(R.id.message) as TextView).text.toString())
    }

    @Test
    fun phoneRebindNeedsTheSmsCodeAndSignsOut() {
        // Captured before the rebind, because the getter matches on the old number and would find
        // nothing afterwards.
        val user = user
        click(screen.findViewById(R.id.llPhone))
        val phone = dialogView(R.id.phoneInput) as EditText
        val code = dialogView(R.id.codeInput) as EditText
        // A seven-digit number fails validation before any SMS is sent.
        phone.setText("1390000")
        click(dialogView(R.id.sendCodeButton))
        assertEquals("请输入正确的手机号", toast())
        phone.setText("13900002222")
        click(dialogView(R.id.sendCodeButton))
        assertEquals("短信发送成功", toast())
        // After a successful send the button no longer accepts clicks.
        assertFalse(dialogView(R.id.sendCodeButton).isClickable)
        // A three-digit code is refused locally with a toast.
        code.setText("123")
        click(dialogView(R.id.modifyButton))
        assertEquals("请确认验证码", toast())
        // Picks a six-digit code that always differs from the one last sent. This way the server's
        // wrong-code answer is exercised whatever code it generated.
        code.setText(if (Backend.lastSms("13900002222") == "000000") "111111" else "000000")
        click(dialogView(R.id.modifyButton))
        assertEquals("验证码错误", toast())
        assertFalse(screen.isFinishing)

        // The dialog is opened again and filled with the code the backend actually sent to the new
        // number.
        click(screen.findViewById(R.id.llPhone))
        (dialogView(R.id.phoneInput) as EditText).setText("13900002222")
        (dialogView(R.id.codeInput) as EditText).setText(Backend.lastSms("13900002222"))
        click(dialogView(R.id.modifyButton))
        assertEquals("操作成功,请重新登陆", toast())
        assertEquals("13900002222", user.phoneNo)
        // A successful rebind must clear the stored token, start LoginActivity and finish the
        // screen.
        assertNull(PreferenceStore.obtain(app).getStringOrDefault("token", null))
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)
    }
}
