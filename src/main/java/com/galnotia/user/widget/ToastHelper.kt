/*
 * Shows short, centered toasts with a custom white-text layout through one shared Toast. The Toast
 * is created on the first call with that call's context and reused afterwards; each call inflates
 * a fresh toast_custom view that carries the message and swaps it in before showing.
 */
package com.galnotia.user.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.galnotia.user.R

object ToastHelper {
    private var toast: Toast? = null

    private fun applyCustomView(context: Context, message: String) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.toast_custom, null)
        val messageText = view.findViewById<TextView>(R.id.message)
        messageText.setTextColor(Color.WHITE)
        messageText.text = message
        toast?.view = view
    }

    fun show(context: Context, message: String) {
        if (null == toast) {
            // The message given to makeText is hidden by the custom view set right after, so only
            // the custom layout's text is shown.
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        }
        applyCustomView(context, message)
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.show()
    }
}
