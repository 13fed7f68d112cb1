/*
 * Feeds the nested day, hour and minute lists into three linked wheels through the wheel picker's
 * LinkageProvider. The second wheel's data is the chosen day's hours, and the third wheel's data
 * is the chosen hour's minutes. The find methods map a value to an index in the same way: first an
 * entity compared by its text, then an exact text match, then a substring match, with the first
 * hit winning and -1 if none. mode, compared against PickerModeType values, decides which wheels
 * are shown.
 */
package com.galnotia.user.widget.datetime.loader

import com.galnotia.user.widget.datetime.model.DayEntity
import com.galnotia.user.widget.datetime.model.HourEntity
import com.galnotia.user.widget.datetime.model.MinuteEntity
import com.galnotia.user.widget.address.AddressDataProvider.PickerModeType
import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider

class LinkageDataProvider(
    private val days: ArrayList<DayEntity>,
    private val mode: Int
) : LinkageProvider {


    /**
     * Returns the backing list itself, so changes to days show in the wheel.
     */
    override fun provideFirstData(): List<DayEntity> {
        return days
    }

    /**
     * An earlier item containing the search text wins over a later exact match, because both
     * checks run on each element before moving on.
     */
    override fun findFirstIndex(firstValue: Any): Int {
        if (firstValue is DayEntity) {
            return days.indexOf(firstValue)
        }
        for (i in days.indices) {
            val entity = days[i]
            if (entity.text == firstValue.toString()) {
                return i
            }
            if (entity.text != null && entity.text!!.contains(firstValue.toString())) {
                return i
            }
        }
        return -1
    }

    /**
     * firstIndex must be -1 or a valid index; -1 falls back to the first day, and larger values
     * are not range-checked.
     */
    override fun linkageSecondData(firstIndex: Int): List<HourEntity> {
        var dayIndex = firstIndex
        if (days.isEmpty()) {
            return ArrayList()
        }
        if (dayIndex == -1) {
            dayIndex = 0
        }
        // The DayEntity hours getter never returns null, so this !! does not throw.
        return days[dayIndex].hours!!
    }

    /**
     * Searches the hours of day firstIndex with the same matching rules as findFirstIndex.
     */
    override fun findSecondIndex(firstIndex: Int, secondValue: Any): Int {
        val list = linkageSecondData(firstIndex)
        if (secondValue is HourEntity) {
            return list.indexOf(secondValue)
        }
        // Example: on a full day, searching "1" matches no text exactly, but "01时" contains it, so
        // index 1 is returned before "10时" is reached.
        for (j in list.indices) {
            val entity = list[j]
            if (entity.text == secondValue.toString()) {
                return j
            }
            if (entity.text != null && entity.text!!.contains(secondValue.toString())) {
                return j
            }

        }
        return -1
    }

    /**
     * The third (minute) wheel shows in full or last-two-wheels mode; the first (day) wheel shows
     * in full or first-two-wheels mode.
     */
    override fun thirdLevelVisible(): Boolean {
        return mode == PickerModeType.fullMode() || mode == PickerModeType.lastTwoWheelsMode()
    }


    /**
     * Yields an empty list when the chosen day has no hours, as with today at 23:xx.
     */
    override fun linkageThirdData(firstIndex: Int, secondIndex: Int): List<MinuteEntity> {
        var hourIndex = secondIndex
        val list = linkageSecondData(firstIndex)
        if (list.isEmpty()) {
            return ArrayList()
        }
        // -1 picks the first hour, matching linkageSecondData's fallback for days.
        if (hourIndex == -1) {
            hourIndex = 0
        }
        // The HourEntity minutes getter never returns null.
        return list[hourIndex].minutes!!
    }

    override fun firstLevelVisible(): Boolean {
        return mode == PickerModeType.fullMode() || mode == PickerModeType.firstTwoWheelsMode()
    }

    /**
     * Example: thirdValue "30" is not equal to "30分" but is contained in it, so index 1 is
     * returned.
     */
    override fun findThirdIndex(firstIndex: Int, secondIndex: Int, thirdValue: Any): Int {
        val list = linkageThirdData(firstIndex, secondIndex)
        if (thirdValue is MinuteEntity) {
            return list.indexOf(thirdValue)
        }
        for (j in list.indices) {
            val entity = list[j]
            if (entity.text == thirdValue.toString()) {
                return j
            }
            if (entity.text != null && entity.text!!.contains(thirdValue.toString())) {
                return j
            }
        }
        return -1
    }


}
