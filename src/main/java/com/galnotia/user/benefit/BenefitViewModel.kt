/*
 * A view model that adds nothing to BaseViewModel.
 */
package com.galnotia.user.benefit

import android.app.Application
import com.galnotia.user.base.BaseViewModel

class BenefitViewModel(application: Application) : BaseViewModel(application){

}
