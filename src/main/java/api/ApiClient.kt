/*
 * Builds every request from one shared OkHttp client and Gson instance. ApiService's endpoints
 * call post, which only builds the request and hands it to an ApiCall together with the type of
 * the expected answer.
 */
package api

import call.ApiCall
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import userstate.ViewUtils
import java.lang.reflect.Type

/**
 * The app's HTTP client: POSTs to [baseUrl] + path, with the session's token in "Authorization".
 * The base URL is a setting: the system property "api.baseUrl", by default the stand-in server on
 * this machine (stubs/backend, port 8765).
 */
object ApiClient {
    @JvmStatic
    var baseUrl: String = System.getProperty("api.baseUrl") ?: "http://127.0.0.1:8765/"

    @JvmField
    val gson = Gson()

    @JvmField
    val http: OkHttpClient = OkHttpClient.Builder().addInterceptor { chain ->
        val token = ViewUtils.token()
        chain.proceed(
            if (token.isNullOrEmpty()) chain.request()
            else chain.request().newBuilder().header("Authorization", token).build()
        )
    }.build()

    private val service = ApiService()

    @JvmStatic
    fun service(): ApiService = service

    @JvmStatic
    fun <T> post(path: String, body: RequestBody, type: Type): ApiCall<T> =
        ApiCall(Request.Builder().url(baseUrl + path).post(body).build(), type)
}
