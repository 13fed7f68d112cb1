/*
 * Points ApiRepository at a local HttpServer through the galnotia.api.url system property and
 * checks one user-info call. The server records each request's path and token header in
 * thread-safe lists and always answers with the same JSON envelope. The property is set before any
 * call and cleared after each test, so it has no effect on later tests.
 */
package com.galnotia.user.net

import com.galnotia.user.utils.PreferenceStore
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A server call made through ApiRepository goes to the base URL of the setting, carries the stored
 * session token, and its reply envelope is read.
 */
@RunWith(RobolectricTestRunner::class)
class ApiRepositoryTest {
    private lateinit var server: HttpServer
    /**
     * The server handles requests on its own threads, so these lists are copy-on-write and safe to
     * read from the test thread.
     */
    private val paths = CopyOnWriteArrayList<String>()
    private val tokens = CopyOnWriteArrayList<String>()

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            paths.add(ex.requestURI.path)
            // A request without a token header is recorded as an empty string, so the logged-out
            // check can compare it directly.
            tokens.add(ex.requestHeaders.getFirst("token") ?: "")
            // Each request gets this same envelope, whose data holds the user fields the test
            // reads.
            val body = """{"code":"ok","status":"ok","message":"done","data":{"id":7,"nickName":"Ann"}}""".toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // The trailing slash makes request paths resolve from the server root.
        System.setProperty("galnotia.api.url", "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty("galnotia.api.url")
    }

    @Test
    fun userInfoReachesServerWithTokenAndEnvelopeIsRead() {
        val store = PreferenceStore.obtain(RuntimeEnvironment.getApplication())
        store.putString("token", "t-123")
        // The call is a suspend function, so runBlocking waits for the reply on the test thread.
        val result = runBlocking { ApiRepository.queryUserInfo(1) }

        // The request path shows which endpoint queryUserInfo uses.
        assertEquals("/user-info/get-user-info", paths[0])
        assertEquals("t-123", tokens[0])
        assertEquals("ok", result.code)
        assertEquals("done", result.message)
        assertEquals("Ann", result.data.nickName)

        // Logged out: no token header at all.
        store.remove("token")
        runBlocking { ApiRepository.queryUserInfo(1) }
        // Once the token is removed, the second request arrives without the header.
        assertEquals("", tokens[1])
    }
}
