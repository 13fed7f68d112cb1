/*
 * Holds one page of transaction records from a paged JSON response, with Gson filling each field
 * from the key in its @SerializedName. Besides the records, it carries the paging numbers current,
 * pages, size and total and several count-query flags, all private. Outside code can reach only
 * records, and through each TransactionRecord only createTime, description and transactionAmount.
 * equals, hashCode and toString run over every field and call the nested record versions for the
 * list.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * records is an ArrayList, so code holding a page can add or remove records in place. Doing so
 * changes the page's equals and hashCode results.
 */
class PageResult(
    @SerializedName("countId")
    private val countId: String,
    @SerializedName("current")
    private val current: Int,
    @SerializedName("maxLimit")
    private val maxLimit: Int,
    @SerializedName("optimizeCountSql")
    private val optimizeCountSql: Boolean,
    @SerializedName("optimizeJoinOfCountSql")
    private val optimizeJoinOfCountSql: Boolean,
    @SerializedName("orders")
    private val orders: List<*>,
    @SerializedName("pages")
    private val pages: Int,
    @SerializedName("records")
    val records: ArrayList<TransactionRecord>,
    @SerializedName("searchCount")
    private val searchCount: Boolean,
    @SerializedName("size")
    private val size: Int,
    @SerializedName("total")
    private val total: Int
) {

    /**
     * One transaction line. transactionAmount arrives as a String, so any arithmetic on it needs
     * parsing first.
     */
    class TransactionRecord (
        @SerializedName("createTime")
        val createTime: String,
        @SerializedName("createUserId")
        private val createUserId: String,
        @SerializedName("deleted")
        private val deleted: Int,
        @SerializedName("description")
        val description: String,
        @SerializedName("id")
        private val id: Int,
        @SerializedName("payType")
        private val payType: String,
        @SerializedName("referenceId")
        private val referenceId: String,
        @SerializedName("transactionAmount")
        val transactionAmount: String,
        @SerializedName("transactionTime")
        private val transactionTime: String,
        @SerializedName("transactionType")
        private val transactionType: String,
        @SerializedName("updateTime")
        private val updateTime: String,
        @SerializedName("updateUserId")
        private val updateUserId: String,
        @SerializedName("userId")
        private val userId: Int,
        @SerializedName("version")
        private val version: Int
    ) {

        /**
         * Equal only when all 14 fields match, including id, version and deleted.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TransactionRecord) return false

            if (createTime != other.createTime) return false
            if (createUserId != other.createUserId) return false
            if (deleted != other.deleted) return false
            if (description != other.description) return false
            if (id != other.id) return false
            if (payType != other.payType) return false
            if (referenceId != other.referenceId) return false
            if (transactionAmount != other.transactionAmount) return false
            if (transactionTime != other.transactionTime) return false
            if (transactionType != other.transactionType) return false
            if (updateTime != other.updateTime) return false
            if (updateUserId != other.updateUserId) return false
            if (userId != other.userId) return false
            if (version != other.version) return false

            return true
        }

        /**
         * The Int fields deleted, id, userId and version are added directly: result 7 before the
         * id step and id 3 give 31*7+3 = 220.
         */
        override fun hashCode(): Int {
            var result = createTime.hashCode()
            result = 31 * result + createUserId.hashCode()
            result = 31 * result + deleted
            result = 31 * result + description.hashCode()
            result = 31 * result + id
            result = 31 * result + payType.hashCode()
            result = 31 * result + referenceId.hashCode()
            result = 31 * result + transactionAmount.hashCode()
            result = 31 * result + transactionTime.hashCode()
            result = 31 * result + transactionType.hashCode()
            result = 31 * result + updateTime.hashCode()
            result = 31 * result + updateUserId.hashCode()
            result = 31 * result + userId
            result = 31 * result + version
            return result
        }

        /**
         * Printed under the label Record, which is how each element appears inside the page's
         * toString.
         */
        override fun toString(): String {
            return "Record(createTime=$createTime, createUserId=$createUserId, deleted=$deleted, description=$description, id=$id, payType=$payType, referenceId=$referenceId, transactionAmount=$transactionAmount, transactionTime=$transactionTime, transactionType=$transactionType, updateTime=$updateTime, updateUserId=$updateUserId, userId=$userId, version=$version)"
        }
    }

    /**
     * Prints the whole records list through each TransactionRecord.toString under the label
     * IncomeAndExpensesDetailsBean, so the string grows with the page size.
     */
    override fun toString(): String {
        return "IncomeAndExpensesDetailsBean(countId=$countId, current=$current, maxLimit=$maxLimit, optimizeCountSql=$optimizeCountSql, optimizeJoinOfCountSql=$optimizeJoinOfCountSql, orders=$orders, pages=$pages, records=$records, searchCount=$searchCount, size=$size, total=$total)"
    }

    /**
     * Compares the 11 page fields. records equality goes element by element, in list order, via
     * TransactionRecord.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageResult) return false

        if (countId != other.countId) return false
        if (current != other.current) return false
        if (maxLimit != other.maxLimit) return false
        if (optimizeCountSql != other.optimizeCountSql) return false
        if (optimizeJoinOfCountSql != other.optimizeJoinOfCountSql) return false
        // orders is an untyped list; its elements compare by their own runtime equals.
        if (orders != other.orders) return false
        if (pages != other.pages) return false
        if (records != other.records) return false
        if (searchCount != other.searchCount) return false
        if (size != other.size) return false
        if (total != other.total) return false

        return true
    }

    /**
     * Booleans become 1 or 0 and Ints are added as they are. If countId hashes to 10 and current
     * is 1, the first step gives 31*10+1 = 311.
     */
    override fun hashCode(): Int {
        var result = countId.hashCode()
        result = 31 * result + current
        result = 31 * result + maxLimit
        result = 31 * result + (if (optimizeCountSql) 1 else 0)
        result = 31 * result + (if (optimizeJoinOfCountSql) 1 else 0)
        result = 31 * result + orders.hashCode()
        result = 31 * result + pages
        // ArrayList.hashCode folds each record's hashCode in the same 31-based way, so hashing a
        // page hashes every record in it.
        result = 31 * result + records.hashCode()
        result = 31 * result + (if (searchCount) 1 else 0)
        result = 31 * result + size
        result = 31 * result + total
        return result
    }
}
