/*
 * Turns Date values and epoch-millisecond timestamps into text: formatTimestamp and formatNow both
 * go through formatDate with the year-month-day hour:minute:second pattern, in the default locale
 * and time zone.
 */
package com.galnotia.user.utils

import java.text.SimpleDateFormat
import java.util.Date

object DateFormatUtils {


    private val empty = ""

    /**
     * 国内日期格式
     */
    private val datePattern = "yyyy-MM-dd"

    /**日期时间格式*/
    private val dateTimePattern = "yyyy-MM-dd HH:mm:ss"

    /**完整日期时间格式*/
    private val fullDateTimePattern = "yyyy-MM-dd HH:mm:ss"


    /**KB*/
    private const val kilobyte = 1024.0
    /**MB*/
    private const val megabyte = kilobyte * 1024
    /**GB*/
    private const val gigabyte = megabyte * 1024

    /**
     * Builds a new SimpleDateFormat on every call, so no formatter instance is shared between
     * threads.
     */
    fun formatDate(date: Date, pattern: String): String {
        val sdf = SimpleDateFormat(pattern)
        return sdf.format(date)
    }

    /** time的格式 */
    private val timeFormat = SimpleDateFormat("HH:mm")

    fun formatTimestamp(timestamp: Long): String {
        return formatDate(Date(timestamp), dateTimePattern)
    }

    fun formatNow() = formatDate(Date(), dateTimePattern)
}
