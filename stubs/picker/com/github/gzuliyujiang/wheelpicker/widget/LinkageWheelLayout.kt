// Stand-in for AndroidPicker's LinkageWheelLayout (not served): three linked wheels in a row.
package com.github.gzuliyujiang.wheelpicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider
import com.github.gzuliyujiang.wheelpicker.contract.OnLinkageSelectedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView

/** Turning a wheel reloads the wheels after it from the provider and reports the three current items. */
class LinkageWheelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val firstWheelView = WheelView(context)
    val secondWheelView = WheelView(context)
    val thirdWheelView = WheelView(context)
    private var provider: LinkageProvider? = null
    private var listener: OnLinkageSelectedListener? = null

    init {
        orientation = HORIZONTAL
        for (wheel in listOf(firstWheelView, secondWheelView, thirdWheelView)) {
            addView(wheel, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // In this stub a wheel changes when a tap steps it to its next item, where AndroidPicker's
        // wheels are scrolled. Each change resets the wheels after it to their first item and then
        // reports all three current items.
        firstWheelView.onItemSelected = { reloadSecond(); selected() }
        secondWheelView.onItemSelected = { reloadThird(); selected() }
        thirdWheelView.onItemSelected = { selected() }
    }

    fun setData(provider: LinkageProvider) {
        this.provider = provider
        firstWheelView.visibility = if (provider.firstLevelVisible()) View.VISIBLE else View.GONE
        thirdWheelView.visibility = if (provider.thirdLevelVisible()) View.VISIBLE else View.GONE
        firstWheelView.setData(provider.provideFirstData(), 0)
        reloadSecond()
    }

    /** Turns the wheels to the given values as the provider finds them; unknown ones give the first item. */
    fun setDefaultValue(first: Any, second: Any, third: Any) {
        val provider = provider ?: return
        firstWheelView.setData(provider.provideFirstData(), provider.findFirstIndex(first))
        val i = firstWheelView.currentPosition
        secondWheelView.setData(provider.linkageSecondData(i), provider.findSecondIndex(i, second))
        val j = secondWheelView.currentPosition
        if (provider.thirdLevelVisible()) {
            thirdWheelView.setData(provider.linkageThirdData(i, j), provider.findThirdIndex(i, j, third))
        }
    }

    fun setOnLinkageSelectedListener(listener: OnLinkageSelectedListener) {
        this.listener = listener
    }

    private fun reloadSecond() {
        val provider = provider ?: return
        secondWheelView.setData(provider.linkageSecondData(firstWheelView.currentPosition), 0)
        reloadThird()
    }

    private fun reloadThird() {
        val provider = provider ?: return
        val third = if (provider.thirdLevelVisible()) {
            provider.linkageThirdData(firstWheelView.currentPosition, secondWheelView.currentPosition)
        } else {
            emptyList<Any>()
        }
        thirdWheelView.setData(third, 0)
    }

    private fun selected() {
        listener?.onLinkageSelected(firstWheelView.currentItem, secondWheelView.currentItem, thirdWheelView.currentItem)
    }
}
