/*
 * A view model for the fee breakdown screen that adds nothing to its base.
 */
package com.galnotia.user.order

import android.app.Application
import com.galnotia.user.base.BaseViewModel

class AmountDetailsViewModel(application: Application) : BaseViewModel(application) {
}
