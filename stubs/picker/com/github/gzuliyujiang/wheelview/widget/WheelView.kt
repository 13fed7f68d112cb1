// Stand-in for AndroidPicker's WheelView (not served): a text view showing its current item.
package com.github.gzuliyujiang.wheelview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.github.gzuliyujiang.wheelview.contract.TextProvider

/** A tap turns the wheel to the next item (after the last comes the first). */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private var items: List<*> = emptyList<Any>()
    private var position = 0
    internal var onItemSelected: ((Int) -> Unit)? = null

    val currentItem: Any? get() = items.getOrNull(position)
    val currentPosition: Int get() = position

    init {
        gravity = Gravity.CENTER
        setPadding(16, 24, 16, 24)
        setOnClickListener {
            if (items.isNotEmpty()) {
                select((position + 1) % items.size)
                onItemSelected?.invoke(position)
            }
        }
    }

    internal fun setData(data: List<*>, defaultPosition: Int) {
        items = data
        select(defaultPosition.coerceIn(0, maxOf(data.size - 1, 0)))
    }

    private fun select(index: Int) {
        position = index
        val item = currentItem
        text = if (item is TextProvider) item.provideText() else item?.toString() ?: ""
    }
}
