package com.galnotia.user.widget.address.model

import com.github.gzuliyujiang.wheelview.contract.TextProvider
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A province, city or district with its administrative code; children holds the next level and is
 * null for districts.
 */
data class AreaItem(
    @SerializedName("code")
    val code: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("children")
    val children: List<AreaItem>?
) : TextProvider, Serializable {

    override fun provideText(): String {
        return name
    }
}
