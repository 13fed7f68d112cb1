package com.galnotia.user.widget.age.picker

import com.galnotia.user.widget.address.AddressDataProvider
import com.galnotia.user.widget.age.entity.MaxAgeEntity
import com.galnotia.user.widget.age.entity.StartAgeEntity
import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider
import java.util.ArrayList

/**
 * Two-level linkage of start ages and end ages. Third-level lists come from MaxAgeEntity children,
 * which are never assigned, so they are always empty.
 */
class AgeWheelAdapter(
    private val items: ArrayList<StartAgeEntity>,
    private val mode: Int
) : LinkageProvider {

    override fun provideFirstData(): List<StartAgeEntity> {
        return items
    }

    override fun firstLevelVisible(): Boolean {
        return (mode == AddressDataProvider.PickerModeType.fullMode() ||
                mode == AddressDataProvider.PickerModeType.minuteMode())
    }

    override fun thirdLevelVisible(): Boolean {
        return (mode == AddressDataProvider.PickerModeType.fullMode() ||
                mode == AddressDataProvider.PickerModeType.hourMode())
    }

    /**
     * Entities match through TextEntity.equals. Any other value returns the first row whose text
     * equals or contains its string, so "2" gives index 2 ("20"). Returns -1 if nothing matches.
     */
    override fun findFirstIndex(firstValue: Any): Int {
        if (firstValue is StartAgeEntity) {
            return items.indexOf(firstValue)
        }
        var i = 0
        val size = items.size
        while (i < size) {
            val province = items[i]
            if (province.text == firstValue.toString()) {
                return i
            }
            val provinceText = province.text
            if (provinceText?.contains(firstValue.toString()) == true) {
                return i
            }
            i++
        }
        return -1
    }

    /**
     * An index of -1 falls back to the first start age. An empty list yields no end ages.
     */
    override fun linkageSecondData(i: Int): List<MaxAgeEntity> {
        if (items.isEmpty()) {
            return ArrayList()
        }
        return items[if (i == -1) 0 else i]
            .children!!
    }

    /**
     * Searches the end ages of start row i, matching the same way as findFirstIndex.
     */
    override fun findSecondIndex(i: Int, secondValue: Any): Int {
        val cityList = linkageSecondData(i)
        if (secondValue is MaxAgeEntity) {
            return cityList.indexOf(secondValue)
        }
        var i2 = 0
        val size = cityList.size
        while (i2 < size) {
            val city = cityList[i2]
            if (city.text == secondValue.toString()) {
                return i2
            }
            val cityText = city.text
            if (cityText?.contains(secondValue.toString()) == true) {
                return i2
            }
            i2++
        }
        return -1
    }

    /**
     * An index of -1 falls back to the first end age.
     */
    override fun linkageThirdData(i: Int, i2: Int): List<MaxAgeEntity> {
        val cityList = linkageSecondData(i)
        if (cityList.size == 0) {
            return ArrayList()
        }
        return cityList[if (i2 == -1) 0 else i2].children!!
    }

    override fun findThirdIndex(i: Int, i2: Int, thirdValue: Any): Int {
        val areaList = linkageThirdData(i, i2)
        if (thirdValue is MaxAgeEntity) {
            return areaList.indexOf(thirdValue)
        }
        var i4 = 0
        val size = areaList.size
        while (i4 < size) {
            val area = areaList[i4]
            if (area.text == thirdValue.toString()) {
                return i4
            }
            val areaText = area.text
            if (areaText?.contains(thirdValue.toString()) == true) {
                return i4
            }
            i4++
        }
        return -1
    }
}
