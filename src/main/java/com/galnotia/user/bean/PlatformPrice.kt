/*
 * Holds two flags, a method string and a quantity, mapped to JSON by @SerializedName and marked
 * Serializable for Java serialization; equals, hashCode and toString cover all four fields.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * khFlag and quantity are var. Changing either one after the object is used as a HashMap key or
 * HashSet element changes its hashCode, and the collection can then no longer find it.
 */
class PlatformPrice (
    @SerializedName("gelclothFlag")
    val gelclothFlag: Boolean,
    @SerializedName("khFlag")
    var khFlag: Boolean,
    @SerializedName("method")
    val method: String,
    @SerializedName("quantity")
    var quantity: Int
): Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformPrice) return false

        if (gelclothFlag != other.gelclothFlag) return false
        if (khFlag != other.khFlag) return false
        if (method != other.method) return false
        if (quantity != other.quantity) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (gelclothFlag) 1 else 0
        result = 31 * result + (if (khFlag) 1 else 0)
        result = 31 * result + method.hashCode()
        result = 31 * result + quantity
        return result
    }

    override fun toString(): String {
        return "PlatformPriceBean(gelclothFlag=$gelclothFlag, khFlag=$khFlag, method=$method, quantity=$quantity)"
    }
}
