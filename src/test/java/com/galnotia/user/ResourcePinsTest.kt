/*
 * Robolectric tests over the app's compiled resources. One looks up each listed numeric id and
 * compares its resource type name. The other inflates three layouts through data binding and
 * checks that chosen views, some inside nested bindings, are present.
 */
package com.galnotia.user

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.galnotia.user.databinding.ActivityCouponBinding
import com.galnotia.user.databinding.ActivityCreateOddJobOrderBinding
import com.galnotia.user.databinding.ActivityCustomerServiceCenterBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The numeric resource ids written in the code resolve to resources of their types. */
@RunWith(RobolectricTestRunner::class)
class ResourcePinsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun numericIdsResolveToTheirTypes() {
        // Keyed by the type name that getResourceTypeName returns; a new id goes into the list of
        // its type.
        val pins = mapOf(
            "color" to listOf(0x7f05002d, 0x7f050030, 0x7f05008f, 0x7f05010e, 0x7f05010f),
            "drawable" to listOf(0x7f07008d, 0x7f07008e, 0x7f0700a3, 0x7f0700cf, 0x7f0700eb, 0x7f070136, 0x7f070139, 0x7f070144),
            "layout" to listOf(0x7f0b0036, 0x7f0b00c2, 0x7f0b0106, 0x7f0b0107),
            "id" to listOf(0x7f0800e6, 0x7f0800e8, 0x7f0800f1, 0x7f0800f4, 0x7f0800f9, 0x7f0800fa, 0x7f08013e, 0x7f08015d,
                0x7f08017d, 0x7f080196, 0x7f0801ab, 0x7f0801b7, 0x7f0801d0, 0x7f0801d8, 0x7f0801d9, 0x7f0801df, 0x7f0801e4,
                0x7f0801f4, 0x7f08029c, 0x7f08029f, 0x7f0802a0, 0x7f0802a5, 0x7f0802a7, 0x7f0802ac, 0x7f0802b6, 0x7f0802e5,
                0x7f08030b, 0x7f08034a, 0x7f08034b, 0x7f08039e, 0x7f08039f, 0x7f0803a0, 0x7f0803a1, 0x7f0803bf, 0x7f0803c4,
                0x7f0803c7, 0x7f0803cb, 0x7f0803cc, 0x7f0803d3, 0x7f0803d4, 0x7f0803da, 0x7f0803db, 0x7f0803dd, 0x7f0803de,
                0x7f0803df, 0x7f0803f4, 0x7f0803f5, 0x7f08040d, 0x7f080410, 0x7f080425, 0x7f08044e),
        )
        for ((type, ids) in pins) for (id in ids) {
            // The hex form of the id is the failure message, so a mismatch names the id; an id
            // with no resource at all throws Resources.NotFoundException instead of failing the
            // assert.
            assertEquals(Integer.toHexString(id), type, app.resources.getResourceTypeName(id))
        }
        // One layout id is also checked by its entry name, so an id that points at another layout
        // is caught too.
        assertEquals("activity_my_wallet", app.resources.getResourceEntryName(0x7f0b0036))
    }

    @Test
    fun givenBindingsFindTheirPinnedViews() {
        val inflater = LayoutInflater.from(app)
        // Inflated with no parent and not attached, since the views only need to exist, not be
        // laid out.
        val coupon = DataBindingUtil.inflate<ActivityCouponBinding>(inflater, R.layout.activity_coupon, null, false)
        assertNotNull(coupon.recyclerView); assertNotNull(coupon.layoutNoData.rootContainer)
        val oddJob = DataBindingUtil.inflate<ActivityCreateOddJobOrderBinding>(inflater, R.layout.activity_create_odd_job_order, null, false)
        assertNotNull(oddJob.tvSubmit); assertNotNull(oddJob.rvPhoto)
        val service = DataBindingUtil.inflate<ActivityCustomerServiceCenterBinding>(inflater, R.layout.activity_customer_service_center, null, false)
        assertNotNull(service.titleCommonNotBg.titleText); assertNotNull(service.commonQuestionRecycler)
    }
}
