/*
 * Maps a paged JSON payload onto nested data classes through Gson, with paging counters and a
 * records array at the top and each Record holding an id and its TeamInfo list. Every property is
 * val, so changing one, such as isSelect, needs copy().
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * orders is List<*>, so Gson reads its elements as generic JSON values: objects become maps and
 * numbers become Double.
 */
data class CommonMasterListBean(
    @SerializedName("countId")
    val countId: String,
    @SerializedName("current")
    val current: Int,
    @SerializedName("maxLimit")
    val maxLimit: Int,
    @SerializedName("optimizeCountSql")
    val optimizeCountSql: Boolean,
    @SerializedName("optimizeJoinOfCountSql")
    val optimizeJoinOfCountSql: Boolean,
    @SerializedName("orders")
    val orders: List<*>,
    @SerializedName("pages")
    val pages: Int,
    @SerializedName("records")
    val records: ArrayList<Record>,
    @SerializedName("searchCount")
    val searchCount: Boolean,
    @SerializedName("size")
    val size: Int,
    @SerializedName("total")
    val total: Int
) {

    data class Record(
        @SerializedName("id")
        val id: Int,
        @SerializedName("teamInfoList")
        val teamInfoList: ArrayList<TeamInfo>
    ) {
        /**
         * Gson fills these fields without calling this constructor, so a key missing from the JSON
         * leaves a String null and a number or Boolean at zero or false.
         */
        data class TeamInfo(
            @SerializedName("avatar")
            val avatar: String,
            @SerializedName("insuranceStatus")
            val insuranceStatus: String,
            @SerializedName("masterTeamInfoDetails")
            val masterTeamInfoDetails: List<*>,
            @SerializedName("personal")
            val personal: Boolean,
            @SerializedName("phoneNum")
            val phoneNum: String,
            @SerializedName("role")
            val role: String,
            @SerializedName("score")
            val score: Double,
            @SerializedName("teamId")
            val teamId: Int,
            @SerializedName("teamLeaderId")
            val teamLeaderId: Int,
            @SerializedName("teamName")
            val teamName: String,
            @SerializedName("isSelect")
            val isSelect: Boolean
        )
    }
}
