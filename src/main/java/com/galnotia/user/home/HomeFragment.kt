/*
 * Builds the home order form from the work types cached at login and hands a filled form to one of
 * two order detail screens. Tabs on a ViewPager2 pick the order type and a ViewPager banner picks
 * that type's employment type; orderTypeIndex and employmentIndex follow them, and createOrder
 * reads both. Address rows, service time and master are held here, filled from AddAddressActivity
 * through the "orderAddress" channel, from ChoiceTimeDialog and from MasterListActivity's result.
 * Location starts after the permission request, and the view model's open stations decide whether
 * the no-service screen opens; a "createOrderSuccess" event clears the form.
 */
package com.galnotia.user.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.HomeChoiceAddressAdapter
import com.galnotia.user.adapter.HomeCreateOrderFragmentAdapter
import com.galnotia.user.adapter.OrderEvaluateAdapter
import com.galnotia.user.adapter.WorkTypeBannerAdapter
import com.galnotia.user.address.AddAddressActivity
import com.galnotia.user.address.CityNoOpenActivity
import com.galnotia.user.address.OpenCityActivity
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.bean.CreateOrderCityBean
import com.galnotia.user.bean.OpenStationBean
import com.galnotia.user.bean.OrderAddress
import com.galnotia.user.bean.WorkTypeCacheBean
import com.galnotia.user.bean.WorkTypePictureBean
import com.galnotia.user.databinding.FragmentHomeBinding
import com.galnotia.user.databinding.TabHomeBinding
import com.galnotia.user.home.orderdetails.CreateLoadUnloadOrderDetailsActivity
import com.galnotia.user.home.orderdetails.CreateOddJobOrderDetailsActivity
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.OnLinePayNoticeDialog
import com.galnotia.user.widget.ToastHelper
import com.galnotia.user.widget.dialog.ChoiceTimeDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions3.RxPermissions

/**
 * 首页：定位城市、选择订单类型与工种、服务地址、服务时间、指定师傅，然后进入下单详情；下方为用户评价
 */
class HomeFragment : BaseFragment<FragmentHomeBinding, HomeViewModel>() {

    /**
     * onActivityResult matches this request code to take the master picked in MasterListActivity.
     */
    companion object {
        private const val REQUEST_MASTER = 1
    }

    private lateinit var homeViewModel: HomeViewModel
    private lateinit var addressAdapter: HomeChoiceAddressAdapter
    private lateinit var bannerAdapter: WorkTypeBannerAdapter
    private lateinit var evaluateAdapter: OrderEvaluateAdapter

    /** Order types (tabs) with their employment types (banner pages), as cached at login. */
    private var workTypes = ArrayList<WorkTypeCacheBean>()
    private var orderTypeIndex = 0
    /**
     * This is the banner page within the selected order type's employmentTypeResponses;
     * showWorkTypeBanner sets it back to 0 whenever the order type changes.
     */
    private var employmentIndex = 0
    /**
     * The list is empty until onOpenStations runs, and while it is empty a tap on the city does
     * nothing.
     */
    private var openCityList = ArrayList<OpenStationBean>()
    /**
     * This is the row that last opened AddAddressActivity; the "orderAddress" observer writes the
     * returned address into this row.
     */
    private var editingPosition = 0
    /**
     * An empty value means no time was chosen and blocks createOrder; otherwise it holds "现在下单" or
     * a day text followed by H:M:00.
     */
    private var workHours = ""
    /**
     * The value stays -1 until MasterListActivity returns a team and is set back to -1 when an
     * order succeeds; createOrder turns -1 into masterType RANDOM.
     */
    private var teamId = -1
    private var teamName = ""

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.fragment_home

    override fun initVariableId(): Int = BR.homeViewModel

    override fun initParam(savedInstanceState: Bundle?) {
    }

    /**
     * This runs inside super.onViewCreated, before this class's onViewCreated creates
     * addressAdapter and evaluateAdapter, so the observer bodies that use them must not be
     * delivered during that call.
     */
    override fun initViewObservable() {
        homeViewModel = viewModel as HomeViewModel
        homeViewModel.openStations.observe(viewLifecycleOwner, ::onOpenStations)
        homeViewModel.workOrderEvaluates.observe(viewLifecycleOwner) { evaluateAdapter.setData(it) }
        // AddAddressActivity answers on this channel for the row that opened it.
        LiveDataBus.with<OrderAddress>("orderAddress").observe(viewLifecycleOwner) {
            // The row is replaced in place, so editing a filled row overwrites it and a null row
            // gets its first address.
            addressAdapter.addresses[editingPosition] = it
            addressAdapter.notifyDataSetChanged()
        }
        LiveDataBus.with<CreateOrderCityBean>("choiceCreateOrderCity").observe(viewLifecycleOwner) {
            binding?.cityText?.text = it.cityName
        }
        // A placed order starts the next one from an empty form.
        LiveDataBus.with<Boolean>("createOrderSuccess").observe(viewLifecycleOwner) {
            // The list goes back to the single null row the form starts with.
            addressAdapter.addresses.clear()
            addressAdapter.addresses.add(null)
            addressAdapter.notifyDataSetChanged()
            workHours = ""
            binding?.serviceTimeText?.text = ""
            teamId = -1
            teamName = ""
            binding?.masterText?.text = ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.cityText?.setDebounceClickListener {
            if (openCityList.isNotEmpty()) {
                val intent = Intent(requireContext(), OpenCityActivity::class.java)
                intent.putExtra("openCityList", openCityList)
                intent.putExtra("currentCity", homeViewModel.customLocationBean)
                startActivity(intent)
            }
        }

        // Row 0 is the first address slot and carries the add control.
        binding?.addressRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        addressAdapter = HomeChoiceAddressAdapter(requireContext())
        addressAdapter.addresses.add(null)
        binding?.addressRecyclerView?.adapter = addressAdapter
        addressAdapter.setChoiceAddressListener { position ->
            editingPosition = position
            val intent = Intent(requireContext(), AddAddressActivity::class.java)
            // A filled row passes its address so AddAddressActivity can edit it; a null row opens
            // it without one.
            addressAdapter.addresses[position]?.let { intent.putExtra("orderAddress", it) }
            startActivity(intent)
        }

        binding?.serviceTimeText?.setDebounceClickListener { choiceTime() }
        binding?.masterText?.setDebounceClickListener {
            startActivityForResult(Intent(requireContext(), MasterListActivity::class.java), REQUEST_MASTER)
        }
        binding?.createOrderText?.setDebounceClickListener { createOrder() }

        bannerAdapter = WorkTypeBannerAdapter(requireContext())
        binding?.banner?.adapter = bannerAdapter
        binding?.banner?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                employmentIndex = position
            }
        })
        initOrderTypeTabs()

        binding?.evaluateRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        evaluateAdapter = OrderEvaluateAdapter(requireContext())
        binding?.evaluateRecyclerView?.adapter = evaluateAdapter
        homeViewModel.loadWorkOrderEvaluate()

        RxPermissions(requireActivity()).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe {
            homeViewModel.startLocation(requireContext())
        }
    }

    /**
     * One tab per order type; the banner then shows that type's employment types, one page each.
     */
    private fun initOrderTypeTabs() {
        // An empty cache gives no tabs and an empty banner; createOrder then finds no employment
        // type and shows the no-service toast.
        workTypes = PreferenceStore.obtain(requireContext()).getWorkTypeList("workTypeCache")
        binding?.viewPager?.adapter = HomeCreateOrderFragmentAdapter(this, workTypes.map {
            // The same type test picks the detail screen in createOrder: TEMPORARY_WORKERS gets
            // the odd-job variant, and every other type gets the load/unload one.
            if (it.type == "TEMPORARY_WORKERS") HomeOddJobOrderFragment() else HomeLoadUnLoadOrderFragment()
        })
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager) { tab, position ->
            val tabBinding = TabHomeBinding.inflate(layoutInflater)
            tabBinding.label.text = workTypes[position].name
            tab.customView = tabBinding.root
        }.attach()
        binding?.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // This is set before showWorkTypeBanner, which reads it to pick the work type
                // whose employment types fill the banner.
                orderTypeIndex = position
                showWorkTypeBanner()
            }
        })
        showWorkTypeBanner()
    }

    private fun showWorkTypeBanner() {
        val pictures = ArrayList<WorkTypePictureBean>()
        workTypes.getOrNull(orderTypeIndex)?.employmentTypeResponses?.forEach { response ->
            // The icon is a JSON list of pictures; the first one stands for the employment type.
            val icons = Gson().fromJson<ArrayList<WorkTypePictureBean>>(response.icon,
                object : TypeToken<ArrayList<WorkTypePictureBean>>() {}.type)
            // For example, an icon holding two pictures gives a page with the first one's url,
            // while an icon that yields null or an empty list gives an empty url.
            pictures.add(WorkTypePictureBean(response.name, icons?.firstOrNull()?.url ?: ""))
        }
        bannerAdapter.setData(pictures)
        // Setting currentItem to the page it is already on fires no onPageSelected, so the index
        // is reset here rather than left to the listener.
        employmentIndex = 0
        binding?.banner?.currentItem = 0
    }

    /**
     * The located city is kept for the other screens; a city without service opens the notice.
     */
    private fun onOpenStations(stations: ArrayList<OpenStationBean>) {
        openCityList = stations
        val location = homeViewModel.customLocationBean
        // The location is stored under "locationInfo" before the check, so other screens get it
        // even when the city has no service.
        PreferenceStore.obtain(requireContext()).putObject("locationInfo", location)
        binding?.cityText?.text = location.city
        // stations are provinces holding cities, and service is open when any city in any province
        // has the located cityCode; a code missing from every province opens CityNoOpenActivity.
        val open = stations.any { province -> province.cities.any { it.cityCode == location.cityCode } }
        if (!open) {
            val intent = Intent(requireContext(), CityNoOpenActivity::class.java)
            intent.putExtra("openCityList", openCityList)
            intent.putExtra("currentCity", location)
            startActivity(intent)
        }
    }

    private fun choiceTime() {
        val dialog = ChoiceTimeDialog(requireActivity())
        // For example, hour "9时" and minute "30分" give "<day text> 9:30:00".
        dialog.setOnConfirmListener { day, hour, minute ->
            // "现在下单" stays as it is; the order screens put the current time in its place.
            workHours = if (day.text == "现在下单") "现在下单"
            else "${day.text} ${hour.text?.removeSuffix("时")}:${minute.text?.removeSuffix("分")}:00"
            binding?.serviceTimeText?.text = workHours
        }
        dialog.showDialog()
        dialog.initPicker()
    }

    /**
     * A cancelled pick or missing data leaves the earlier master choice and its label unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_MASTER && resultCode == Activity.RESULT_OK && data != null) {
            // teamId -1 means a randomly assigned master.
            teamId = data.getIntExtra("teamId", -1)
            teamName = data.getStringExtra("teamName") ?: ""
            binding?.masterText?.text = if (teamId == -1) "随机分配师傅" else teamName
        }
    }

    private fun createOrder() {
        // filterNotNull drops the null placeholder rows, and copying into an ArrayList gives
        // putExtra a Serializable value.
        val addresses = ArrayList(addressAdapter.addresses.filterNotNull())
        val orderType = workTypes.getOrNull(orderTypeIndex)
        val employmentType = orderType?.employmentTypeResponses?.getOrNull(employmentIndex)
        // Checks run in this order and only the first failing one toasts; for example, no address
        // and no time shows only the address message.
        when {
            employmentType == null -> ToastHelper.show(requireContext(), "当前城市暂无可下单的服务")
            addresses.isEmpty() -> ToastHelper.show(requireContext(), "请选择服务地址")
            workHours.isEmpty() -> ToastHelper.show(requireContext(), "请选择服务时间")
            else -> {
                val intent = Intent(requireContext(),
                    if (orderType?.type == "TEMPORARY_WORKERS") CreateOddJobOrderDetailsActivity::class.java
                    else CreateLoadUnloadOrderDetailsActivity::class.java)
                intent.putExtra("employmentTypeResponse", employmentType)
                intent.putExtra("orderType", orderType?.type)
                intent.putExtra("workHours", workHours)
                // The value is derived from teamId: -1 gives RANDOM and any other id gives
                // SPECIFY, sent alongside the id itself.
                intent.putExtra("masterType", if (teamId == -1) "RANDOM" else "SPECIFY")
                intent.putExtra("teamId", teamId)
                intent.putExtra("teamName", teamName)
                intent.putExtra("address", addresses)
                // The notice about paying online comes before each order until it is ticked off.
                if (PreferenceStore.obtain(requireContext()).getBoolean("onLinePayNoNotice", false)) {
                    startActivity(intent)
                } else {
                    OnLinePayNoticeDialog(requireActivity()).setConfirmListener { startActivity(intent) }
                }
            }
        }
    }
}
