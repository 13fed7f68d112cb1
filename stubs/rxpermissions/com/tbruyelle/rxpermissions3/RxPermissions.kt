// Stand-in for RxPermissions3 (not served), on real RxJava3: answers from the permissions the app holds.
package com.tbruyelle.rxpermissions3

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable

/** No system prompt here: a request answers from the permissions the app already holds. */
class RxPermissions(private val activity: FragmentActivity) {
    /** Emits true once only if every permission is granted. */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.fromCallable {
        permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
    }
}
