/*
 * A view model for the user-info screen that reads the cached user record from preferences and
 * runs network calls through launchRequest to send an SMS code, change the phone number, upload an
 * avatar and edit profile fields. Avatar upload passes its returned URL into modifyUserInfo, which
 * patches the cached record and saves it back. attachActivity must run before modifyPhone or a
 * successful modifyUserInfo, because both use the lateinit activity.
 */
package com.galnotia.user.me

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.login.LoginActivity
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.widget.ToastHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class UserInfoViewModel (application: Application) : BaseViewModel(application) {
    /**
     * Read once at construction and null when nothing is stored; later edits change fields on this
     * same object, not the reference.
     */
    val userInfo : UserInfoBean? = PreferenceStore.obtain(getApplication()).let {
        it.getObject("userInfo", UserInfoBean::class.java)
    }

    /**
     * Reading this before attachActivity throws UninitializedPropertyAccessException.
     */
    lateinit var activity: UserInfoActivity

    /**
     * Becomes true only when the server answers "ok" with data true; nothing here sets it back to
     * false.
     */
    var smsSent = MutableLiveData(false)
        private set

    fun sendSms(phone : String){
        launchRequest({
            val result = withContext(Dispatchers.IO){
                ApiRepository.sendSmsModifyPhone(1, phone)
            }
            if (result.code == "ok"){
                // data is expected to be a Boolean telling whether the SMS was sent.
                if (result.data as Boolean){
                    ToastHelper.show(getApplication(), "短信发送成功")
                    smsSent.value = true
                }else{
                    ToastHelper.show(getApplication(), result.msg)
                }
            }else{
                ToastHelper.show(getApplication(), result.msg)
            }

        }, {
            Log.d("SetPayPwViewModel", "the error is" + it.message)
        })
    }
    fun attachActivity(userInfoActivity: UserInfoActivity){
        activity = userInfoActivity
    }
    fun updateHead(userId: Int, photoFile: File){
        launchRequest({
            // The async is awaited at once, so the upload finishes before the profile update
            // starts; avatarUrl is null unless the code is "ok".
            val avatarUrl = async {
                val result = withContext(Dispatchers.IO){
                    ApiRepository.uploadFile(2, photoFile.absolutePath, "avatar")
                }
                if (result.code == "ok"){
                    return@async result.data as String
                }
                return@async null
            }.await()
            // Empty strings leave those fields unchanged in the local patch, so a failed upload
            // sends "" and keeps the cached avatar.
            modifyUserInfo("", avatarUrl ?: "", userInfo?.gender, "", "")
        }, {
            Log.d("UserInfoViewModel", "the error is" + it.message)

        })
    }

    fun modifyPhone(phone: String, smsCode: String){
        launchRequest({
            val result = withContext(Dispatchers.IO){
                ApiRepository.modifyPhone(1, phone, smsCode)
            }
            if (result.code == "ok"){
                // On success the cached user and token are removed, the login screen opens,
                // "logOut" is posted on the bus and this screen finishes.
                ToastHelper.show(activity, "操作成功,请重新登陆")
                //内部跳转到登陆界面
                PreferenceStore.obtain(activity).remove("userInfo")
                PreferenceStore.obtain(activity).remove("token")
                startActivity(LoginActivity::class.java)
                LiveDataBus.with<Boolean>("logOut").value = true
                finish()
            }else{
                ToastHelper.show(getApplication(), result.msg)
            }

        }, {
            //修改失败
            ToastHelper.show(getApplication(), "操作失败，请重试")
            Log.d("SetPayPwViewModel", "the error is" + it.message)
        })
    }

    fun modifyUserInfo(address: String, avatar: String, gender: Boolean?, nickName: String, phoneNo: String) {
        launchRequest({
            val result = withContext(Dispatchers.IO){
                // The id is null when no user was cached.
                ApiRepository.modifyUserInfo(1, userInfo?.id, address, avatar, gender, nickName, phoneNo)
            }
            if (result.code == "ok"){
                ToastHelper.show(getApplication(), "操作成功")
                //更新SP的值
                if (address.isNotEmpty()){
                    userInfo?.address = address
                }
                if (avatar.isNotEmpty()){
                    userInfo?.avatar = avatar
                }
                if (gender != null){
                    userInfo?.gender = gender
                }
                if (nickName.isNotEmpty()){
                    userInfo?.nickName = nickName
                }
                if (phoneNo.isNotEmpty()){
                    userInfo?.phoneNo = phoneNo
                }
                // The whole record is saved back under "userInfo"; if userInfo is null, null is
                // passed.
                PreferenceStore.obtain(getApplication()).putObject("userInfo", userInfo)
                activity.onModifySuccess()
            }else {
                ToastHelper.show(getApplication(), result.msg)
            }
        }, {
            Log.d("SetPayPwViewModel", "the error is" + it.message)
        })
    }

    companion object
}
