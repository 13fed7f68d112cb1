/*
 * Hosts a data-binding layout and a ViewModel for its subclasses. onCreate styles the status bar,
 * inflates the layout from getLayoutId, picks the ViewModel class from the subclass's generic
 * arguments, and binds it under initVariableId as a lifecycle observer. It then runs initParam,
 * subscribes to the ViewModel's uiChangeLiveData events and runs initData. Those events let the
 * ViewModel start activities, finish, go back or set results through this activity. Each instance
 * stays in the application's activityList from onCreate until onDestroy.
 */
package com.galnotia.user.base

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galnotia.user.MainActivity
import com.galnotia.user.UserApplication
import com.galnotia.user.bean.RefreshOrderBean
import com.galnotia.user.order.OrderDetailsActivity
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<V : ViewDataBinding, VM : BaseViewModel> : RxAppCompatActivity(), BaseView{
    /**
     * Typed as BaseViewModel, not VM; it is assigned in initContentView and stays null until
     * onCreate reaches that step.
     */
    open var viewModel: BaseViewModel? =null
    open var binding: V? =null
    open var variableId: Int =0
    /**
     * 初始化沉浸状态栏
     */
    private fun initImmersionBar() {
        //设置共同沉浸式样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the layout extends under the status bar, and the bar's icons turn dark
            // for a light background.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        ImmersionBar.with(this,false).apply {
            keyboardEnable(true)
            keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            statusBarDarkFont(true)
            init()
        }
    }
    /**
     * 初始化根布局和 ViewModel
     */
    private fun initContentView(savedInstanceState: Bundle?) {
        binding= DataBindingUtil.setContentView<V>(this, getLayoutId(savedInstanceState))
        variableId = initVariableId()
        //取泛型中声明的 ViewModel 类型，没有则使用 BaseViewModel
        val type = javaClass.genericSuperclass
        // Only the direct superclass is read. For XActivity : BaseActivity<XBinding, XViewModel>,
        // index 1 gives XViewModel, but a class extending XActivity sees a plain Class and falls
        // back to BaseViewModel.
        val modelClass = if (type is ParameterizedType) {
            type.actualTypeArguments[1] as Class<BaseViewModel>
        } else {
            BaseViewModel::class.java
        }
        // ViewModelProvider scopes the instance to this activity's store, so a recreated activity
        // gets the same ViewModel back.
        viewModel = createViewModel(this, modelClass)
        //关联ViewModel
        binding?.setVariable(variableId, viewModel)
        //支持LiveData绑定xml
        binding?.lifecycleOwner = this
        //让ViewModel拥有View的生命周期感应
        lifecycle.addObserver(viewModel!!)
        viewModel?.attachView(this)
    }

    /**
     * 注入绑定
     */
    abstract fun getLayoutId(savedInstanceState: Bundle?): Int

    /**
     * 初始化ViewModel的id
     *
     * @return BR的id
     */
    abstract fun initVariableId(): Int



    /**
     * 需要ViewModel绑定的页面进入这个方法，简化 ViewModel 引用操作
     * ViewModel初始化多个需要重写这个方法，获取ViewModel
     */
    open fun <T : ViewModel> createViewModel(activity: FragmentActivity?, cls: Class<T>?): T {
        return ViewModelProvider(activity!!).get(cls!!)
    }

    fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so the ViewModel can handle replies to activities it opened
        // through startActivityEvent.
        viewModel?.handleActivityResult(requestCode, resultCode, data)
    }


    /**
     * The order is required: observeLiveData and initData rely on viewModel, which initContentView
     * sets; subscriptions made before it would be skipped by the null-safe calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar()
        //私有的初始化Databinding和ViewModel方法
        initContentView(savedInstanceState)
        //页面数据初始化方法，在这里可以获取来自ViewModel层的数据
        initParam(savedInstanceState)
        //页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
        observeLiveData()
        //页面数据初始化方法
        initData()
        UserApplication.getInstance().activityList.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        UserApplication.getInstance().activityList.remove(this)
        binding?.unbind()
    }

    /**
     * 关于Livedata数据变化监听的界面跳转的方法
     */
    private fun observeLiveData() {
        // Each observer is tied to this activity's lifecycle, so it only fires while the activity
        // is started and is removed on destroy.
        viewModel?.uiChangeLiveData?.startActivityEvent?.observe(this, Observer { bundle -> navigateTo(this, bundle) })
        viewModel?.uiChangeLiveData?.finishEvent?.observe(this, Observer { resultCode -> finishWithResult(this, resultCode) })
        viewModel?.uiChangeLiveData?.finishActivityEvent?.observe(this, Observer { aVoid -> finishActivity(this, aVoid) })
        viewModel?.uiChangeLiveData?.goBackEvent?.observe(this, Observer { aVoid -> goBack(this, aVoid) })
        viewModel?.uiChangeLiveData?.setResultEvent?.observe(this, Observer { map -> setResultFromMap(this, map) })
    }

    /**
     * 初始化数据
     */
    open fun initData() {}

    /**
     * Passes the order number and a RefreshOrderBean to OrderDetailsActivity. This activity
     * finishes only when the passed activity's class is exactly OrderDetailsActivity, so
     * subclasses do not match.
     */
    fun startOrderDetails(activity: BaseActivity<*,*>,orderNum: String, orderType: String, orderStatus: String) {
        val refreshOrderBean = RefreshOrderBean(orderNum, orderType, orderStatus)
        val intent = Intent(this, OrderDetailsActivity::class.java)
        intent.putExtra("orderNum", orderNum)
        intent.putExtra("refreshOrderBean", refreshOrderBean)
        startActivity(intent)
        if (activity.javaClass == OrderDetailsActivity::class.java) {
            finish()
        }
    }

    companion object{
        private fun navigateTo(activity: BaseActivity<*,*>, map: Map<String, Any?>?) {
            if (map != null) {
                // CLASS and REQUEST are cast unchecked, so a missing key or a wrong type throws;
                // BUNDLE is optional and ignored unless it is a Bundle.
                val clz = map["CLASS"] as Class<*>
                val intent = Intent(activity, clz)
                val bundle = map["BUNDLE"]
                if (bundle is Bundle) {
                    intent.putExtras(bundle)
                }
                val requestCode = map["REQUEST"] as Int
                activity.startActivityForResult(intent, requestCode)
            }
        }

        private fun finishWithResult(activity: BaseActivity<*,*>, resultCode: Int?) {
            // A null result code leaves the activity open and its result unchanged.
            if (resultCode != null) {
                activity.setResult(resultCode)
                activity.finish()
            }
        }

        private fun finishActivity(activity: BaseActivity<*,*>, aVoid: Void?) {
            activity.finish()
        }

        private fun goBack(activity: BaseActivity<*,*>, aVoid: Void?) {
            activity.onBackPressed()
        }

        private fun setResultFromMap(activity: BaseActivity<*,*>, map: Map<String, Any?>?) {
            if (map != null) {
                val intent = Intent()
                if (!map.isEmpty()) {
                    for (key in map.keys) {
                        // Each value is cast to String?, so a non-string value throws
                        // ClassCastException.
                        intent.putExtra(key, map[key] as String?)
                    }
                }
                // An empty map still sets RESULT_OK with a bare intent; the activity is not
                // finished here.
                activity.setResult(Activity.RESULT_OK, intent)
            }
        }
    }
}
