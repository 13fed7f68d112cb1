// Stand-in for the carrier's number-authentication service (an operator sign-in service, not rebuilt):
// reports the SIM number that stubs/numberauth/numberauth.properties gives, with a fresh one-time token.
package numberauth

import java.io.File
import java.util.Properties
import java.util.UUID

object NumberAuth {
    /** The device's own number and the one-time token the app's server checks it with. */
    class LoginToken(val phoneNumber: String, val token: String)

    /**
     * null when there is no SIM or the service is unavailable: the setting (or the system property
     * numberauth.phoneNumber) is empty or missing.
     */
    fun getLoginToken(): LoginToken? {
        val setting = Properties()
        File("stubs/numberauth/numberauth.properties").takeIf { it.exists() }?.reader(Charsets.UTF_8)?.use { setting.load(it) }
        val phone = System.getProperty("numberauth.phoneNumber") ?: setting.getProperty("phoneNumber", "")
        return if (phone.isBlank()) null else LoginToken(phone.trim(), UUID.randomUUID().toString())
    }
}
