package com.galnotia.user.net

/**
 * The server's reply envelope. Success is code (or status) "ok"; otherwise message/msg say why.
 * Fields keep their defaults when the reply leaves them out.
 */
class ApiResult<T> {
    val code: String = ""
    val status: String = ""
    val message: String = ""
    val msg: String = ""
    @Suppress("UNCHECKED_CAST")
    val data: T = null as T
}
