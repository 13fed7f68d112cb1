/*
 * Holds one order evaluation read by Gson: overall score, comment and review date plus a list of
 * per-option ratings, each option carrying an orderEvaluateId.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * score is a String, so numeric use needs parsing, and the options ArrayList is shared by
 * reference with any copy() of the bean.
 */
data class WorkOrderEvaluateBean(
    @SerializedName("evaluateRatingOptionList")
    val evaluateRatingOptionList: ArrayList<EvaluateRatingOption>,
    @SerializedName("mobilePhone")
    val mobilePhone: String,
    @SerializedName("orderNum")
    val orderNum: String,
    @SerializedName("ratingComment")
    val ratingComment: String,
    @SerializedName("reviewDate")
    val reviewDate: String,
    @SerializedName("score")
    val score: String,
    @SerializedName("userId")
    val userId: String
) {
    /**
     * Every field here, even id, deleted and version, is a String, unlike the Int used for those
     * keys in the other beans, and this class is not Serializable.
     */
    data class EvaluateRatingOption(
        @SerializedName("content")
        val content: String,
        @SerializedName("createTime")
        val createTime: String,
        @SerializedName("createUserId")
        val createUserId: String,
        @SerializedName("deleted")
        val deleted: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("orderEvaluateId")
        val orderEvaluateId: String,
        @SerializedName("ratingOption")
        val ratingOption: String,
        @SerializedName("ratingValue")
        val ratingValue: String,
        @SerializedName("updateTime")
        val updateTime: String,
        @SerializedName("updateUserId")
        val updateUserId: String,
        @SerializedName("version")
        val version: String
    )
}
