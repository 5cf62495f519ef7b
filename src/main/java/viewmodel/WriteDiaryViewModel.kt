/*
 * Sends the diary text for userId and soulId, and reports the save's start, result or error, and
 * end through saveState. A new save cancels the one before, and clearing the model cancels the
 * last one.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import api.ApiClient
import call.ApiCall
import com.renmetor.apis.data.entity.response.DiaryInfo
import livedata.ObservableData
import net.Params

/** Writes the user's diary with an agent. */
class WriteDiaryViewModel : ViewModel() {
    var userId = -1L
    var soulId = -1L
    val saveState = ObservableData<DiaryInfo>()
    private var call: ApiCall<DiaryInfo>? = null

    fun save(text: String) {
        call?.cancel()
        saveState.start()
        call = ApiClient.service().writeDiary(Params.of { it["userId"] = userId; it["soulId"] = soulId; it["text"] = text })
            .also { it.subscribe({ saveState.success(it) }, { saveState.failure(it.message) }, { saveState.finish() }) }
    }

    override fun onCleared() {
        call?.cancel()
    }
}
