/*
 * Sends agent create and update requests with the AgentForm serialised to JSON by Gson. Both go
 * through save, which starts the given state, keeps the call and, on success, posts the agent to
 * AppEvents.refreshEvent before passing it to that state. Separate createData and updateData let a
 * screen tell the two answers apart.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import api.ApiClient
import bus.AppEvents
import call.ApiCall
import com.renmetor.apis.data.entity.request.AgentForm
import com.renmetor.apis.data.entity.response.SoulInfo
import livedata.ObservableData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import user.UserService

/**
 * The agent editor's requests: the create quota, the avatar upload, creating and updating the agent.
 * A saved agent tells the home screen to reload its list (AppEvents.refreshEvent).
 */
class AgentDetailViewModel : ViewModel() {
    var userService: UserService? = null
    val createData = ObservableData<SoulInfo>()
    val updateData = ObservableData<SoulInfo>()
    val avatarData = ObservableData<String>()
    val quotaData = ObservableData<String>()
    private val calls = ArrayList<ApiCall<*>>()

    /** Keeps the call, so that it is cancelled with this view model. */
    fun <T> toRequest(call: ApiCall<T>): ApiCall<T> = call.also { calls.add(it) }

    fun createAgent(form: AgentForm) {
        save(ApiClient.service().createAgent(body(form)), createData)
    }

    fun updateAgent(form: AgentForm) {
        save(ApiClient.service().updateAgent(body(form)), updateData)
    }

    private fun save(call: ApiCall<SoulInfo>, data: ObservableData<SoulInfo>) {
        data.start()
        toRequest(call).subscribe({
            // This is set before data.success, so the event already carries the saved agent when
            // the editor's observer runs.
            AppEvents.refreshEvent.value.value = it
            data.success(it)
        }, { data.failure(it.message) }, { data.finish() })
    }

    private fun body(form: AgentForm) =
        ApiClient.gson.toJson(form).toRequestBody("application/json; charset=utf-8".toMediaType())

    override fun onCleared() {
        // Cancels every create and update request made by this view model.
        calls.forEach { it.cancel() }
    }
}
