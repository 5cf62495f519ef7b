/*
 * Loads one agent's diaries for a month, and the list of months that have diaries. At most one
 * request of each kind is kept: a new load cancels the previous one, and onCleared cancels both.
 * soulId must be set before loading, or -1 is sent.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import api.ApiClient
import call.ApiCall
import com.renmetor.apis.data.entity.response.DiaryInfo
import livedata.ObservableData
import net.Params
import user.UserService
import java.util.Calendar

/**
 * The user's diaries with an agent, a month at a time ([year], [month] from 1; this month at first),
 * and the months that have diaries (for the month picker).
 */
class DiaryListViewModel : ViewModel() {
    var userService: UserService? = null
    var userUid: String? = null
    var soulId = -1L
    var year = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Calendar.MONTH counts from 0, so 1 is added: January gives 1.
     */
    var month = Calendar.getInstance().get(Calendar.MONTH) + 1
    val diaryListState = ObservableData<List<DiaryInfo>>()
    val monthState = ObservableData<List<String>>()
    private var listCall: ApiCall<List<DiaryInfo>>? = null
    private var monthCall: ApiCall<List<String>>? = null

    /** The diaries of that month; the month becomes the one shown. */
    fun loadDiaries(year: Int, month: Int) {
        // year and month are stored before the request, so they follow the user's pick even if the
        // request fails.
        this.year = year
        this.month = month
        // Cancelling the earlier call first keeps a slow answer for a previous month from
        // replacing the newer one.
        listCall?.cancel()
        diaryListState.start()
        listCall = ApiClient.service().getDiaryList(Params.of { it["soulId"] = soulId; it["year"] = year; it["month"] = month })
            .also { it.subscribe({ diaryListState.success(it) }, { diaryListState.failure(it.message) }, { diaryListState.finish() }) }
    }

    fun loadMonths() {
        monthCall?.cancel()
        monthState.start()
        monthCall = ApiClient.service().getDiaryMonths(Params.of { it["soulId"] = soulId })
            .also { it.subscribe({ monthState.success(it) }, { monthState.failure(it.message) }, { monthState.finish() }) }
    }

    /**
     * Cancels whichever diary and month requests are still held.
     */
    override fun onCleared() {
        listCall?.cancel()
        monthCall?.cancel()
    }
}
