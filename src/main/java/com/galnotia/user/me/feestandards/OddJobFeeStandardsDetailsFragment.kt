/*
 * Shows a banner of temporary-worker employment types for a city, and the hour, day and item
 * prices for the type on screen. On view creation, the city label is filled from the stored
 * location and the view model refreshes the temporary-worker cache. Each emission on
 * temporaryWorkersData rebuilds the banner pictures, and each selected type maps its
 * specifications to three spec ids before prices are requested. Prices come back on
 * oddJobPriceData, which shows or hides the price rows. Picking a city in the address dialog
 * fetches the types again and restarts this path.
 */
package com.galnotia.user.me.feestandards

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.BannerAdapter
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.bean.CarPicture
import com.galnotia.user.bean.CustomLocationBean
import com.galnotia.user.bean.WorkTypeCacheBean.EmploymentTypeResponse
import com.galnotia.user.databinding.FragmentOddJobFeeStandardsDetailsBinding
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.BannerScaleTransformer
import com.galnotia.user.widget.address.AddressDataProvider
import com.galnotia.user.widget.address.AddressPickerDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 描述　:零工介绍页
 */
class OddJobFeeStandardsDetailsFragment :
    BaseFragment<FragmentOddJobFeeStandardsDetailsBinding, FeeStandardsDetailsViewModel>() {
    lateinit var bannerAdapter: BannerAdapter

    /**
     * Assigned by casting viewModel in initViewObservable; as a lateinit, reading it before then
     * throws UninitializedPropertyAccessException, and onViewCreated reads it.
     */
    lateinit var feeStandardsDetailsViewModel: FeeStandardsDetailsViewModel
    private lateinit var currentEmploymentTypeResponse: EmploymentTypeResponse
    /**
     * Replaced on each emission, and its indexes match bannerPictureList positions, which
     * onPageSelected relies on.
     */
    var employmentTypeResponses = arrayListOf<EmploymentTypeResponse>()
    /**
     * The same list instance is handed to each new BannerAdapter and refilled in place with one
     * picture per type, in type order.
     */
    var bannerPictureList = arrayListOf<CarPicture>()
    /**
     * Changed only when a city is picked in the dialog; until then it keeps its empty initial
     * value.
     */
    var cityCode: String? = ""

    /**
     * -1 marks that the current type has no spec of this kind, and it is passed on to
     * loadOddJobSpecPrice unchanged.
     */
    private var hourSpecId = -1
    private var itemSpecId = -1
    private var daySpecId = -1

    override fun initContentView(savedInstanceState: Bundle?) =
        R.layout.fragment_odd_job_fee_standards_details
    override fun initVariableId() = BR.feeStandardsDetailsViewModel
    override fun initParam(savedInstanceState: Bundle?) {

    }

    override fun initViewObservable() {
        feeStandardsDetailsViewModel =
            viewModel as FeeStandardsDetailsViewModel
        feeStandardsDetailsViewModel.temporaryWorkersData.observe(this,
            Observer { workTypeCacheBean ->
                employmentTypeResponses = workTypeCacheBean.employmentTypeResponses
                // The list is reused across emissions, so without clearing it pictures from the
                // previous city would remain.
                bannerPictureList.clear()
                // Each type's icon field is parsed as a JSON array of CarPicture, and only the
                // first picture is kept, carrying the type's name.
                employmentTypeResponses.forEach { employmentTypeResponse ->
                    val picList = Gson().fromJson<ArrayList<CarPicture>>(
                        employmentTypeResponse.icon,
                        object : TypeToken<ArrayList<CarPicture?>>() {}.type
                    )
                    picList[0].apply {
                        name = employmentTypeResponse.name
                    }
                    bannerPictureList.add(picList[0])
                }
                showBanner()
                // The first type is selected up front because the banner opens on page 0 without
                // firing onPageSelected. A city without types shows no prices.
                currentEmploymentTypeResponse = employmentTypeResponses.firstOrNull() ?: return@Observer
                val specifications = currentEmploymentTypeResponse.specifications
                // Resetting first keeps a type that lacks a kind from inheriting the id left by
                // the previous type.
                hourSpecId = -1
                daySpecId = -1
                itemSpecId = -1
                specifications.forEach {
                    // JS maps to hour, JJ to item and JT to day; other types are ignored, and if a
                    // type repeats, the last id wins. For example, [JS id 5, JT id 9] gives hour
                    // 5, day 9, item -1.
                    when (it.type) {
                        "JS" -> {
                            hourSpecId = it.id
                        }
                        "JJ" -> {
                            itemSpecId = it.id
                        }
                        "JT" -> {
                            daySpecId = it.id
                        }
                    }
                }
                // The argument order is hour (JS), day (JT), item (JJ), not the order the fields are
                // declared in.
                feeStandardsDetailsViewModel.loadOddJobSpecPrice(
                    hourSpecId,
                    daySpecId,
                    itemSpecId
                )
            })

        feeStandardsDetailsViewModel.oddJobPriceData.observe(this,
            Observer {
                // A null result hides the whole price block instead of leaving stale prices
                // visible.
                if (null == it) {
                    binding?.llPrice?.visibility = View.GONE
                } else {
                    binding?.llPrice?.visibility = View.VISIBLE
                    // Each row is shown only when its price string is non-empty. For example,
                    // hourPrice "20" with dayPrice "" shows the hour row and hides the day row.
                    if (it.hourPrice.isNotEmpty()) {
                        binding?.tvHourPrice?.text = it.hourPrice
                        binding?.llHourPrice?.visibility = View.VISIBLE
                    } else {
                        binding?.llHourPrice?.visibility = View.GONE
                    }
                    if (it.dayPrice.isNotEmpty()) {
                        binding?.tvDayPrice?.text = it.dayPrice
                        binding?.llDayPrice?.visibility = View.VISIBLE
                    } else {
                        binding?.llDayPrice?.visibility = View.GONE
                    }

                    if (it.itemPrice.isNotEmpty()) {
                        binding?.tvItemPrice?.text = it.itemPrice
                        binding?.llItemPrice?.visibility = View.VISIBLE
                    } else {
                        binding?.llItemPrice?.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Passes the ids through in the hour, day, item order that loadOddJobSpecPrice takes.
     */
    private fun getSpecData(
        hourSpecId: Int,
        daySpecId: Int,
        itemSpecId: Int
    ){
        this.feeStandardsDetailsViewModel.loadOddJobSpecPrice(hourSpecId, daySpecId, itemSpecId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stored locationInfo only seeds the label; cityCode stays unset until a city is
        // picked.
        val locationInfo =
            PreferenceStore.obtain(this.requireContext())
                .getObject("locationInfo", CustomLocationBean::class.java)
        if (locationInfo != null) {
            binding?.tvCity?.text = locationInfo.city
        } else {
            binding?.tvCity?.text = ""
        }

        binding?.tvCity?.let { it ->
            it.setDebounceClickListener({
                // A new dialog is built on each click and seeded with the location stored at click
                // time.
                val addressDialog = AddressPickerDialog(this.requireContext())
                addressDialog.setLocationInfo(
                    PreferenceStore.obtain(this.requireContext())
                        .getObject("locationInfo", CustomLocationBean::class.java)
                )
                // Picking a city reloads the temporary-worker types for that city's code, which
                // posts new data to temporaryWorkersData.
                addressDialog.setOnAddressSelectedListener { province, city, county ->
                    addressDialog.dismiss()
                    binding?.tvCity?.text = city.name
                    cityCode = city.code
                    feeStandardsDetailsViewModel.fetchWorkTypeCache("TEMPORARY_WORKERS",cityCode)

                }
                addressDialog.setAddressData(
                    AddressDataProvider.getAddressData()
                )
                addressDialog.initData()
                addressDialog.show()
            })
        }
        // Starts the initial load; the result reaches the temporaryWorkersData observer, which
        // draws the banner.
        this.feeStandardsDetailsViewModel.refreshTemporaryWorkersCache()
    }

    private fun showBanner() {
        // A new adapter is created on each emission over the shared bannerPictureList.
        bannerAdapter =
            BannerAdapter(
                this.requireContext(),
                bannerPictureList
            )
        binding?.banner?.setPageTransformer(false, BannerScaleTransformer())
        // Keeps up to three pages on each side of the current one built, so the scale transformer
        // has neighbours to draw.
        binding?.banner?.offscreenPageLimit = 3
        binding?.banner?.adapter = bannerAdapter
        binding?.banner?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                // The position indexes employmentTypeResponses directly, which works because the
                // banner pictures were built from that list in the same order.
                currentEmploymentTypeResponse= employmentTypeResponses[position]
                val specifications =
                    currentEmploymentTypeResponse.specifications
                hourSpecId = -1
                daySpecId = -1
                itemSpecId = -1
                specifications.forEach {
                    when (it.type) {
                        "JS" -> {
                            hourSpecId = it.id
                        }
                        "JJ" -> {
                            itemSpecId = it.id
                        }
                        "JT" -> {
                            daySpecId = it.id
                        }
                    }
                }
                // Uses the same JS/JJ/JT mapping as the observer, so swiping to a type requests
                // that type's prices.
                getSpecData(
                    hourSpecId,
                    daySpecId,
                    itemSpecId
                )
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })
    }
}
