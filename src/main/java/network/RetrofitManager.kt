package network

import android.content.Context
import com.galnotia.user.R
import com.galnotia.user.utils.PreferenceStore
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Hands out the Retrofit services. index 1 and 2 pick the two API base URLs, set in the string
 * resources api_base_url_1 / api_base_url_2; the system property galnotia.api.url overrides both.
 * Every request carries the stored session token in the "token" header once the user has one.
 */
class RetrofitManager private constructor(private val context: Context) {
    private val retrofits = HashMap<String, Retrofit>()

    private val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(Interceptor { chain ->
            val token = PreferenceStore.obtain(context).getString("token")
            val request = if (token.isNullOrEmpty()) chain.request()
            else chain.request().newBuilder().header("token", token).build()
            chain.proceed(request)
        })
        .build()

    fun <T> getService(clazz: Class<T>, index: Int): T {
        val url = System.getProperty("galnotia.api.url")
            ?: context.getString(if (index == 1) R.string.api_base_url_1 else R.string.api_base_url_2)
        // One instance per index and base URL, so a changed setting takes effect on the next call.
        val retrofit = synchronized(retrofits) {
            retrofits.getOrPut("$index $url") {
                Retrofit.Builder().baseUrl(url).client(client)
                    .addConverterFactory(GsonConverterFactory.create()).build()
            }
        }
        return retrofit.create(clazz)
    }

    companion object {
        @Volatile
        private var instance: RetrofitManager? = null

        fun getInstance(context: Context): RetrofitManager =
            instance ?: synchronized(this) {
                instance ?: RetrofitManager(context.applicationContext).also { instance = it }
            }
    }
}
