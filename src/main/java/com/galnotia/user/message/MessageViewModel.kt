/*
 * View model with no members of its own beyond BaseViewModel, built from the Application.
 */
package com.galnotia.user.message

import android.app.Application
import com.galnotia.user.base.BaseViewModel

class MessageViewModel(application: Application) : BaseViewModel(application) {

}
