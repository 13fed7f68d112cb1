/*
 * Holds the user profile parsed by Gson, with a nested ClientImInfo for account id, token and
 * client id; both classes implement Serializable, so the whole object graph can go through Java
 * serialization.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is var, and a data class derives equals and hashCode from them, so changing a
 * field after using the object as a map key or set element breaks later lookups.
 */
data class UserInfoBean(
    @SerializedName("address")
    var address: String,
    @SerializedName("age")
    var age: Int,
    @SerializedName("amount")
    var amount: Double,
    @SerializedName("avatar")
    var avatar: String,
    @SerializedName("certificationStatus")
    var certificationStatus: Boolean,
    @SerializedName("cityCode")
    var cityCode: String,
    @SerializedName("districtCode")
    var districtCode: String,
    @SerializedName("gender")
    var gender: Boolean,
    @SerializedName("id")
    var id: Int,
    @SerializedName("insuranceStatus")
    var insuranceStatus: String,
    @SerializedName("memberStatus")
    var memberStatus: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("nickName")
    var nickName: String,
    @SerializedName("phoneNo")
    var phoneNo: String,
    @SerializedName("provinceCode")
    var provinceCode: String,
    @SerializedName("registrationTime")
    var registrationTime: String,
    @SerializedName("riskControlStatus")
    var riskControlStatus: String,
    @SerializedName("status")
    var status: Boolean,
    @SerializedName("workType")
    var workType: String,
    @SerializedName("payPwd")
    var payPwd: String,
    @SerializedName("clientImInfo")
    var clientImInfo: ClientImInfo
) : Serializable {
    /**
     * Must stay Serializable because it is a field of UserInfoBean and serializing the parent
     * fails on a non-serializable field; only name and avatar accept null.
     */
    data class ClientImInfo(
        @SerializedName("id")
        var id: String,
        @SerializedName("accountId")
        var accountId: String,
        @SerializedName("name")
        var name: String?,
        @SerializedName("token")
        var token: String,
        @SerializedName("avatar")
        var avatar: String?,
        @SerializedName("clientId")
        var clientId: String
    ) : Serializable
}
