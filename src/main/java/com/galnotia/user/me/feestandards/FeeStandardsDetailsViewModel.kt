/*
 * Loads fee-standard prices and work-type details and posts them to LiveData for the screen to
 * observe. Each load method runs its repository call on the IO dispatcher inside launchRequest and
 * then sets the matching LiveData, passing a second block that handles errors. The four spec-price
 * loaders post an empty list when the server code is not "ok" or the error block runs, so
 * observers get an empty list in place of the old prices. The odd-job loader runs up to three
 * price queries at once and joins them into one bean of display strings. Work-type entries come
 * either from the server by city or from the preference cache read at construction.
 */
package com.galnotia.user.me.feestandards

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.LoadBanSpecPriceBean
import com.galnotia.user.bean.LoadCarSpecPriceBean
import com.galnotia.user.bean.LoadGuiSpecPriceBean
import com.galnotia.user.bean.OddJobPriceBean
import com.galnotia.user.bean.UnloadSpecPriceBean
import com.galnotia.user.bean.WorkTypeCacheBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.NumberUtils.Companion.toIntIfWhole
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.WorkTypeUtils
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class FeeStandardsDetailsViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Public LiveData fields are what the view observes; each loader below writes to only one of
     * them.
     */
    val loadingUnloadingData: MutableLiveData<WorkTypeCacheBean> = MutableLiveData()
    val unloadSpecPriceData: MutableLiveData<ArrayList<UnloadSpecPriceBean>> = MutableLiveData()
    val banSpecPriceData: MutableLiveData<ArrayList<LoadBanSpecPriceBean>> = MutableLiveData()
    val guiSpecPriceData: MutableLiveData<ArrayList<LoadGuiSpecPriceBean>> = MutableLiveData()
    val carSpecPriceData: MutableLiveData<ArrayList<LoadCarSpecPriceBean>> = MutableLiveData()
    val temporaryWorkersData: MutableLiveData<WorkTypeCacheBean> = MutableLiveData()
    val oddJobPriceData: MutableLiveData<OddJobPriceBean> = MutableLiveData()

    private var workTypeList: ArrayList<WorkTypeCacheBean>

    private val banSpecNamesData: MutableLiveData<ArrayList<String>> = MutableLiveData()
    private val carSpecNamesData: MutableLiveData<ArrayList<String>> = MutableLiveData()
    private val guiSpecNamesData: MutableLiveData<ArrayList<String>> = MutableLiveData()
    private val unloadSpecNamesData: MutableLiveData<ArrayList<String>> = MutableLiveData()
    private val workTypeListData: MutableLiveData<ArrayList<WorkTypeCacheBean>> = MutableLiveData()

    /**
     * The cache is read only once, when the ViewModel is built, so the two refresh methods at the
     * end see the list as it was stored at that moment.
     */
    init {
        //读取本地工种缓存
        workTypeList = PreferenceStore.obtain(getApplication())
            .getWorkTypeList("workTypeCache")
    }

    //拉取卸货细分价格
    fun loadUnloadSpecPrice(unloadSpecId: Int) {
        // Shared pattern for all four spec loaders: query on IO, then set the value back in the
        // launching context, since LiveData.value must be set on the main thread.
        unloadSpecPriceData?.let { data ->
            launchRequest({
                val response = withContext(Dispatchers.IO) {
                    ApiRepository.queryUnloadSpecPrice(2, unloadSpecId)
                }
                // Only the code "ok" counts as success; any other code clears the list and shows
                // the server's message as a toast.
                if (response.code == "ok") {
                    data.value = response.data
                } else {
                    data.value = ArrayList()
                    ToastHelper.show(getApplication(), response.message)
                }
            }, {
                // The error block also posts an empty list, so a failed request clears the prices
                // shown before it instead of leaving them on screen.
                data.value = ArrayList()
                Log.d("Standards", "the error is${it.message}")
            })
        }
    }

    /**
     * Same flow as loadUnloadSpecPrice, for the ban spec id and banSpecPriceData.
     */
    fun loadBanSpecPrice(banSpecId: Int) {
        banSpecPriceData?.let { data ->
            launchRequest({
                val response = withContext(Dispatchers.IO) {
                    ApiRepository.queryLoadBanSpecPrice(2, banSpecId)
                }
                if (response.code == "ok") {
                    data.value = response.data
                } else {
                    data.value = ArrayList()
                    ToastHelper.show(getApplication(), response.message)
                }
            }, {
                data.value = ArrayList()
                Log.d("Standards", "the error is${it.message}")
            })
        }
    }

    /**
     * Same flow as loadUnloadSpecPrice, for the gui spec id and guiSpecPriceData.
     */
    fun loadGuiSpecPrice(guiSpecId: Int) {
        guiSpecPriceData?.let { data ->
            launchRequest({
                val response = withContext(Dispatchers.IO) {
                    ApiRepository.queryLoadGuiSpecPrice(2, guiSpecId)
                }
                if (response.code == "ok") {
                    data.value = response.data
                } else {
                    data.value = ArrayList()
                    ToastHelper.show(getApplication(), response.message)
                }
            }, {
                data.value = ArrayList()
                Log.d("Standards", "the error is${it.message}")
            })
        }
    }

    /**
     * Same flow as loadUnloadSpecPrice, for the car spec id and carSpecPriceData.
     */
    fun loadCarSpecPrice(carSpecId: Int) {
        carSpecPriceData?.let { data ->
            launchRequest({
                val response = withContext(Dispatchers.IO) {
                    ApiRepository.queryLoadCarSpecPrice(2, carSpecId)
                }
                if (response.code == "ok") {
                    data.value = response.data
                } else {
                    data.value = ArrayList()
                    ToastHelper.show(getApplication(), response.message)
                }
            }, {
                data.value = ArrayList()
                Log.d("Standards", "the error is${it.message}")
            })
        }
    }

    companion object {

    }

    //拉取散活价格
    fun loadOddJobSpecPrice(hourSpecId: Int, daySpecId: Int, itemSpecId: Int) {
        // An id of -1 skips that unit: no request is sent and its string stays empty.
        oddJobPriceData?.let { data ->
            launchRequest({
                // Each async is started before any await, so the hour, day and item requests run
                // at the same time; results are then awaited in that fixed order.
                val hourDeferred = if (hourSpecId != -1) {
                    async {
                        val response = withContext(Dispatchers.IO) {
                            ApiRepository.queryOddJobSpecPrice(2, hourSpecId)
                        }
                        if (response.code == "ok") {
                            response.data
                        } else {
                            // A non-"ok" reply shows the message and returns null for this unit
                            // instead of a list.
                            ToastHelper.show(getApplication(), response.message)
                            null
                        }
                    }
                } else {
                    null
                }

                val dayDeferred = if (daySpecId != -1) {
                    async {
                        val response = withContext(Dispatchers.IO) {
                            ApiRepository.queryOddJobSpecPrice(2, daySpecId)
                        }
                        if (response.code == "ok") {
                            response.data
                        } else {
                            ToastHelper.show(getApplication(), response.message)
                            null
                        }
                    }
                } else {
                    null
                }

                val itemDeferred = if (itemSpecId != -1) {
                    async {
                        val response = withContext(Dispatchers.IO) {
                            ApiRepository.queryOddJobSpecPrice(2, itemSpecId)
                        }
                        if (response.code == "ok") {
                            response.data
                        } else {
                            ToastHelper.show(getApplication(), response.message)
                            null
                        }
                    }
                } else {
                    null
                }

                var hourStr = ""
                hourDeferred?.let {
                    val hourPriceList = it.await()
                    // Only the first price entry is used; an empty list gives an empty string for
                    // the unit.
                    hourStr = if (hourPriceList!!.isNotEmpty()) {
                        hourPriceList[0].price.toIntIfWhole().toString() + "元/小时"
                    } else {
                        ""
                    }
                }

                var dayStr = ""
                dayDeferred?.let {
                    val dayPriceList = it.await()
                    dayStr = if (dayPriceList!!.isNotEmpty()) {
                        dayPriceList[0].price.toIntIfWhole().toString() + "元/天"
                    } else {
                        ""
                    }
                }

                var itemStr = ""
                itemDeferred?.let {
                    val itemPriceList = it.await()
                    itemStr = if (itemPriceList!!.isNotEmpty()) {
                        itemPriceList[0].price.toIntIfWhole().toString() + "元/件"
                    } else {
                        ""
                    }
                }
                // Strings go in as hour, day, item. Example: with daySpecId = -1 and one price in
                // each of the hour and item lists, the bean holds the hour text with "元/小时", an
                // empty day string and the item text with "元/件".
                data.value = OddJobPriceBean(hourStr, dayStr, itemStr)
            }, {
                // On error all three strings are blank, so the view shows no odd-job prices at
                // all.
                data.value = OddJobPriceBean("", "", "")
                Log.d("Standards", "the error is${it.message}")
            })
        }
    }

    //拉取工种缓存
    fun fetchWorkTypeCache(type: String, cityCode: String?) {
        // The work-type list comes from the server for the given city code, and
        // WorkTypeUtils.findType picks the entry that matches type.
        launchRequest({
            val response = withContext(Dispatchers.IO) {
                ApiRepository.queryWorkTypeCache(2, cityCode)
            }
            if (response.code == "ok") {
                val targetWorkType = WorkTypeUtils.findType(
                    type,
                    response.data as ArrayList<WorkTypeCacheBean>
                )
                // Only "LOADING_UNLOADING" and "TEMPORARY_WORKERS" are handled; for any other type
                // the fetched result is not posted anywhere.
                if (type == "LOADING_UNLOADING") {
                    // The !! requires findType to find the type in the server list; if it returns
                    // null, a NullPointerException is thrown here.
                    loadingUnloadingData.value = targetWorkType!!
                } else if (type == "TEMPORARY_WORKERS") {
                    temporaryWorkersData.value = targetWorkType!!
                }
            } else {
                ToastHelper.show(getApplication(), response.message)
            }
        }, {
            Log.d("Standards", "the error is${it.message}")
        })
    }

    /**
     * Sets the LiveData from the list cached at construction and sends no request; the !! throws
     * if that list has no "LOADING_UNLOADING" entry.
     */
    fun refreshLoadingUnloadingCache() {
        loadingUnloadingData.value = WorkTypeUtils.findType(
            "LOADING_UNLOADING",
            workTypeList
        )!!
    }

    /**
     * Same as refreshLoadingUnloadingCache for "TEMPORARY_WORKERS"; a cached list without that
     * entry makes the !! throw.
     */
    fun refreshTemporaryWorkersCache() {
        temporaryWorkersData.value = WorkTypeUtils.findType(
            "TEMPORARY_WORKERS",
            workTypeList
        )!!
    }

}
