/*
 * Empty view model that gives InvoicingActivity its typed BaseViewModel.
 */
package com.galnotia.user.me.invoicing

import android.app.Application
import com.galnotia.user.base.BaseViewModel

class InvoicingViewModel(application: Application) : BaseViewModel(application) {
}
