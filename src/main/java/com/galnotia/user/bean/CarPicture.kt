/*
 * Pairs a picture name with its URL for Gson; only name can be reassigned, and both default to
 * empty.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

data class CarPicture(
    @SerializedName("name") var name: String = "",
    @SerializedName("url") val url: String = ""
) {
    override fun toString(): String {
        return "CarPictureBean(name=$name, url=$url)"
    }
}
