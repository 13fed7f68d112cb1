/*
 * Empty view model bound to the coupon-picker screen.
 */
package com.galnotia.user.me.coupon

import android.app.Application
import com.galnotia.user.base.BaseViewModel

class ChoiceAvailableCouponViewModel (application: Application): BaseViewModel(application) {
}
