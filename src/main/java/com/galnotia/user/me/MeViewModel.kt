/*
 * Empty view model; this screen's data comes from preferences and the bus.
 */
package com.galnotia.user.me

import android.app.Application
import com.galnotia.user.base.BaseViewModel

class MeViewModel(application: Application) : BaseViewModel(application)
