/*
 * Base for day, hour and minute items, where text is both the displayed label and the only
 * identity. Equality needs the same concrete class and equal text, so an hour never equals a
 * minute with the same text.
 */
package com.galnotia.user.widget.datetime.model

import com.github.gzuliyujiang.wheelview.contract.TextProvider
import java.io.Serializable
import java.util.Objects

open class TimeEntity : TextProvider,
    Serializable {
    var text: String? = null

    /**
     * text must be set before the wheel reads it, or the !! throws.
     */
    override fun provideText(): String {
        return text!!
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val that = other as TimeEntity
        return text == that.text
    }

    override fun hashCode(): Int {
        return Objects.hash(text)
    }

    override fun toString(): String {
        return "TimeEntity{" +
                "text='" + text + '\'' +
                '}'
    }
}
