/*
 * Holds one order in the shape of its JSON, with Gson filling each constructor parameter from the
 * key named in its @SerializedName, and the nested Address, MasterInfo and OrderDetails classes
 * taking the matching sub-objects. Every field is a val, so an instance does not change after
 * construction. equals, hashCode and toString are written out by hand over every field, and the
 * outer versions call into the nested ones. As a result, two orders compare equal only when their
 * addresses, master info and details also match field by field.
 */
package com.galnotia.user.bean

import com.google.gson.annotations.SerializedName

/**
 * Only address, employmentType, orderAmount, orderNum, orderType, specification and workHours can
 * be read from outside. The private fields are still filled by Gson and take part in equals,
 * hashCode and toString.
 */
class LatelyOrder (
    @SerializedName("address")
    val address: List<Address>,
    @SerializedName("amountDetails")
    private val amountDetails: List<*>,
    @SerializedName("createTime")
    private val createTime: String,
    @SerializedName("distance")
    private val distance: String,
    @SerializedName("employmentType")
    val employmentType: String,
    @SerializedName("evaluateFlag")
    private val evaluateFlag: Boolean,
    @SerializedName("invoicingFlag")
    private val invoicingFlag: Boolean,
    @SerializedName("masterInfo")
    private val masterInfo: MasterInfo,
    @SerializedName("masterType")
    private val masterType: String,
    @SerializedName("orderAmount")
    val orderAmount: Double,
    @SerializedName("orderBelongs")
    private val orderBelongs: String,
    @SerializedName("orderDetails")
    private val orderDetails: OrderDetails,
    @SerializedName("orderLogs")
    private val orderLogs: List<*>,
    @SerializedName("orderNum")
    val orderNum: String,
    @SerializedName("orderStatus")
    private val orderStatus: String,
    @SerializedName("orderTakerBy")
    private val orderTakerBy: Int,
    @SerializedName("orderType")
    val orderType: String,
    @SerializedName("outletsInfoId")
    private val outletsInfoId: Int,
    @SerializedName("outletsName")
    private val outletsName: String,
    @SerializedName("paymentFlag")
    private val paymentFlag: Boolean,
    @SerializedName("pricingModelType")
    private val pricingModelType: String,
    @SerializedName("score")
    private val score: Int,
    @SerializedName("specification")
    val specification: String,
    @SerializedName("teamId")
    private val teamId: Int,
    @SerializedName("workHours")
    val workHours: String
) {

    // One address entry of an order; the outer address list holds these in JSON array order.
    class Address (
        @SerializedName("address")
        val address: String,
        @SerializedName("contactName")
        private val contactName: String,
        @SerializedName("detailedAddress")
        val detailedAddress: String,
        @SerializedName("latitude")
        private val latitude: String,
        @SerializedName("longitude")
        private val longitude: String,
        @SerializedName("phone")
        private val phone: String
    ){

        /**
         * Prints every field, phone and coordinates included, under the label Addres.
         */
        override fun toString(): String {
            return "Addres(address=$address, contactName=$contactName, detailedAddress=$detailedAddress, latitude=$latitude, longitude=$longitude, phone=$phone)"
        }

        /**
         * Two addresses are equal only when all six strings match by String.equals, so a
         * difference in capitalisation or spacing makes them unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Address) return false

            if (address != other.address) return false
            if (contactName != other.contactName) return false
            if (detailedAddress != other.detailedAddress) return false
            if (latitude != other.latitude) return false
            if (longitude != other.longitude) return false
            if (phone != other.phone) return false

            return true
        }

        /**
         * Folds the six string hashes with the multiply-by-31 step; Int arithmetic wraps on
         * overflow without error. Equal addresses give equal hashes because the same six fields
         * feed both methods.
         */
        override fun hashCode(): Int {
            var result = address.hashCode()
            result = 31 * result + contactName.hashCode()
            result = 31 * result + detailedAddress.hashCode()
            result = 31 * result + latitude.hashCode()
            result = 31 * result + longitude.hashCode()
            result = 31 * result + phone.hashCode()
            return result
        }
    }

    // Details of the master attached to an order; all fields are private, so outside code sees
    // them only through toString and equality.
    class MasterInfo (
        @SerializedName("masterName")
        private val masterName: String,
        @SerializedName("masterPicture")
        private val masterPicture: String,
        @SerializedName("orderCount")
        private val orderCount: Int,
        @SerializedName("phone")
        private val phone: String,
        @SerializedName("positiveReviewRate")
        private val positiveReviewRate: Int,
        @SerializedName("score")
        private val score: Int
    ) {

        override fun toString(): String {
            return "MasterInfo(masterName=$masterName, masterPicture=$masterPicture, orderCount=$orderCount, phone=$phone, positiveReviewRate=$positiveReviewRate, score=$score)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MasterInfo) return false

            if (masterName != other.masterName) return false
            if (masterPicture != other.masterPicture) return false
            if (orderCount != other.orderCount) return false
            if (phone != other.phone) return false
            if (positiveReviewRate != other.positiveReviewRate) return false
            if (score != other.score) return false

            return true
        }

        override fun hashCode(): Int {
            var result = masterName.hashCode()
            result = 31 * result + masterPicture.hashCode()
            // Int fields such as orderCount are added as they are, not hashed: if result is 10
            // before this line and orderCount is 5, it becomes 31*10+5 = 315.
            result = 31 * result + orderCount
            result = 31 * result + phone.hashCode()
            result = 31 * result + positiveReviewRate
            result = 31 * result + score
            return result
        }
    }

    // Free-text content and remark of the order, both private.
    class OrderDetails (
        @SerializedName("content")
        private val content: String,
        @SerializedName("remark")
        private val remark: String
    ) {


        override fun toString(): String {
            return "OrderDetails(content=$content, remark=$remark)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OrderDetails) return false

            if (content != other.content) return false
            if (remark != other.remark) return false

            return true
        }

        /**
         * For content "a" and remark "b" this gives 31*97+98 = 3105, since a one-letter string
         * hashes to its character code.
         */
        override fun hashCode(): Int {
            var result = content.hashCode()
            result = 31 * result + remark.hashCode()
            return result
        }
    }

    // Compares all 25 top-level fields in declaration order and returns false at the first
    // difference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LatelyOrder) return false

        // List equality goes element by element, in order, through Address.equals, so the same
        // addresses in another order make two orders unequal.
        if (address != other.address) return false
        // amountDetails and orderLogs are untyped lists; their elements compare with the equals of
        // whatever runtime objects they hold.
        if (amountDetails != other.amountDetails) return false
        if (createTime != other.createTime) return false
        if (distance != other.distance) return false
        if (employmentType != other.employmentType) return false
        if (evaluateFlag != other.evaluateFlag) return false
        if (invoicingFlag != other.invoicingFlag) return false
        // Delegates to MasterInfo.equals, and orderDetails below delegates to OrderDetails.equals,
        // so a change in any nested field breaks equality.
        if (masterInfo != other.masterInfo) return false
        if (masterType != other.masterType) return false
        if (orderAmount != other.orderAmount) return false
        if (orderBelongs != other.orderBelongs) return false
        if (orderDetails != other.orderDetails) return false
        if (orderLogs != other.orderLogs) return false
        if (orderNum != other.orderNum) return false
        if (orderStatus != other.orderStatus) return false
        if (orderTakerBy != other.orderTakerBy) return false
        if (orderType != other.orderType) return false
        if (outletsInfoId != other.outletsInfoId) return false
        if (outletsName != other.outletsName) return false
        if (paymentFlag != other.paymentFlag) return false
        if (pricingModelType != other.pricingModelType) return false
        if (score != other.score) return false
        if (specification != other.specification) return false
        if (teamId != other.teamId) return false
        if (workHours != other.workHours) return false

        return true
    }

    // Uses the same 25 fields as equals, which keeps equal orders at equal hashes. Any field added
    // to one method has to be added to the other.
    override fun hashCode(): Int {
        var result = address.hashCode()
        result = 31 * result + amountDetails.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + distance.hashCode()
        result = 31 * result + employmentType.hashCode()
        // A Boolean counts as 1 for true and 0 for false: with result 2 and evaluateFlag true,
        // this step gives 31*2+1 = 63.
        result = 31 * result + (if (evaluateFlag) 1 else 0)
        result = 31 * result + (if (invoicingFlag) 1 else 0)
        result = 31 * result + masterInfo.hashCode()
        result = 31 * result + masterType.hashCode()
        // Double.hashCode mixes the upper and lower 32 bits of the value's bit pattern.
        result = 31 * result + orderAmount.hashCode()
        result = 31 * result + orderBelongs.hashCode()
        result = 31 * result + orderDetails.hashCode()
        result = 31 * result + orderLogs.hashCode()
        result = 31 * result + orderNum.hashCode()
        result = 31 * result + orderStatus.hashCode()
        result = 31 * result + orderTakerBy
        result = 31 * result + orderType.hashCode()
        result = 31 * result + outletsInfoId
        result = 31 * result + outletsName.hashCode()
        result = 31 * result + (if (paymentFlag) 1 else 0)
        result = 31 * result + pricingModelType.hashCode()
        result = 31 * result + score
        result = 31 * result + specification.hashCode()
        result = 31 * result + teamId
        result = 31 * result + workHours.hashCode()
        return result
    }

    // Nests the toString output of the address list, masterInfo and orderDetails, and prints under
    // the label LatelyOrderBean.
    override fun toString(): String {
        return "LatelyOrderBean(address=$address, amountDetails=$amountDetails, createTime=$createTime, distance=$distance, employmentType=$employmentType, evaluateFlag=$evaluateFlag, invoicingFlag=$invoicingFlag, masterInfo=$masterInfo, masterType=$masterType, orderAmount=$orderAmount, orderBelongs=$orderBelongs, orderDetails=$orderDetails, orderLogs=$orderLogs, orderNum=$orderNum, orderStatus=$orderStatus, orderTakerBy=$orderTakerBy, orderType=$orderType, outletsInfoId=$outletsInfoId, outletsName=$outletsName, paymentFlag=$paymentFlag, pricingModelType=$pricingModelType, score=$score, specification=$specification, teamId=$teamId, workHours=$workHours)"
    }
}
