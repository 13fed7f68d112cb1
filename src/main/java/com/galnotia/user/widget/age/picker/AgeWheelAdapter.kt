/*
 * Supplies the age rows to the linkage wheel layout. Level one is the start-age list, level two
 * the end ages stored as children of the chosen start row, and level three the children of the
 * chosen end row. Each find method matches an entity by equals and any other value by its text,
 * returning -1 when nothing matches. Each linkage method treats an index of -1 as row 0.
 */
package com.galnotia.user.widget.age.picker

import com.galnotia.user.widget.address.AddressDataProvider
import com.galnotia.user.widget.age.entity.MaxAgeEntity
import com.galnotia.user.widget.age.entity.StartAgeEntity
import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider
import java.util.ArrayList

class AgeWheelAdapter(
    private val items: ArrayList<StartAgeEntity>,
    private val mode: Int
) : LinkageProvider {

    override fun provideFirstData(): List<StartAgeEntity> {
        return items
    }

    override fun firstLevelVisible(): Boolean {
        // True for the full and first-two-wheels modes; the dialog passes the latter, so the start
        // wheel is shown.
        return (mode == AddressDataProvider.PickerModeType.fullMode() ||
                mode == AddressDataProvider.PickerModeType.firstTwoWheelsMode())
    }

    override fun thirdLevelVisible(): Boolean {
        // False in first-two-wheels mode, which is what hides the third wheel in the dialog.
        return (mode == AddressDataProvider.PickerModeType.fullMode() ||
                mode == AddressDataProvider.PickerModeType.lastTwoWheelsMode())
    }

    /**
     * An entity is found by indexOf, which by TextEntity.equals needs the same class and the same
     * text. Any other value is compared through toString, first exactly and then as a substring,
     * row by row, so the first row that matches either way wins. For example, "3" returns index 5
     * (text "23"), while the Int 30 returns index 12.
     */
    override fun findFirstIndex(firstValue: Any): Int {
        if (firstValue is StartAgeEntity) {
            return items.indexOf(firstValue)
        }
        var index = 0
        val size = items.size
        while (index < size) {
            val startAge = items[index]
            if (startAge.text == firstValue.toString()) {
                return index
            }
            val startAgeText = startAge.text
            if (startAgeText?.contains(firstValue.toString()) == true) {
                return index
            }
            index++
        }
        return -1
    }

    override fun linkageSecondData(firstIndex: Int): List<MaxAgeEntity> {
        if (items.isEmpty()) {
            return ArrayList()
        }
        // The null assertion holds because StartAgeEntity.children never reads as null; an index
        // past the list end throws IndexOutOfBoundsException.
        return items[if (firstIndex == -1) 0 else firstIndex]
            .children!!
    }

    /**
     * Searches the end ages of start row firstIndex, matching the same way as findFirstIndex.
     */
    override fun findSecondIndex(firstIndex: Int, secondValue: Any): Int {
        val endAges = linkageSecondData(firstIndex)
        if (secondValue is MaxAgeEntity) {
            return endAges.indexOf(secondValue)
        }
        var index = 0
        val size = endAges.size
        while (index < size) {
            val endAge = endAges[index]
            if (endAge.text == secondValue.toString()) {
                return index
            }
            val endAgeText = endAge.text
            if (endAgeText?.contains(secondValue.toString()) == true) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * End rows never receive children, since MaxAgeEntity.children has a private setter that
     * nothing in that class calls, so for the age data this level is always empty.
     */
    override fun linkageThirdData(firstIndex: Int, secondIndex: Int): List<MaxAgeEntity> {
        val endAges = linkageSecondData(firstIndex)
        if (endAges.size == 0) {
            return ArrayList()
        }
        return endAges[if (secondIndex == -1) 0 else secondIndex].children!!
    }

    /**
     * Uses the same matching rules as findFirstIndex; against the empty third level it returns -1.
     */
    override fun findThirdIndex(firstIndex: Int, secondIndex: Int, thirdValue: Any): Int {
        val thirdItems = linkageThirdData(firstIndex, secondIndex)
        if (thirdValue is MaxAgeEntity) {
            return thirdItems.indexOf(thirdValue)
        }
        var index = 0
        val size = thirdItems.size
        while (index < size) {
            val item = thirdItems[index]
            if (item.text == thirdValue.toString()) {
                return index
            }
            val itemText = item.text
            if (itemText?.contains(thirdValue.toString()) == true) {
                return index
            }
            index++
        }
        return -1
    }
}
