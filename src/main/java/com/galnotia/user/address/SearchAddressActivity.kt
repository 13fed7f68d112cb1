/*
 * Searches points of interest with the AMap PoiSearch service and returns the one the user taps to
 * the calling activity. The launching Intent supplies a city name and a city code. The name labels
 * the city text, with a nationwide label when it is empty, and the code limits the search.
 * searchPoi runs once at start and again after each edit that leaves the input non-empty. Each run
 * sends an asynchronous query whose results replace the adapter's list. The tapped item gets this
 * screen's city code and name and goes back as the "poiItem" extra with RESULT_OK.
 */
package com.galnotia.user.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.SearchAddressAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivitySearchAddressBinding
import com.galnotia.user.utils.setDebounceClickListener

class SearchAddressActivity : BaseActivity<ActivitySearchAddressBinding, SearchAddressViewModel>() {
    override fun initVariableId(): Int = BR.searchAddressViewModel

    override fun initData() {
        searchAddressViewModel = viewModel as SearchAddressViewModel
    }

    private lateinit var searchAddressViewModel: SearchAddressViewModel

    private lateinit var addressAdapter: SearchAddressAdapter

    /**
     * Stays an empty string until onCreate reads the Intent, and it labels the city text.
     */
    private var cityName = ""

    /**
     * An empty cityCode makes searchPoi query without a city limit.
     */
    private var cityCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置状态栏
        val immersionBar = com.gyf.immersionbar.ImmersionBar.with(this, false)
        immersionBar.fitsSystemWindows(true, R.color.black)
        immersionBar.init()

        cityName = intent.getStringExtra("cityName").toString()
        cityCode = intent.getStringExtra("cityCode").toString()

        binding?.cancelText?.apply {
            text = if (cityName.isEmpty()) {
                "全国"
            } else {
                cityName
            }
        }

        binding?.hintText?.let { view ->
            view.setDebounceClickListener {
                finish()
            }
        }

        binding?.clearButton?.let { view ->
            view.setDebounceClickListener {
                binding?.searchInput?.setText("")
                // Setting empty text starts no search, because afterTextChanged ignores empty
                // input, so the list has to be cleared directly.
                addressAdapter.clearSearch()
            }
        }

        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.divider_list)
        dividerItemDecoration.setDrawable(drawable!!)
        binding?.resultList?.addItemDecoration(dividerItemDecoration)
        binding?.resultList?.layoutManager = LinearLayoutManager(this)
        addressAdapter = SearchAddressAdapter(this)
        binding?.resultList?.adapter = addressAdapter
        addressAdapter.setSelectListener {
            val intent = Intent()
            // The chosen item's city fields are overwritten with this screen's values, so the
            // caller gets the city the search was made in.
            it.cityCode = cityCode
            it.cityName = cityName
            intent.putExtra("poiItem", it)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // This first search uses whatever the input holds at creation, before any typing.
        searchPoi()

        //给EditView 输入框添加监听事件
        binding?.searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only non-empty text starts a query. Deleting back to nothing leaves the last
                // results shown until the clear button is used.
                if (s.toString().isNotEmpty()) {
                    searchPoi()
                }
            }

        })
    }

    private fun searchPoi() {
        // When there is no city code, a blank city argument is passed, so the query is not tied to
        // a city.
        val query = if (cityCode.isEmpty()) {
            PoiSearch.Query(binding?.searchInput?.text.toString(), "", "")
        } else {
            PoiSearch.Query(binding?.searchInput?.text.toString(), "", cityCode)
        }
        // One page of up to 50 results is asked for, with page number 0. Nothing here requests
        // further pages.
        query.pageSize = 50
        query.pageNum = 0
        // Each call builds a new PoiSearch and listener, so several queries can be running at
        // once, and each result replaces the list when it arrives.
        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, resultCode: Int) {
                Log.d("搜索", resultCode.toString())
                // The input is read again when results arrive, so this text may be newer than the
                // query that produced them. A failed search delivers no result and empties the list.
                addressAdapter.setData(result?.pois ?: arrayListOf(), binding?.searchInput?.text.toString())
            }

            override fun onPoiItemSearched(item: PoiItem?, resultCode: Int) {
            }

        })
        poiSearch.searchPOIAsyn()
    }

    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.activity_search_address
    }

    override fun initParam(savedInstanceState: Bundle?) {

    }
}
