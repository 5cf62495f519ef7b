/*
 * Builds the server calls for the focus targets a plan picks from, paged by pageIndex and
 * pageSize. It also adds into, which runs any ApiCall into an ObservableData. Targets are keyed by
 * Int ids, while plans use Long ids.
 */
package repository

import api.ApiClient
import call.ApiCall
import com.renmetor.apis.data.entity.response.BasePageInfo
import com.renmetor.apis.data.entity.response.TomatoTarget
import livedata.ObservableData
import net.Params

/** The user's focus targets on the server. */
class TargetRepository {
    fun list(page: Int, pageSize: Int): ApiCall<BasePageInfo<TomatoTarget>> =
        ApiClient.service().getTargetList(Params.of { it["pageIndex"] = page; it["pageSize"] = pageSize })

    fun add(target: String): ApiCall<TomatoTarget> = ApiClient.service().addTarget(Params.of { it["target"] = target })

    fun update(id: Int?, target: String): ApiCall<TomatoTarget> =
        ApiClient.service().updateTarget(Params.of { it["id"] = id; it["target"] = target })

    fun delete(id: Int?): ApiCall<Any?> = ApiClient.service().deleteTarget(Params.of { it["id"] = id })
}

/** Sends the call and reports its start, answer or failure, and end through [data]. */
fun <T> ApiCall<T>.into(data: ObservableData<T>) {
    // start comes before subscribe, so observers see the loading state before any answer arrives.
    // A failure passes on only the throwable's message, which may be null.
    data.start()
    subscribe({ data.success(it) }, { data.failure(it.message) }, { data.finish() })
}
