/*
 * Empty view model bound to the invoice activity, with no members of its own.
 */
package com.galnotia.user.me.invoicing

import android.app.Application
import com.galnotia.user.base.BaseViewModel

class OrderInvoiceViewModel(application: Application) : BaseViewModel(application) {
}
