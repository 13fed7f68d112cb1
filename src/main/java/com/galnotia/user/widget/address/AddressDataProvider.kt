package com.galnotia.user.widget.address

import com.galnotia.user.UserApplication
import com.galnotia.user.widget.address.model.AreaItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Shared by the three-wheel linkage pickers (address, time, age).
 */
object AddressDataProvider {
    /**
     * Linkage modes: which of the three wheels a picker shows.
     */
    object PickerModeType {
        // all three wheels
        fun fullMode() = 0

        // first and second wheels
        fun firstTwoWheelsMode() = 1

        // second and third wheels
        fun lastTwoWheelsMode() = 2
    }

    /**
     * Provinces with their cities and districts, read once from the app's assets/address.json.
     */
    private val areaList: List<AreaItem> by lazy {
        UserApplication.getInstance().assets.open("address.json").reader().use {
            Gson().fromJson(it, object : TypeToken<List<AreaItem>>() {}.type)
        }
    }

    fun getAddressData(): List<AreaItem> {
        return areaList
    }
}
