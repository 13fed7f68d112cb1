/*
 * Holds one Gson-mapped name string and one data string.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

data class OrderDetailsItemBean(
    @SerializedName("name")
    val name: String,
    @SerializedName("data")
    val data: String
)
