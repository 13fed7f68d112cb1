/*
 * Builds the day, hour and minute choices for a time picker off the main thread and hands them
 * back on it. loadData starts a background task that runs buildData. buildData fills a list with a
 * fixed leading entry that has one empty hour and one empty minute, then 30 days starting today,
 * each with hour items that carry 00 and 30 minute items. It then posts deliver to the main
 * looper, which calls the listener there, as its annotation requires.
 */
package com.galnotia.user.widget.datetime.loader

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galnotia.user.widget.datetime.callback.OnDataLoadedListener
import com.galnotia.user.widget.datetime.model.DayEntity
import com.galnotia.user.widget.datetime.model.HourEntity
import com.galnotia.user.widget.datetime.model.MinuteEntity
import java.util.Calendar
import java.util.concurrent.Executors

class DateTimeDataLoader(private val context: Context) {

    /**
     * Returns at once; the receiver is called later with a non-null list, since deliver is only
     * reached from buildData.
     */
    fun loadData(receiver: OnDataLoadedListener) {
        // Each call creates its own single-thread executor, so overlapping calls build separate
        // lists.
        Executors.newSingleThreadExecutor().execute { buildData(receiver) }
    }

    companion object {

        private fun buildData(receiver: OnDataLoadedListener) {
            val dateList = ArrayList<DayEntity>()
            // 第一项为“现在下单”，时、分为空
            val currentTime = DayEntity()
            currentTime.text = "现在下单"
            val minuteEntity = MinuteEntity()
            minuteEntity.text = ""
            val minuteList = ArrayList<MinuteEntity>()
            minuteList.add(minuteEntity)
            val hour = HourEntity()
            hour.text = ""
            hour.minutes = minuteList
            val hours = ArrayList<HourEntity>()
            hours.add(hour)
            currentTime.hours = hours

            // The fixed entry sits at index 0, so loop day i lands at index i.
            dateList.add(currentTime)
            // hourNow is read once, before the loop moves the calendar, so it reflects the current
            // hour.
            val calendar = Calendar.getInstance()
            val hourNow = calendar[Calendar.HOUR_OF_DAY]
            // The calendar is shared across iterations: i == 1 adds zero days, and each later i
            // adds one, so i = 30 is today plus 29. Calendar.add rolls the month and year over.
            for (i in 1..30) {
                // 新建一个日期对象
                val day = DayEntity()
                if (i == 1) {
                    calendar.add(Calendar.DAY_OF_MONTH, 0)
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
                val year = calendar[Calendar.YEAR]
                val month = calendar[Calendar.MONTH] + 1
                val date = calendar[Calendar.DAY_OF_MONTH]
                // Month and day are zero-padded to two digits, e.g. month 3 and day 7 give
                // year-03-07, while month 11 and day 7 give year-11-07.
                if (month < 10 && date < 10) {
                    day.text = "$year-" + "0" + month + "-" + "0" + date
                } else if (month < 10) {
                    day.text = "$year-" + "0" + month + "-" + date
                } else if (date < 10) {
                    day.text = "$year-$month-" + "0" + date
                } else {
                    day.text = "$year-$month-$date"
                }
                val dayHours = ArrayList<HourEntity>()
                // 第一天只列出当前小时之后的整点
                if (i == 1) {
                    for (j in hourNow + 1..23) {
                        // 新建一个时间对象
                        val hourItem = HourEntity()
                        // Single-digit hours get a leading zero: 7 becomes "07时" and 15 becomes
                        // "15时".
                        if (j < 10) {
                            hourItem.text = "0" + j + "时"
                        } else {
                            hourItem.text = j.toString() + "时"
                        }
                        val hourMinutes = ArrayList<MinuteEntity>()
                        // 每小时提供00分和30分两个选项
                        for (k in 0..1) {
                            val minute = MinuteEntity()
                            if (k == 0) {
                                minute.text = "00分"
                            } else {
                                minute.text = "30分"
                            }
                            hourMinutes.add(minute)
                        }
                        hourItem.minutes = hourMinutes
                        dayHours.add(hourItem)
                    }
                } else {
                    // Every later day lists all 24 hours, so it holds 48 minute items.
                    for (j in 0..23) {
                        // 新建一个时间对象
                        val hourItem = HourEntity()
                        if (j < 10) {
                            hourItem.text = "0" + j + "时"
                        } else {
                            hourItem.text = j.toString() + "时"
                        }
                        val hourMinutes = ArrayList<MinuteEntity>()
                        // 每小时提供00分和30分两个选项
                        for (k in 0..1) {
                            val minute = MinuteEntity()
                            if (k == 0) {
                                minute.text = "00分"
                            } else {
                                minute.text = "30分"
                            }
                            hourMinutes.add(minute)
                        }
                        hourItem.minutes = hourMinutes
                        dayHours.add(hourItem)
                    }

                }
                day.hours = dayHours
                dateList.add(day)
            }
            // The list is complete before posting, and the worker does not touch it afterwards, so
            // the main thread reads a finished list.
            Handler(Looper.getMainLooper()).post { deliver(receiver, dateList) }
        }

        private fun deliver(
            receiver: OnDataLoadedListener,
            list: ArrayList<DayEntity>?
        ) {
            receiver.onDataLoaded(list)
        }
    }
}
