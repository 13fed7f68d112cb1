/*
 * Adds nothing to BaseViewModel; it only passes the Application through.
 */
package com.galnotia.user.address

import android.app.Application
import com.galnotia.user.base.BaseViewModel

class AddAddressViewModel(application: Application) : BaseViewModel(application)
