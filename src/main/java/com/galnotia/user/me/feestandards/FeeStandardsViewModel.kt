/*
 * Adds nothing to BaseViewModel; FeeStandardsActivity only binds it as its view model.
 */
package com.galnotia.user.me.feestandards

import android.app.Application
import com.galnotia.user.base.BaseViewModel

class FeeStandardsViewModel(application: Application) : BaseViewModel(application = application)
{}
