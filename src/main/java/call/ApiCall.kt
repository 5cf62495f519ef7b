/*
 * Wraps one OkHttp request: subscribe enqueues a tagged copy of it on ApiClient's shared client,
 * parses the answer on OkHttp's thread, then posts the callbacks to the main thread. Each
 * subscribe makes a new call and replaces the one cancel acts on. Because the canceled check runs
 * inside the posted block, a cancel that comes after the response but before the main thread runs
 * still suppresses ok, err and finish.
 */
package call

import android.os.Handler
import android.os.Looper
import api.ApiClient
import api.ApiException
import com.google.gson.reflect.TypeToken
import com.renmetor.apis.data.entity.response.BaseResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type

/**
 * One request to the server whose answer's data is a [type]. [subscribe] sends it; the answer goes
 * through [BaseResponse.dataOrThrow] and the callbacks run on the main thread: ok(data) or err(error),
 * then finish. [cancel] (e.g. when the view model is cleared) drops the callbacks.
 */
class ApiCall<T>(private val request: Request, private val type: Type) {
    /** The name of this call (OkHttp's request tag), by which it can be found among the client's calls. */
    var tag: String? = null
    /**
     * The call made by the latest subscribe; before any subscribe, cancel has nothing to act on.
     */
    private var call: Call? = null

    fun subscribe(ok: (T) -> Unit, err: (Throwable) -> Unit, finish: () -> Unit) {
        val call = ApiClient.http.newCall(request.newBuilder().tag(tag).build())
        this.call = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = deliver(call, Result.failure(e))

            // An HTTP or server error thrown by read becomes a failure result instead of escaping
            // OkHttp's callback, and use closes the body either way.
            override fun onResponse(call: Call, response: Response) =
                deliver(call, runCatching { response.use { read(it) } })

            fun deliver(call: Call, result: Result<T>) {
                Handler(Looper.getMainLooper()).post {
                    if (call.isCanceled()) return@post
                    result.fold(ok, err)
                    finish()
                }
            }
        })
    }

    fun cancel() {
        call?.cancel()
    }

    private fun read(response: Response): T {
        // A non-2xx status fails here, with the HTTP code in the message, before the body is
        // parsed.
        if (!response.isSuccessful) throw ApiException("请求失败（${response.code}）")
        val body: BaseResponse<T> = ApiClient.gson.fromJson(
            response.body!!.charStream(), TypeToken.getParameterized(BaseResponse::class.java, type).type
        )
        return body.dataOrThrow()
    }
}
