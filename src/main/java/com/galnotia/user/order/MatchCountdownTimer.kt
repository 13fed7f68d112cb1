/*
 * Counts a match wait down once per second on the order details screen, then hides the countdown
 * and image, stops the given animator and shows a waiting message.
 */
package com.galnotia.user.order

import android.animation.ObjectAnimator
import android.os.CountDownTimer
import android.view.View

class MatchCountdownTimer(
    millisInFuture: Long,
    private val activity: OrderDetailsActivity,
    private val animator: ObjectAnimator
) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        activity.binding?.textView11?.visibility = View.GONE
        animator.cancel()
        activity.binding?.imageView6?.visibility = View.GONE
        activity.binding?.textView31?.text = "正在为您匹配合适的师傅..."
        activity.binding?.textView32?.text = "请耐心等待"
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 59500 ms shows as 59, and "%02d" pads 5 to "05".
        val time = millisUntilFinished / 1000
        activity.binding?.textView11?.text = String.format("%02d", time)
    }
}
