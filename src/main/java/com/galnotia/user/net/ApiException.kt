/*
 * Throwable carrying an integer code that starts at 0 and can be set only inside the class.
 */
package com.galnotia.user.net

class ApiException : Throwable() {
    var code: Int = 0
        private set
}
