/*
 * Describes a work type with its employment types and, under each one, its specifications, all
 * decoded by Gson from the JSON keys named in @SerializedName. Every level implements
 * java.io.Serializable, so the whole tree can be written with Java serialization, for example into
 * an Android Bundle. The ArrayList fields are serializable themselves, which keeps that working.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Adding a field whose type is not Serializable would make writing an instance throw
 * NotSerializableException.
 */
data class WorkTypeCacheBean(
    @SerializedName("description")
    private val description: String,
    @SerializedName("employmentTypeResponses")
    val employmentTypeResponses: ArrayList<EmploymentTypeResponse>,
    @SerializedName("id")
    private val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("type")
    val type: String
) : Serializable {
    /**
     * selectedTag is a private val, so it holds only the value parsed or passed in and cannot be
     * changed after construction; recording a different selection needs copy().
     */
    data class EmploymentTypeResponse(
        @SerializedName("description")
        private val description: String,
        @SerializedName("icon")
        val icon: String,
        @SerializedName("id")
        private val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("orderTypeId")
        private val orderTypeId: Int,
        @SerializedName("specifications")
        val specifications: ArrayList<Specification>,
        @SerializedName("type")
        val type: String,
        @SerializedName("selectedTag")
        private val selectedTag: Boolean
    ) : Serializable {
        /**
         * Each specification carries a selectIcon and notSelectIcon pair, both public strings.
         */
        data class Specification(
            @SerializedName("createTime")
            private val createTime: String,
            @SerializedName("createUserId")
            private val createUserId: String,
            @SerializedName("deleted")
            private val deleted: Int,
            @SerializedName("description")
            private val description: String,
            @SerializedName("employmentTypeId")
            private val employmentTypeId: Int,
            @SerializedName("id")
            val id: Int,
            @SerializedName("name")
            val name: String,
            @SerializedName("notSelectIcon")
            val notSelectIcon: String,
            @SerializedName("selectIcon")
            val selectIcon: String,
            @SerializedName("type")
            val type: String,
            @SerializedName("updateTime")
            private val updateTime: String,
            @SerializedName("updateUserId")
            private val updateUserId: String,
            @SerializedName("version")
            private val version: Int
        ) : Serializable
    }
}
