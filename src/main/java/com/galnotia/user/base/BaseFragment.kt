/*
 * Gives fragments their shared page setup: initParam runs in onCreate, and onCreateView inflates
 * the subclass's layout into binding. onViewCreated then obtains the view model, puts it into the
 * binding under initVariableId and registers it for lifecycle events. It attaches the page and
 * calls initViewObservable last, so subclasses can rely on viewModel and binding being set there.
 */
package com.galnotia.user.base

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
 * second type argument.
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
        // This works only when the fragment's direct superclass is this generic base; a subclass
        // of a concrete fragment sees no type arguments and falls back to BaseViewModel.
        val modelClass = if (type is ParameterizedType) {
            type.actualTypeArguments[1] as Class<BaseViewModel>
        } else {
            BaseViewModel::class.java
        }
        // The view model is scoped to this fragment, so a recreated view gets the same instance
        // back.
        viewModel = ViewModelProvider(this).get(modelClass)
        binding?.setVariable(initVariableId(), viewModel)
        binding?.lifecycleOwner = this
        lifecycle.addObserver(viewModel!!)
        viewModel?.attachView(this)
        initViewObservable()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
    }
}
