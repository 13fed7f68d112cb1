package com.galnotia.user.base

import android.os.Bundle

/**
 * The page side of a view model: what BaseActivity and BaseFragment run on creation.
 */
interface BaseView {
    /**
     * 初始化界面传递参数
     */
    fun initParam(savedInstanceState: Bundle?) {}
}
