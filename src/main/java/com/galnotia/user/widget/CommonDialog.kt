/*
 * Builds a centred message dialog from an Activity context. The Builder collects an optional
 * title, a plain or styled message, an icon and up to two buttons. create() inflates
 * dialog_common, shows or hides each part depending on which values are set, then sizes the
 * window. Nothing appears until the caller calls show() on the returned CommonDialog. The button
 * handlers only call the given listeners and never dismiss the dialog themselves, so each listener
 * must do that.
 */
package com.galnotia.user.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galnotia.user.R

/**
 * 通用的Dialog
 * 支持0-2个按钮, 但若显示一个按钮`只能是`确定，可带图标
 * 建造者模式，可以自由设置参数
 */
class CommonDialog(context: Context, theme: Int) : Dialog(context, theme) {
    /**
     * Setters return the same Builder so calls can be chained. Values are read only when create()
     * runs, so later setter calls do not change a dialog that was already created.
     */
    class Builder(private val context: Context) {
        private var message: String? = null
        private var messageSpan: SpannableStringBuilder? = null
        private var title: String? = null
        private var confirmText: String? = null
        private var cancelText: String? = null
        private var confirmListener: android.view.View.OnClickListener? = null
        private var cancelListener: android.view.View.OnClickListener? = null
        private var iconRes = 0
        /**
         * 0 means the title keeps the colour from the layout; any other value is applied to the
         * title text.
         */
        private var textColor = 0
        /**
         * 0 selects the default width of 77% of the screen; any other value multiplies the screen
         * width.
         */
        private var widthRatio = 0f
        /**
         * 0 leaves the window height as the dialog style sets it; otherwise the height is the
         * screen height times this ratio.
         */
        private var heightRatio = 0f
        /**
         * Passed straight to the window's setGravity; 0 equals Gravity.NO_GRAVITY.
         */
        private var gravity = 0
        /**
         * Only feeds setCanceledOnTouchOutside in create(); cancelling with the back key follows
         * Dialog's own default.
         */
        private var cancelable = false

        /**
         * 设置内容.支持更复杂的内容显示
         */
        fun setMessageSpan(messageSpan: SpannableStringBuilder): Builder {
            // If both a span and a plain message are set, create() writes the span last, so it
            // replaces the plain text.
            this.messageSpan = messageSpan
            return this
        }

        /**
         * 设置内容
         */
        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        /**
         * 设置标题
         */
        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        /**
         * 顶部图标
         */
        fun setIconRes(iconRes: Int): Builder {
            this.iconRes = iconRes
            return this
        }

        /**
         * 取消or第一个按钮
         */
        fun setCancelButton(text: String, listener: android.view.View.OnClickListener): Builder {
            cancelText = text
            cancelListener = listener
            return this
        }

        /**
         * 设置是否可点击Dialog外面使Dialog消失
         */
        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        /**
         * 确定or第二个按钮
         */
        fun setConfirmButton(text: String, listener: android.view.View.OnClickListener): Builder {
            confirmText = text
            confirmListener = listener
            return this
        }


        /**
         * The listener is called with the cancel TextView itself, not with the view argument from
         * the click.
         */
        private fun onCancelButtonClick(btn: TextView, view: android.view.View) {
            if (cancelListener != null) {
                cancelListener!!.onClick(btn)
            }
        }


        /**
         * The listener receives the whole confirm container, so it sees the LinearLayout rather
         * than the inner text view.
         */
        private fun onConfirmButtonClick(btn: LinearLayout, view: android.view.View) {
            if (confirmListener != null) {
                confirmListener!!.onClick(btn)
            }
        }

        fun create(): CommonDialog {
            val dialog = CommonDialog(context, R.style.Custom_Dialog)
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.dialog_common, null)
            dialog.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            if (!TextUtils.isEmpty(title)) {
                val title_tv = view.findViewById<TextView>(R.id.title)
                title_tv.text = title
                title_tv.visibility = TextView.VISIBLE
                if (textColor != 0) {
                    title_tv.setTextColor(textColor)
                }
            }
            if (!TextUtils.isEmpty(message)) {
                val message_tv = view.findViewById<TextView>(R.id.message)
                message_tv.visibility = TextView.VISIBLE
                message_tv.text = message
            }
            if (!TextUtils.isEmpty(messageSpan)) {
                val message_tv = view.findViewById<TextView>(R.id.message)
                message_tv.visibility = TextView.VISIBLE
                message_tv.text = messageSpan
            }
            // An empty or unset cancel text hides the cancel button entirely. A set text with no
            // listener leaves a visible button whose taps do nothing.
            if (!TextUtils.isEmpty(cancelText)) {
                val cancel_tv = view.findViewById<TextView>(R.id.button_cancel)
                cancel_tv.text = cancelText
                if (null != cancelListener) {
                    cancel_tv.setOnClickListener { view: android.view.View ->
                        onCancelButtonClick(
                            cancel_tv,
                            view
                        )
                    }
                }
            } else {
                val cancel_tv = view.findViewById<TextView>(R.id.button_cancel)
                cancel_tv.visibility = TextView.GONE
            }
            if (!TextUtils.isEmpty(confirmText)) {
                val confirm = view.findViewById<LinearLayout>(R.id.button_confirm)
                val confirm_tv = view.findViewById<TextView>(R.id.textview_confirm)
                confirm_tv.text = confirmText
                if (null != confirmListener) {
                    confirm.setOnClickListener { view: android.view.View ->
                        onConfirmButtonClick(
                            confirm,
                            view
                        )
                    }
                }
                // The icon image is assigned only here, when confirm text is set; the check below
                // decides visibility from iconRes alone.
                if (0 != iconRes) {
                    val iconImage = view.findViewById<ImageView>(R.id.icon)
                    iconImage.setImageResource(iconRes)
                    iconImage.visibility = ImageView.VISIBLE
                }
            }
            if (0 != iconRes) {
                val iv_icon = view.findViewById<ImageView>(R.id.icon)
                iv_icon.visibility = ImageView.VISIBLE
            } else {
                val iv_icon = view.findViewById<ImageView>(R.id.icon)
                iv_icon.visibility = ImageView.GONE
            }
            dialog.setContentView(view)
            dialog.setCanceledOnTouchOutside(cancelable)
            val window = dialog.window
            window?.setGravity(gravity)
            // Requires the Builder's context to be an Activity; any other Context makes this cast
            // throw ClassCastException.
            val display = (context as Activity).windowManager.defaultDisplay
            val lp = window!!.attributes
            // The width falls back to 77% of the display. For example, a display 1080 px wide
            // gives (1080 * 0.77).toInt() = 831 px, and a ratio of 0.9 would give 972 px.
            if (0.0f != widthRatio) {
                lp.width = (display.width * widthRatio).toInt()
            } else {
                lp.width = (display.width * 0.77).toInt()
            }
            if (0.0f != heightRatio) {
                lp.height = (display.height * heightRatio).toInt()
            }
            // Assigning the attributes back is what applies the changed width and height to the
            // window.
            window.attributes = lp
            return dialog
        }
    }
}
