/*
 * An empty view model that adds nothing to BaseViewModel.
 */
package com.galnotia.user.chat

import android.app.Application

import com.galnotia.user.base.BaseViewModel

class ChatViewModel(application: Application) : BaseViewModel(application) {


}
