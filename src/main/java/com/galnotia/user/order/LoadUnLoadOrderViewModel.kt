/*
 * Holds no state and serves as the view model type for LoadUnloadOrderFragment.
 */
package com.galnotia.user.order

import android.app.Application
import com.galnotia.user.base.BaseViewModel

class LoadUnLoadOrderViewModel(application: Application) : BaseViewModel(application)
