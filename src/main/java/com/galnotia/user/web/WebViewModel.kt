/*
 * View model for the web screen; it adds nothing to BaseViewModel beyond its Application
 * constructor.
 */
package com.galnotia.user.web

import android.app.Application
import com.galnotia.user.base.BaseViewModel

class WebViewModel(application: Application) : BaseViewModel(application)
