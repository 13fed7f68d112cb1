/*
 * Base row type whose text is shown on a wheel and drives equality. Two entities are equal only if
 * they are the same concrete class with equal text, so a StartAgeEntity "20" never equals a
 * MaxAgeEntity "20".
 */
package com.galnotia.user.widget.age.entity

import com.github.gzuliyujiang.wheelview.contract.TextProvider
import java.io.Serializable
import java.util.Objects

open class TextEntity: TextProvider, Serializable {

    var text: String? = null

    override fun provideText(): String {
        // Throws NullPointerException if text was never set.
        return text!!
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val that = other as TextEntity
        return text == that.text
    }

    override fun hashCode(): Int {
        return Objects.hash(text)
    }

    override fun toString(): String {
        return "TimeEntity{text='$text'}"
    }
}
