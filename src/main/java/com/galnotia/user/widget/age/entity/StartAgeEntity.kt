/*
 * Start-age row whose children hold the end ages offered for it; reading unset children yields an
 * empty list.
 */
package com.galnotia.user.widget.age.entity

import java.util.ArrayList

class StartAgeEntity : TextEntity() {
    var children: List<MaxAgeEntity>? = null
        get() {
            if (field == null) {
                field = ArrayList()
            }
            return field
        }
}
