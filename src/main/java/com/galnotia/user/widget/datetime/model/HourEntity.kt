/*
 * Hour item whose minute list is replaced by an empty one when read as null, so reads never see
 * null.
 */
package com.galnotia.user.widget.datetime.model

class HourEntity : TimeEntity() {
    var minutes: List<MinuteEntity>? = null
        get() {
            if (field == null) {
                field = ArrayList()
            }
            return field
        }
        set(minutes) {
            field = minutes
        }
}
