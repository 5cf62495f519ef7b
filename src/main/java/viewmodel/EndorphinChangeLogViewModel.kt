/*
 * Loads the endorphin change log a page at a time and gathers the records across pages. loadState
 * reports each page's request and passes on its raw answer.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.renmetor.apis.data.entity.response.BasePageInfo
import com.renmetor.apis.data.entity.response.EndorphinChangeInfo
import livedata.ObservableData
import net.Params
import paging.PageInfo

/**
 * The user's endorphin changes, a page at a time: [loadState] follows each page's request, [records]
 * holds the records of all pages loaded (the first page replaces them).
 */
class EndorphinChangeLogViewModel : ViewModel() {
    val records = MutableLiveData<List<EndorphinChangeInfo>>()
    val loadState = ObservableData<BasePageInfo<EndorphinChangeInfo>>()

    fun load(page: Int) {
        loadState.start()
        ApiClient.service().getEndorphinChanges(Params.of { it["pageIndex"] = page; it["pageSize"] = PAGE_SIZE })
            .subscribe({ result ->
                val loaded = if (page == PageInfo.FIRST_PAGE) emptyList() else records.value.orEmpty()
                records.value = loaded + result.data.orEmpty()
                // records is set before loadState succeeds, so an observer of loadState already
                // sees the merged list.
                loadState.success(result)
            }, { loadState.failure(it.message) }, { loadState.finish() })
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
