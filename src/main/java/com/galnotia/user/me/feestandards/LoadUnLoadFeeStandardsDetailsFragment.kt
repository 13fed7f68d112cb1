/*
 * Shows loading and unloading fee standards for a city: a banner of work types, a row of
 * specifications for the chosen type, and price tables for that specification. When
 * loadingUnloadingData emits, each type's icon JSON gives one banner picture, the first type
 * becomes current, and prices for its selected specification are requested. Turning the banner
 * page or tapping a specification requests prices again through getSpecData, which picks one of
 * four view model calls by type string. Four observers each turn one kind of price list into
 * section visibility and rows for the jianShu, fangShu and weight adapters, which onViewCreated
 * builds before it refreshes the cache.
 */
package com.galnotia.user.me.feestandards

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.BannerAdapter
import com.galnotia.user.adapter.ChoiceCarTypeAdapter
import com.galnotia.user.adapter.SpecPriceAdapter
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.bean.CarPicture
import com.galnotia.user.bean.LoadBanSpecPriceBean
import com.galnotia.user.bean.LoadCarSpecPriceBean
import com.galnotia.user.bean.LoadGuiSpecPriceBean
import com.galnotia.user.bean.CustomLocationBean
import com.galnotia.user.bean.SpecPriceBean
import com.galnotia.user.bean.UnloadSpecPriceBean
import com.galnotia.user.bean.WorkTypeCacheBean.EmploymentTypeResponse
import com.galnotia.user.databinding.FragmentLoadUnloadFeeStandardsDetailsBinding
import com.galnotia.user.utils.NumberUtils.Companion.toIntIfWhole
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.BannerScaleTransformer
import com.galnotia.user.widget.address.AddressDataProvider
import com.galnotia.user.widget.address.AddressPickerDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

/**
 * Extends BaseFragment with this screen's binding and view model; initContentView and
 * initVariableId hand the base class the layout and the binding variable id.
 */
class LoadUnLoadFeeStandardsDetailsFragment :
    BaseFragment<FragmentLoadUnloadFeeStandardsDetailsBinding, FeeStandardsDetailsViewModel>() {
    /**
     * Assigned by casting viewModel in initViewObservable; any use before that assignment throws,
     * since it is lateinit.
     */
    lateinit var feeStandardsDetailsViewModel: FeeStandardsDetailsViewModel
    lateinit var choiceCarTypeAdapter: ChoiceCarTypeAdapter
    lateinit var bannerAdapter: BannerAdapter

    /**
     * Replaced as a whole on each loadingUnloadingData emission, so its indices match the banner
     * pages built from it in the same pass.
     */
    var employmentTypeResponses = ArrayList<EmploymentTypeResponse>()
    /**
     * Cleared and refilled on each emission with exactly one picture per work type, in the same
     * order as employmentTypeResponses.
     */
    var bannerPictureList = ArrayList<CarPicture>()
    /**
     * Rows for the piece-count table; the plate, cabinet and car observers all write here, and
     * each clears the list before refilling it.
     */
    var jianShuList = ArrayList<SpecPriceBean>()
    /**
     * Rows for the weight table, shared by the plate, cabinet and car observers in the same
     * clear-then-fill way.
     */
    var weightList = ArrayList<SpecPriceBean>()
    /**
     * Rows for the square table; only the plate observer fills it.
     */
    var fangShuList = ArrayList<SpecPriceBean>()

    private lateinit var fangShuAdapter: SpecPriceAdapter
    private lateinit var jianShuAdapter: SpecPriceAdapter
    private lateinit var weightAdapter: SpecPriceAdapter
    /**
     * The work type whose specifications are shown. It is set from the first type when data
     * arrives and from the banner on each page change, and every price request reads its type.
     */
    private lateinit var currentEmploymentTypeResponse: EmploymentTypeResponse
    /**
     * Starts empty and is set only when a city is picked in the dialog; the city name shown from
     * stored location does not set it.
     */
    var cityCode: String? = ""

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_load_unload_fee_standards_details
    }

    override fun initVariableId(): Int {
        return BR.feeStandardsDetailsViewModel
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    /**
     * Chooses the price request by work type string. A null or unknown type matches no branch, so
     * nothing is requested and the previous prices stay on screen.
     */
    private fun getSpecData(type: String?, specId: Int) {
        when (type) {
            "LOADING_CAR" -> {
                feeStandardsDetailsViewModel.loadCarSpecPrice(specId)
            }

            "LOADING_CABINET" -> {
                feeStandardsDetailsViewModel.loadGuiSpecPrice(specId)
            }

            "UNLOADING_GOODS" -> {
                feeStandardsDetailsViewModel.loadUnloadSpecPrice(specId)
            }

            "UNLOADING_PLATE" -> {
                feeStandardsDetailsViewModel.loadBanSpecPrice(specId)
            }
        }
    }

    private fun showBanner() {
        // A new adapter is built on every data emission, over the same bannerPictureList instance
        // that the observer has just refilled.
        bannerAdapter = BannerAdapter(requireContext(), bannerPictureList)
        binding?.a?.setPageTransformer(false, BannerScaleTransformer())
        // Keeps three pages on each side of the current one alive, so the scale transformer has
        // neighbours to draw.
        binding?.a?.offscreenPageLimit = 3
        binding?.a?.adapter = bannerAdapter
        binding?.a?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Page position indexes employmentTypeResponses directly, which works because the
                // observer adds one banner picture per response in the same order; page 2 maps to
                // the third work type.
                currentEmploymentTypeResponse = employmentTypeResponses[position]
                val specifications = currentEmploymentTypeResponse.specifications
                // Selection goes back to the first item, so the request below is for the new
                // type's first specification and not for a position carried over from the old
                // type's list.
                choiceCarTypeAdapter.selectedPosition = 0
                choiceCarTypeAdapter.setDatas(specifications)
                getSpecData(currentEmploymentTypeResponse.type,choiceCarTypeAdapter.getSelectedCarTypeId())
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    /**
     * Builds the specification row from the first work type, which matches the banner's starting
     * page, and wires taps to new price requests.
     */
    private fun showCar() {
        val carList = employmentTypeResponses[0].specifications
        binding?.h?.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        choiceCarTypeAdapter =
            ChoiceCarTypeAdapter(requireContext())
        binding?.h?.adapter = choiceCarTypeAdapter
        choiceCarTypeAdapter.setDatas(carList)
        choiceCarTypeAdapter.setOnItemClickListener { position ->
            val currentSelected = choiceCarTypeAdapter.selectedPosition
            // Tapping the item that is already selected does nothing, so it sends no repeated
            // request.
            if (currentSelected != position) {
                choiceCarTypeAdapter.selectedPosition = position
                // Only the old and the new rows are redrawn. With a selection moving from 0 to 3,
                // rows 0 and 3 update and the rest of the list is left alone.
                choiceCarTypeAdapter.notifyItemChanged(currentSelected)
                choiceCarTypeAdapter.notifyItemChanged(position)
                val specification = choiceCarTypeAdapter.datas[position]
                // The type comes from currentEmploymentTypeResponse, which onPageSelected keeps in
                // step with the specifications shown here.
                getSpecData(currentEmploymentTypeResponse.type,specification.id)
            }
        }
    }

    /**
     * Sets the five sections c, d, e, f and g for a work type. Car and cabinet show e and g; goods
     * shows d and f; plate shows c, e and g. Any other type leaves visibility unchanged.
     */
    private fun showLayout(type: String?) {
        when (type) {
            "LOADING_CAR", "LOADING_CABINET" -> {
                binding?.g?.visibility = View.VISIBLE
                binding?.e?.visibility = View.VISIBLE
                binding?.c?.visibility = View.GONE
                binding?.d?.visibility = View.GONE
                binding?.f?.visibility = View.GONE
            }

            "UNLOADING_GOODS" -> {
                binding?.g?.visibility = View.GONE
                binding?.e?.visibility = View.GONE
                binding?.c?.visibility = View.GONE
                binding?.d?.visibility = View.VISIBLE
                binding?.f?.visibility = View.VISIBLE
            }

            "UNLOADING_PLATE" -> {
                binding?.g?.visibility = View.VISIBLE
                binding?.e?.visibility = View.VISIBLE
                binding?.c?.visibility = View.VISIBLE
                binding?.d?.visibility = View.GONE
                binding?.f?.visibility = View.GONE
            }
        }
    }

    /**
     * Hides all five sections. Each price observer calls it when its list is null or empty.
     */
    private fun showNoData() {
        binding?.f?.visibility = View.GONE
        binding?.d?.visibility = View.GONE
        binding?.e?.visibility = View.GONE
        binding?.c?.visibility = View.GONE
        binding?.g?.visibility = View.GONE
    }

    override fun initViewObservable() {
        // Must run before onViewCreated reaches refreshLoadingUnloadingCache, because that line
        // reads this lateinit field.
        feeStandardsDetailsViewModel = viewModel as FeeStandardsDetailsViewModel
        feeStandardsDetailsViewModel.loadingUnloadingData
            .observe(this){
                employmentTypeResponses = it.employmentTypeResponses
                bannerPictureList.clear()
                employmentTypeResponses.forEach { response->
                    val icon = response.icon
                    val gson = Gson()
                    // The icon field holds a JSON array of pictures. Only the first is kept and it
                    // takes the type's name, so a type with three pictures still gives one banner
                    // page.
                    val pictures = gson.fromJson<ArrayList<CarPicture>>(
                        icon,
                        object : TypeToken<ArrayList<CarPicture>>() {}.type
                    )
                    pictures[0].name = response.name
                    bannerPictureList.add(pictures[0])
                }
                // The banner is set up before the early return below, so an empty type list still
                // gets an (empty) adapter.
                showBanner()
                // Set before showCar so that a car click or the request below has a type to read. A
                // city without types shows no prices.
                currentEmploymentTypeResponse = employmentTypeResponses.firstOrNull() ?: return@observe
                showCar()
                // The first price request of each emission, for the first type and its selected
                // specification.
                getSpecData(currentEmploymentTypeResponse.type,choiceCarTypeAdapter.getSelectedCarTypeId())
            }

        /**
         * 卸货人工价格
         */
        feeStandardsDetailsViewModel.unloadSpecPriceData
            .observe(this) { unloadSpecPrices: ArrayList<UnloadSpecPriceBean>? ->
                if (unloadSpecPrices.isNullOrEmpty()) {
                    showNoData()
                } else {
                    showLayout("UNLOADING_GOODS")
                    // Each section shows only when an entry of its type arrives below.
                    binding?.d?.visibility = View.GONE
                    binding?.f?.visibility = View.GONE
                    // Only "YPT" and "KH" entries are used; "YPT" fills r, n and p inside d, and
                    // "KH" fills q, m and o inside f. Any other type is skipped, and a list
                    // holding only such entries leaves both sections hidden.
                    for (unloadSpecPrice: UnloadSpecPriceBean in unloadSpecPrices) {
                        if (unloadSpecPrice.type == "YPT") {
                            binding?.d?.visibility = View.VISIBLE
                            // Weight is priced per tonne, volume per cubic metre and pieces per
                            // piece; a weightPrice of 30 shows as "30元/T".
                            binding?.r?.text = "${unloadSpecPrice.weightPrice}元/T"
                            binding?.n?.text = "${unloadSpecPrice.volumePrice}元/方"
                            binding?.p?.text = "${unloadSpecPrice.partitionCountPrice}元/件"
                        } else if (unloadSpecPrice.type == "KH") {
                            binding?.f?.visibility = View.VISIBLE
                            binding?.q?.text = "${unloadSpecPrice.weightPrice}元/T"
                            binding?.m?.text = "${unloadSpecPrice.volumePrice}元/方"
                            binding?.o?.text = "${unloadSpecPrice.partitionCountPrice}元/件"
                        }
                    }
                }
            }

        /**
         * 卸货卸板子价格
         */
        feeStandardsDetailsViewModel.banSpecPriceData.observe(this) { loadBanSpecPrices: ArrayList<LoadBanSpecPriceBean>? ->
            if (loadBanSpecPrices.isNullOrEmpty()) {
                showNoData()
            } else {
                showLayout("UNLOADING_PLATE")
                // Only the first entry of the list is read; any further entries are ignored.
                val loadBanSpecPrice = loadBanSpecPrices[0]
                val specPrices =
                    loadBanSpecPrice.specPrices
                // Each of the three tables below is shown or hidden on its own. With no piece
                // prices but two square prices, e is hidden and c is shown with two rows.
                if (!specPrices.isNullOrEmpty()) {
                    jianShuList.clear()
                    specPrices.forEach {
                        val specTitle =
                            if (it.more) "超出最大件数" else "${it.minValue}件 ~ ${it.maxValue}件"
                        val specPrice =
                            "${it.price.toIntIfWhole()}元"
                        jianShuList.add(SpecPriceBean(specTitle, specPrice))
                    }
                    jianShuAdapter.setData(jianShuList)
                    binding?.e?.visibility = View.VISIBLE
                } else {
                    binding?.e?.visibility = View.GONE
                }
                val squareSpecPrices =
                    loadBanSpecPrice.squareSpecPrices
                if (!squareSpecPrices.isNullOrEmpty()) {
                    fangShuList.clear()
                    squareSpecPrices.forEach {
                        val specTitle =
                            if (it.more) "超出最大方数" else "${it.minValue}方 ~ ${it.maxValue}方"
                        val specPrice = "${it.price}元"
                        fangShuList.add(SpecPriceBean(specTitle, specPrice))
                    }
                    fangShuAdapter.setData(fangShuList)
                    binding?.c?.visibility = View.VISIBLE
                } else {
                    binding?.c?.visibility = View.GONE
                }
                val weightSpecPrices =
                    loadBanSpecPrice.weightSpecPrices
                if (!weightSpecPrices.isNullOrEmpty()) {
                    weightList.clear()
                    weightSpecPrices.forEach {
                        val specTitle =
                            if (it.more) "超出最大重量" else "${it.minValue}T ~ ${it.maxValue}T"
                        val specPrice = "${it.price}元"
                        weightList.add(SpecPriceBean(specTitle, specPrice))
                    }
                    weightAdapter.setData(weightList)
                    binding?.g?.visibility = View.VISIBLE
                } else {
                    binding?.g?.visibility = View.GONE
                }
            }
        }
        /**
         * 装柜人工价格
         */
        feeStandardsDetailsViewModel.guiSpecPriceData.observe(this) { loadGuiSpecPriceBeans: ArrayList<LoadGuiSpecPriceBean>? ->
            if (loadGuiSpecPriceBeans.isNullOrEmpty()) {
                showNoData()
            } else {
                // showLayout has already made e and g visible, so the branches below only need to
                // hide a section whose list is empty.
                showLayout("LOADING_CABINET")
                val loadGuiSpecPriceBean =
                    loadGuiSpecPriceBeans[0]
                // Cabinet prices have no square table; c stays hidden from showLayout.
                val specPrices =
                    loadGuiSpecPriceBean.itemSpecPrices
                if (!specPrices.isNullOrEmpty()) {
                    jianShuList.clear()
                    specPrices.forEach {
                        val specTitle =
                            if (it.more) "超出最大件数" else "${it.minValue}件 ~ ${it.maxValue}件"
                        val specPrice =
                            "${it.price.toIntIfWhole()}元"
                        jianShuList.add(SpecPriceBean(specTitle, specPrice))
                    }
                    jianShuAdapter.setData(jianShuList)
                } else {
                    binding?.e?.visibility = View.GONE
                }
                val weightSpecPrices =
                    loadGuiSpecPriceBean.weightSpecPrices
                if (!weightSpecPrices.isNullOrEmpty()) {
                    weightList.clear()
                    weightSpecPrices.forEach {
                        val specTitle =
                            if (it.more) "超出最大重量" else "${it.minValue}T ~ ${it.maxValue}T"
                        val specPrice = "${it.price}元"
                        weightList.add(SpecPriceBean(specTitle, specPrice))
                    }
                    weightAdapter.setData(weightList)
                } else {
                    binding?.g?.visibility = View.GONE
                }
            }
        }

        /**
         * 整车装车人工价格
         */
        feeStandardsDetailsViewModel.carSpecPriceData.observe(this) { loadCarSpecPriceBeans: ArrayList<LoadCarSpecPriceBean>? ->
            if (loadCarSpecPriceBeans.isNullOrEmpty()) {
                showNoData()
            } else {
                // Car prices fill the same piece and weight tables as cabinet prices, from
                // carItemSpecPrices and carWeightSpecPrices.
                showLayout("LOADING_CAR")
                val loadCarSpecPriceBean =
                    loadCarSpecPriceBeans[0]
                val specPrices =
                    loadCarSpecPriceBean.carItemSpecPrices
                val carWeightSpecPrices =
                    loadCarSpecPriceBean.carWeightSpecPrices
                if (!specPrices.isNullOrEmpty()) {
                    jianShuList.clear()
                    specPrices.forEach {
                        val specTitle =
                            if (it.more) "超出最大件数" else "${it.minValue}件 ~ ${it.maxValue}件"
                        val specPrice =
                            "${it.price.toIntIfWhole()}元"
                        jianShuList.add(SpecPriceBean(specTitle, specPrice))
                    }
                    jianShuAdapter.setData(jianShuList)
                } else {
                    binding?.e?.visibility = View.GONE
                }
                if (!carWeightSpecPrices.isNullOrEmpty()) {
                    weightList.clear()
                    carWeightSpecPrices.forEach {
                        val specTitle =
                            if (it.more) "超出最大重量" else "${it.minValue}T ~ ${it.maxValue}T"
                        val specPrice = "${it.price}元"
                        weightList.add(SpecPriceBean(specTitle, specPrice))
                    }
                    weightAdapter.setData(weightList)
                } else {
                    binding?.g?.visibility = View.GONE
                }

            }
        }
    }

    /**
     * Builds the three price tables and their adapters before refreshing the cache, because the
     * price observers write to these adapters once data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //体积
        val dividerItemDecoration = DividerItemDecoration(
            requireContext(),
            DividerItemDecoration.VERTICAL
        )
        // One decoration object is added to all three lists; each setDrawable sets the same
        // divider drawable. The !! throws if the drawable cannot be loaded.
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.divider_recycler_view
            )!!
        )
        binding?.i?.addItemDecoration(dividerItemDecoration)
        binding?.i?.layoutManager = LinearLayoutManager(requireContext())
        fangShuAdapter = SpecPriceAdapter(requireContext())
        binding?.i?.adapter = fangShuAdapter
        //件数
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.divider_recycler_view
            )!!
        )
        binding?.j?.addItemDecoration(dividerItemDecoration)
        binding?.j?.layoutManager = LinearLayoutManager(requireContext())
        jianShuAdapter = SpecPriceAdapter(requireContext())
        binding?.j?.adapter = jianShuAdapter
        //重量
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.divider_recycler_view
            )!!
        )
        binding?.k?.addItemDecoration(dividerItemDecoration)
        binding?.k?.layoutManager = LinearLayoutManager(requireContext())
        weightAdapter = SpecPriceAdapter(requireContext())
        binding?.k?.adapter = weightAdapter
        // Runs only after all three spec adapters exist, since the data it leads to ends up in
        // their setData calls.
        feeStandardsDetailsViewModel.refreshLoadingUnloadingCache()

        // The city label starts from the location stored under "locationInfo", or stays empty when
        // none is stored.
        val locationInfo = PreferenceStore.obtain(requireContext())
            .getObject("locationInfo", CustomLocationBean::class.java)
        if (locationInfo != null) {
            binding?.l?.text = locationInfo.city
        } else {
            binding?.l?.text = ""
        }
        binding?.l?.setDebounceClickListener({
            val addressDialog = AddressPickerDialog(requireContext())
            // the stored location is read again on every click
            val savedLocationInfo = PreferenceStore.obtain(requireContext())
                .getObject("locationInfo", CustomLocationBean::class.java)
            // The dialog is given the stored location each time it opens, so it reflects any
            // location saved since the screen was created.
            addressDialog.setLocationInfo(savedLocationInfo)
            addressDialog.setOnAddressSelectedListener { provinceData, cityData, countyData ->
                addressDialog.dismiss()
                binding?.l?.text = cityData.name
                // The picked city replaces both the label and cityCode, and the work types are
                // fetched again for that code.
                cityCode = cityData.code
                feeStandardsDetailsViewModel.fetchWorkTypeCache(
                    "LOADING_UNLOADING",
                    cityCode)
            }
            // The address list is handed to the dialog before initData and show are called.
            addressDialog.setAddressData(AddressDataProvider.getAddressData())
            addressDialog.initData()
            addressDialog.show()
        })
    }
}
