/*
 * Declares a view model with no members of its own, so all of its behavior comes from
 * BaseViewModel.
 */
package com.galnotia.user.home

import android.app.Application

import com.galnotia.user.base.BaseViewModel

class HomeBannerViewModel(application: Application) : BaseViewModel(application) {

}
