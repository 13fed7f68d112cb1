/*
 * Holds no state or logic beyond what BaseViewModel provides.
 */
package com.galnotia.user.order

import android.app.Application

import com.galnotia.user.base.BaseViewModel

class OrderViewModel(application: Application) : BaseViewModel(application) {

}
