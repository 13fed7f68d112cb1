/*
 * Holds a name and price string mapped by Gson keys.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

data class SpecPriceBean(
   @SerializedName("address") val name: String,
   @SerializedName("amountDetails") val price: String
)
