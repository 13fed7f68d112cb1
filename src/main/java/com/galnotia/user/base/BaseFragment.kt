package com.galnotia.user.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * The fragment counterpart of BaseActivity: binds the layout, creates the view model named by the
 * second type argument and acts on its uiChangeLiveData events.
 */
abstract class BaseFragment<V : ViewDataBinding, VM : BaseViewModel> : Fragment(), BaseView {
    open var viewModel: BaseViewModel? = null
    open var binding: V? = null

    /**
     * 注入绑定，返回布局id
     */
    abstract fun initContentView(savedInstanceState: Bundle?): Int

    /**
     * 初始化ViewModel的id
     *
     * @return BR的id
     */
    abstract fun initVariableId(): Int

    /**
     * 页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
     */
    abstract fun initViewObservable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initParam(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, initContentView(savedInstanceState), container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //取泛型中声明的 ViewModel 类型，没有则使用 BaseViewModel
        val type = javaClass.genericSuperclass
        val modelClass = if (type is ParameterizedType) {
            type.actualTypeArguments[1] as Class<BaseViewModel>
        } else {
            BaseViewModel::class.java
        }
        viewModel = ViewModelProvider(this).get(modelClass)
        binding?.setVariable(initVariableId(), viewModel)
        binding?.lifecycleOwner = this
        lifecycle.addObserver(viewModel!!)
        viewModel?.attachView(this)
        observeLiveData()
        initViewObservable()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
    }

    /**
     * The same page events as BaseActivity, carried out on the hosting activity.
     */
    private fun observeLiveData() {
        val ui = viewModel?.uiChangeLiveData ?: return
        ui.startActivityEvent.observe(viewLifecycleOwner) { map ->
            val intent = Intent(requireContext(), map["CLASS"] as Class<*>)
            (map["BUNDLE"] as? Bundle)?.let { intent.putExtras(it) }
            startActivityForResult(intent, map["REQUEST"] as Int)
        }
        ui.finishEvent.observe(viewLifecycleOwner) { code ->
            if (code != null) {
                requireActivity().setResult(code)
                requireActivity().finish()
            }
        }
        ui.finishActivityEvent.observe(viewLifecycleOwner) { requireActivity().finish() }
        ui.goBackEvent.observe(viewLifecycleOwner) { requireActivity().onBackPressed() }
        ui.setResultEvent.observe(viewLifecycleOwner) { map ->
            val intent = Intent()
            for (key in map.keys) {
                intent.putExtra(key, map[key] as String?)
            }
            requireActivity().setResult(Activity.RESULT_OK, intent)
        }
    }
}
