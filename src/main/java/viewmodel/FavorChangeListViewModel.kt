/*
 * Loads one agent's favour records a page at a time, keeping a single live request: each load
 * cancels the previous one, and onCleared cancels the last. soulId must be set before loading.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import call.ApiCall
import com.renmetor.apis.data.entity.response.BasePageInfo
import com.renmetor.apis.data.entity.response.FavorChange
import livedata.ObservableData
import net.Params
import paging.PageInfo
import user.UserService

/**
 * An agent's favour records, a page at a time: [loadState] follows each page's request, [favorRecords]
 * holds the records of all pages loaded (the first page replaces them).
 */
class FavorChangeListViewModel : ViewModel() {
    var userService: UserService? = null
    var userUid: String? = null
    var soulId = -1L
    val favorRecords = MutableLiveData<List<FavorChange>>()
    val loadState = ObservableData<BasePageInfo<FavorChange>>()
    private var call: ApiCall<BasePageInfo<FavorChange>>? = null

    fun loadRecords(page: Int) {
        // Cancelling the previous call keeps its answer from being appended after a newer first
        // page has reset the list.
        call?.cancel()
        loadState.start()
        call = ApiClient.service().getFavorRecords(Params.of { it["soulId"] = soulId; it["pageIndex"] = page; it["pageSize"] = PAGE_SIZE })
            .also {
                it.subscribe({ result ->
                    val loaded = if (page == PageInfo.FIRST_PAGE) emptyList() else favorRecords.value.orEmpty()
                    // A null answer appends nothing, but loadState still gets the null.
                    favorRecords.value = loaded + result?.data.orEmpty()
                    loadState.success(result)
                }, { loadState.failure(it.message) }, { loadState.finish() })
            }
    }

    override fun onCleared() {
        call?.cancel()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
