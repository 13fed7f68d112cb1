/*
 * An empty view model for the details screen; all of its behaviour comes from BaseViewModel.
 */
package com.galnotia.user.message

import android.app.Application
import com.galnotia.user.base.BaseViewModel

class MessageDetailsViewModel(application: Application) : BaseViewModel(application) {

}
