/*
 * Holds an amount, a response string, and a status code with its name, read from JSON via
 * @SerializedName. Only transStat can be read from outside, and equals, hashCode and toString use
 * all four fields.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

class QueryPayResult (
    @SerializedName("amount")
    private val amount: Double,
    @SerializedName("paymentResponse")
    private val paymentResponse: String,
    @SerializedName("transStat")
    val transStat: String,
    @SerializedName("transStatName")
    private val transStatName: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QueryPayResult) return false

        if (amount != other.amount) return false
        if (paymentResponse != other.paymentResponse) return false
        if (transStat != other.transStat) return false
        if (transStatName != other.transStatName) return false

        return true
    }

    override fun hashCode(): Int {
        // amount contributes Double.hashCode of its bit pattern, which is then folded with the
        // three string hashes using the 31 multiplier.
        var result = amount.hashCode()
        result = 31 * result + paymentResponse.hashCode()
        result = 31 * result + transStat.hashCode()
        result = 31 * result + transStatName.hashCode()
        return result
    }

    override fun toString(): String {
        return "QueryPayResultBean(amount=$amount, paymentResponse=$paymentResponse, transStat=$transStat, transStatName=$transStatName)"
    }

}
