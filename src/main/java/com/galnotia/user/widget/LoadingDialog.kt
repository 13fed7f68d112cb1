/*
 * Shows one full-screen, undimmed loading dialog at a time, with a spinning image and a message,
 * through static state kept in the companion object. show closes whatever dialog is stored, builds
 * a new one, wires its views and animation, and stores it; dismiss stops the animation and cancels
 * the stored dialog. The image, message and animation fields always belong to the most recently
 * shown dialog.
 */
package com.galnotia.user.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.galnotia.user.R

class LoadingDialog(context: Context) : Dialog(context) {

    /**
     * Every field here is shared by all callers, and dismiss does not clear instance, so
     * getInstance can return a dialog that has already been closed.
     */
    companion object Controller {
        private var loadingImage: ImageView? = null
        private var messageView: TextView? = null
        private var rotateAnimation: Animation? = null
        private var instance: LoadingDialog? = null

        fun setInstance(loadingDialog: LoadingDialog?) {
            instance = loadingDialog
        }

        fun getInstance(): LoadingDialog? {
            return instance
        }

        fun show(context: Context, content: String, cancelable: Boolean) {
            // Each call builds a new dialog and overwrites the stored one, closing it first.
            dismiss()
            setInstance(LoadingDialog(context))

            val inflater = LayoutInflater.from(context)
            val layout = inflater.inflate(R.layout.view_loading, null)

            // Clearing the dim flag and matching the parent in both directions makes the window
            // span the screen with no grey overlay behind it, so what shows around the spinner
            // comes from the view_loading layout.
            getInstance()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            getInstance()?.window?.setGravity(Gravity.CENTER)

            val lp = getInstance()?.window?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.MATCH_PARENT
            getInstance()?.window?.attributes = lp

            getInstance()?.setContentView(layout)
            // cancelable governs only touches outside the content; setCancelable is never called,
            // so by the Dialog default the back key can still cancel the dialog.
            getInstance()?.setCanceledOnTouchOutside(cancelable)

            loadingImage = layout.findViewById<View>(R.id.loading_image) as ImageView?
            messageView = layout.findViewById<View>(R.id.message) as TextView?

            rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate)
            // A linear interpolator keeps the spin at a constant speed, with no speed-up at the
            // start or slow-down at the end.
            rotateAnimation?.interpolator = LinearInterpolator()

            messageView?.text = content

            loadingImage?.startAnimation(rotateAnimation)

            getInstance()?.show()
        }

        fun dismiss() {
            if (LoadingDialog.getInstance() != null) {
                rotateAnimation?.cancel()
                getInstance()?.cancel()
            }
        }
    }
}
