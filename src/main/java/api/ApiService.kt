package api

import call.ApiCall
import com.google.gson.reflect.TypeToken
import com.renmetor.apis.data.entity.response.ConfigItem
import com.renmetor.apis.data.entity.response.SoulPageInfo
import com.renmetor.apis.data.entity.response.UserInfo
import okhttp3.RequestBody

/**
 * The server's endpoints (paths as stubs/backend registers them). Each takes its body (Params.of {...}
 * or a multipart body) and gives the call; add an area's endpoints under its own heading.
 */
class ApiService {
    // Login: {account} sends a code; {account, code} logs in (registering a new account); closing
    // the account ends the session on the server.
    fun sendLoginCode(body: RequestBody): ApiCall<Any?> = post("user/sendCode", body)

    fun login(body: RequestBody): ApiCall<UserInfo> = post("user/login", body)

    fun closeAccount(body: RequestBody): ApiCall<Any?> = post("user/closeAccount", body)

    // The server's config items (languages, …).
    fun getConfig(body: RequestBody): ApiCall<List<ConfigItem>> = post("config/list", body)

    // Agents: {pageIndex, pageSize} gives a page of the user's agents.
    fun getAgentList(body: RequestBody): ApiCall<SoulPageInfo> = post("soul/list", body)

    private inline fun <reified T> post(path: String, body: RequestBody): ApiCall<T> =
        ApiClient.post(path, body, object : TypeToken<T>() {}.type)
}
