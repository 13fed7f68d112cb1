/*
 * Builds the profile tab. It reads the cached user record from the preference store, shows the
 * avatar, nickname and phone, and wires each row and grid item to open another screen. User data
 * arrives two ways: once in onViewCreated, and again whenever any Boolean is posted on the
 * "userInfo" bus channel, which makes the fragment re-read the stored record and redraw. The bus
 * observer is registered without a lifecycle owner in initParam, so it must be removed in
 * onDestroy. The order entries drive the host activity's bottom bar, so this fragment expects to
 * be hosted by MainActivity.
 */
package com.galnotia.user.me

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.galnotia.user.MainActivity
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.MeCommonUseServiceAdapter
import com.galnotia.user.adapter.MeMyOrderAdapter
import com.galnotia.user.base.BaseFragment
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.databinding.FragmentMeBinding
import com.galnotia.user.me.coupon.CouponActivity
import com.galnotia.user.me.customerservice.CustomerServiceCenterActivity
import com.galnotia.user.me.feestandards.FeeStandardsActivity
import com.galnotia.user.me.invoicing.InvoicingActivity
import com.galnotia.user.me.join.CityJoinActivity
import com.galnotia.user.me.join.StationJoinActivity
import com.galnotia.user.me.set.SetActivity
import com.galnotia.user.me.wallet.MyWalletActivity
import com.galnotia.user.message.MessageActivity
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.web.WebActivity
import com.galnotia.user.widget.ChoiceJoinMethodDialog
import com.galnotia.user.widget.ToastHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

class MeFragment : BaseFragment<FragmentMeBinding, MeViewModel>() {

    /**
     * Last user record read from preferences. It stays null until a record is stored, and
     * showUserData draws nothing while it is null.
     */
    private var userInfoBean: UserInfoBean? = null

    /**
     * The Boolean payload is never read. A post only signals that the record saved under
     * "userInfo" should be loaded again and shown.
     */
    private val userInfoObserver = Observer<Boolean> {
        userInfoBean = PreferenceStore.obtain(requireContext())
            .getObject("userInfo", UserInfoBean::class.java) as UserInfoBean
        showUserData()
    }

    /**
     * Layout resource that BaseFragment receives for this screen.
     */
    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.fragment_me

    /**
     * Generated binding variable id handed to BaseFragment alongside the MeViewModel type.
     */
    override fun initVariableId(): Int = BR.meViewModel

    override fun initParam(savedInstanceState: Bundle?) {
        // observeForever ties the registration to no lifecycle, so it lives until removeObserver
        // is called. This same observer instance must be passed there, or the fragment keeps
        // receiving posts after it is gone.
        LiveDataBus.with<Boolean>("userInfo").observeForever(userInfoObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the forever registration made in initParam, using the identical observer
        // reference.
        LiveDataBus.with<Boolean>("userInfo").removeObserver(userInfoObserver)
    }

    /**
     * Nothing is observed from the view model; screen updates come through the bus observer
     * instead.
     */
    override fun initViewObservable() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // First read for this view. If nothing is stored yet, the bean stays null and the layout
        // keeps its default contents.
        userInfoBean = PreferenceStore.obtain(requireContext())
            .getObject("userInfo", UserInfoBean::class.java)
        showUserData()

        // Five columns per row.
        binding?.orderRecyclerView?.layoutManager = GridLayoutManager(context, 5)
        val orderAdapter = context?.let { MeMyOrderAdapter(it) }
        binding?.orderRecyclerView?.adapter = orderAdapter
        // The position is ignored: every order item leads to the same order tab.
        orderAdapter?.setListener(object : MeMyOrderAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // This cast throws ClassCastException if the fragment is hosted by any activity
                // other than MainActivity.
                val mainActivity = activity as MainActivity
                // Both the bottom bar selection and the shown tab are changed so that they stay in
                // step.
                mainActivity.binding?.navigationBar?.selectedItemId = R.id.navigation_order
                mainActivity.switchTab(MainActivity.ORDER_TAB_INDEX)
            }
        })

        // Same navigation as the order grid items, triggered from the order section itself.
        binding?.orderLayout?.setDebounceClickListener {
            val mainActivity = activity as MainActivity
            mainActivity.binding?.navigationBar?.selectedItemId = R.id.navigation_order
            mainActivity.switchTab(MainActivity.ORDER_TAB_INDEX)
        }

        // Five columns per row, matching the five positions handled below.
        binding?.commonServiceRecyclerView?.layoutManager = GridLayoutManager(activity, 5)
        val commonServiceAdapter = context?.let { MeCommonUseServiceAdapter(it) }
        binding?.commonServiceRecyclerView?.adapter = commonServiceAdapter
        commonServiceAdapter?.setListener(object : MeCommonUseServiceAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Positions map to fixed screens: 0 wallet, 1 coupons, 2 invoicing, 3 messages, 4
                // customer service. Any other position does nothing, so the item order in
                // MeCommonUseServiceAdapter must match this table.
                when (position) {
                    0 -> {
                        startActivity(
                            Intent(
                                requireContext(),
                                MyWalletActivity::class.java
                            )
                        )
                    }
                    1 -> {
                        startActivity(
                            Intent(
                                requireContext(),
                                CouponActivity::class.java
                            )
                        )
                    }
                    2 -> {
                        startActivity(
                            Intent(
                                requireContext(),
                                InvoicingActivity::class.java
                            )
                        )
                    }
                    3 -> {
                        startActivity(
                            Intent(
                                requireContext(),
                                MessageActivity::class.java
                            )
                        )
                    }
                    4 -> {
                        startActivity(
                            Intent(
                                requireContext(),
                                CustomerServiceCenterActivity::class.java
                            )
                        )
                    }
                }
            }
        })

        // Opens the user info screen; changes made there reach this tab only if something posts on
        // the "userInfo" channel.
        binding?.userInfoLayout?.setDebounceClickListener {
            startActivity(Intent(requireContext(), UserInfoActivity::class.java))
        }

        binding?.serviceIntroLayout?.setDebounceClickListener {
            // Loads a fixed service introduction page in the in-app WebActivity under a fixed
            // title.
            skipWebActivity("https://www.homeservice.example/agreement-file/us-service-intro.htm", "服务介绍")
        }

        binding?.feeLayout?.setDebounceClickListener {
            startActivity(Intent(requireContext(), FeeStandardsActivity::class.java))
        }

        binding?.joinLayout?.setDebounceClickListener {
            // The dialog gets two callbacks: the city choice opens CityJoinActivity and the
            // station choice opens StationJoinActivity.
            val dialog = ChoiceJoinMethodDialog(requireActivity())
            dialog.setCityListener {
                startActivity(Intent(requireContext(), CityJoinActivity::class.java))
            }
            dialog.setStationListener {
                startActivity(Intent(requireContext(), StationJoinActivity::class.java))
            }
        }

        binding?.consultLayout?.setDebounceClickListener {
            // A fixed web link, opened outside the app through ACTION_VIEW.
            val uri =
                Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.example.master")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Checks that some installed app can handle the link first, because startActivity with
            // no handler throws ActivityNotFoundException; otherwise a toast explains that no
            // browser was found.
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            } else {
                ToastHelper.show(requireActivity(), "未找到可用浏览器")
            }
        }

        binding?.complaintLayout?.setDebounceClickListener {
            // Opens the complaints and suggestions screen.
            startActivity(Intent(requireContext(), ComplaintsSuggestionsActivity::class.java))
        }

        binding?.aboutLayout?.setDebounceClickListener {
            // Loads a fixed about page through the same WebActivity path as the service
            // introduction.
            skipWebActivity("https://www.homeservice.example/agreement-file/us-about-us.htm", "关于我们")
        }

        // Opens the settings screen.
        binding?.settingsLayout?.setDebounceClickListener {
            startActivity(Intent(requireContext(), SetActivity::class.java))
        }
    }

    /**
     * Does nothing when no record is loaded, so views keep whatever they last showed. A null or
     * empty avatar falls back to the bundled default drawable, and both images are cropped to a
     * circle.
     */
    private fun showUserData() {
        if (userInfoBean != null) {
            Glide.with(this)
                .load(if (!userInfoBean?.avatar.isNullOrEmpty()) userInfoBean?.avatar else R.drawable.ic_default_avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(binding?.avatarView!!)
            // Nickname and phone are copied as stored, so a null field shows empty text.
            binding?.nickNameView?.text = userInfoBean?.nickName
            binding?.phoneView?.text = userInfoBean?.phoneNo
        }
    }

    /**
     * 跳转WebView页
     */
    private fun skipWebActivity(url: String, title: String) {
        // The extras are keyed "url" and "title"; these keys must match what WebActivity reads.
        val intent = Intent(requireContext(), WebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        startActivity(intent)
    }
}
