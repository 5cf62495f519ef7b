/*
 * Builds a JSON request body from a map filled in a lambda. Being a LinkedHashMap, it keeps the
 * fields in insertion order. The shared Gson instance serialises the map, and the body is sent
 * with the UTF-8 JSON media type.
 */
package net

import api.ApiClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** A request's parameters; [of] fills them and gives the JSON body, e.g. `Params.of { it["pageIndex"] = 1 }`. */
class Params : LinkedHashMap<String, Any?>() {
    companion object {
        @JvmStatic
        fun of(block: (Params) -> Unit): RequestBody =
            ApiClient.gson.toJson(Params().also(block)).toRequestBody("application/json; charset=utf-8".toMediaType())
    }
}
