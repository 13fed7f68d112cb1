/*
 * Adds nothing to BaseViewModel; both order fragments use this type as their view model and cast
 * to it.
 */
package com.galnotia.user.home

import android.app.Application

import com.galnotia.user.base.BaseViewModel

class HomeCreateOrderViewModel(application: Application) : BaseViewModel(application) {

}
