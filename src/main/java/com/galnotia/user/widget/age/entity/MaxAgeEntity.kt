/*
 * End-age row for the picker; reading unset children stores and returns an empty list, and only
 * this class can assign it.
 */
package com.galnotia.user.widget.age.entity

import java.util.ArrayList

class MaxAgeEntity : TextEntity() {
    var children: List<MaxAgeEntity>? = null
        get() {
            if(field == null){
                field = ArrayList()
            }
            return field
        }
        private set

}
