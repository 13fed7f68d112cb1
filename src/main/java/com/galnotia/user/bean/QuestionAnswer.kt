/*
 * Holds one question-and-answer entry from JSON, with Gson filling each field from its
 * @SerializedName key. question, answer, faqType and id are public, and the rest are private. The
 * class is Serializable for Java serialization, and equals, hashCode and toString cover all 14
 * fields.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The fields typed Any (createTime, createUserId, title, updateTime, updateUserId, userType) hold
 * whatever object Gson builds for the JSON value, so their runtime type follows the response. Java
 * serialization of this object succeeds only if those runtime objects are Serializable as well.
 */
class QuestionAnswer(
    @SerializedName("answer")
    val answer: String,
    @SerializedName("createTime")
    private val createTime: Any,
    @SerializedName("createUserId")
    private val createUserId: Any,
    @SerializedName("deleted")
    private val deleted: String,
    @SerializedName("faqType")
    val faqType: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("level")
    private val level: String,
    @SerializedName("parentId")
    private val parentId: String,
    @SerializedName("question")
    val question: String,
    @SerializedName("title")
    private val title: Any,
    @SerializedName("updateTime")
    private val updateTime: Any,
    @SerializedName("updateUserId")
    private val updateUserId: Any,
    @SerializedName("userType")
    private val userType: Any,
    @SerializedName("version")
    private val version: String
): Serializable {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuestionAnswer) return false

        if (answer != other.answer) return false
        // For the Any fields, equality comes from the runtime class's equals, so a number and a
        // string with the same text compare unequal.
        if (createTime != other.createTime) return false
        if (createUserId != other.createUserId) return false
        if (deleted != other.deleted) return false
        if (faqType != other.faqType) return false
        if (id != other.id) return false
        if (level != other.level) return false
        if (parentId != other.parentId) return false
        if (question != other.question) return false
        if (title != other.title) return false
        if (updateTime != other.updateTime) return false
        if (updateUserId != other.updateUserId) return false
        if (userType != other.userType) return false
        if (version != other.version) return false

        return true
    }

    /**
     * The Any fields hash by their runtime class, so the result agrees with equals as long as
     * those classes keep their own equals and hashCode consistent.
     */
    override fun hashCode(): Int {
        var result = answer.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + createUserId.hashCode()
        result = 31 * result + deleted.hashCode()
        result = 31 * result + faqType.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + level.hashCode()
        result = 31 * result + parentId.hashCode()
        result = 31 * result + question.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + updateUserId.hashCode()
        result = 31 * result + userType.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuestionAnswerBean(answer=$answer, createTime=$createTime, createUserId=$createUserId, deleted=$deleted, faqType=$faqType, id=$id, level=$level, parentId=$parentId, question=$question, title=$title, updateTime=$updateTime, updateUserId=$updateUserId, userType=$userType, version=$version)"
    }

}
