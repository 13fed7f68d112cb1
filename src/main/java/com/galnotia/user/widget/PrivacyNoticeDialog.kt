/*
 * Builds and immediately shows a centered, fixed-width privacy notice that cannot be closed by
 * touching outside it. Four bound views get click actions: two open agreement pages in
 * WebActivity, and two dismiss the dialog and then call the agree or disagree callback. Callers
 * must call setAgreeListener and setDisagreeListener after construction and before the user taps,
 * because both listeners are lateinit.
 */
package com.galnotia.user.widget

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.databinding.DialogPrivacyNoticeBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.web.WebActivity

class PrivacyNoticeDialog(private val activity: Activity) {

    private val binding: DialogPrivacyNoticeBinding = DataBindingUtil.inflate(
        activity.layoutInflater,
        R.layout.dialog_privacy_notice,
        null,
        false
    )
    private val dialog = Dialog(activity, R.style.style_dialog)

    private lateinit var disAgreeListener: () -> Unit
    private lateinit var agreeListener: () -> Unit


    init {
        dialog.setContentView(binding.root)
        val window = dialog.window
        window?.setBackgroundDrawableResource(R.color.dialog_bg)
        window?.setGravity(Gravity.CENTER)
        val layoutParams = window?.attributes
        layoutParams?.width = activity.resources.getDimension(R.dimen.dialog_width).toInt()
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams

        dialog.setCanceledOnTouchOutside(false)

        // As wired here, confirmText opens the user agreement, cancelText the privacy policy,
        // titleText agrees and contentText disagrees; changing which view does what means editing
        // these four lines.
        binding.confirmText.setDebounceClickListener { onUserAgreementClick(it) }
        binding.cancelText.setDebounceClickListener { onPrivacyPolicyClick(it) }
        binding.titleText.setDebounceClickListener { onAgreeClick(it) }
        binding.contentText.setDebounceClickListener { onDisagreeClick(it) }
        dialog.show()
    }

    private fun onUserAgreementClick(view: View) {
        openWebPage(
            "https://agreements.example/agreement-file/user.htm",
            "用户服务协议"
        )
    }

    private fun onPrivacyPolicyClick(view: View) {
        openWebPage(
            "https://agreements.example/agreement-file/privacy_policy.htm",
            "隐私协议"
        )
    }

    private fun onAgreeClick(view: View) {
        // Dismissing first means the dialog is already closed when the callback runs; a listener
        // that was never set fails here with UninitializedPropertyAccessException.
        dialog.dismiss()
        agreeListener.invoke()
    }

    private fun onDisagreeClick(view: View) {
        dialog.dismiss()
        disAgreeListener.invoke()
    }

    /**
     * The page address and title travel as the "url" and "title" extras, which WebActivity has to
     * read under these same keys.
     */
    private fun openWebPage(url: String, title: String) {
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        activity.startActivity(intent)
    }

    fun setAgreeListener(listener: () -> Unit) {
        agreeListener = listener
    }

    fun setDisagreeListener(listener: () -> Unit) {
        disAgreeListener = listener
    }
}
