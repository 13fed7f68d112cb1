/*
 * Day item whose hour list is created empty on first read, so reads never return null.
 */
package com.galnotia.user.widget.datetime.model

class DayEntity : TimeEntity() {
    var hours: List<HourEntity>? = null
        get() {
            if (field == null) {
                field = ArrayList()
            }
            return field
        }
        set(hours) {
            field = hours
        }
}
