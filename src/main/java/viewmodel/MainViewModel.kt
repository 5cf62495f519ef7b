/*
 * Loads the home screen's agent pages through one request slot. The first page goes to agentData
 * and later pages go to extraData. Any new load cancels the one in flight, whichever state it was
 * feeding. When logged out, no request is made and agentData gets a null success.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import api.ApiClient
import call.ApiCall
import com.renmetor.apis.data.entity.response.SoulPageInfo
import livedata.ObservableData
import net.Params
import paging.PageInfo
import user.UserService
import click.ClickDefaults

/**
 * The home screen's agents from the server: the first page in [agentData], each further page (the
 * load-more footer) in [extraData].
 */
class MainViewModel : ViewModel() {
    var userService: UserService? = null
    val agentData = ObservableData<SoulPageInfo>()
    val extraData = ObservableData<SoulPageInfo>()
    private var call: ApiCall<SoulPageInfo>? = null

    /**
     * Without a userService, the user counts as logged out.
     */
    fun isLoggedIn(): Boolean = userService?.isLoggedIn() == true

    /**
     * The first page; logged out, the server has no agents to give, so the list is empty. It comes
     * like an answer, after the screen has started observing.
     */
    fun loadData() {
        if (!isLoggedIn()) {
            agentData.start()
            // Posting to the main handler defers success and finish to a later message on the main
            // thread, after loadData has returned.
            ClickDefaults.mainHandler.post {
                agentData.success(null)
                agentData.finish()
            }
            return
        }
        load(PageInfo.FIRST_PAGE, agentData)
    }

    fun loadMore(page: Int) {
        load(page, extraData)
    }

    private fun load(page: Int, data: ObservableData<SoulPageInfo>) {
        // A refresh cancels a pending load-more and the other way round, so only the latest
        // request delivers an answer.
        call?.cancel()
        data.start()
        call = ApiClient.service().getAgentList(Params.of { it["pageIndex"] = page; it["pageSize"] = PAGE_SIZE })
            .also { it.subscribe({ data.success(it) }, { data.failure(it.message) }, { data.finish() }) }
    }

    override fun onCleared() {
        call?.cancel()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
