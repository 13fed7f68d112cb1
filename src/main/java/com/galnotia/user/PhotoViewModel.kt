/*
 * Empty view model that PhotoActivity binds to its layout.
 */
package com.galnotia.user

import android.app.Application
import com.galnotia.user.base.BaseViewModel

class PhotoViewModel(application: Application) : BaseViewModel(application) {

}
