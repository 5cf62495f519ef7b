/*
 * Runs every plan-editor request through one helper, into. It marks the chosen state as started,
 * keeps the call for cancelling and forwards the answer, failure and end to that state. Each
 * action needs repository to be set first; while it is null the action does nothing and its state
 * is never started. onCleared cancels every call that was kept.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import call.ApiCall
import com.renmetor.apis.data.entity.response.TomatoTarget
import livedata.ObservableData
import model.PlanRule
import repository.PlanRepository

/**
 * The plan editor's data: the list of targets or to-dos a plan picks from, a page at a time
 * ([planListState], a BasePageInfo of TomatoTargets), one added ([planChangeState]), renamed
 * ([planRemindState]) or deleted (gives the deleted one, [planRepeatState]); the user's agents
 * ([dataState], a list of SoulInfo); the saved rule ([resultState], a PlanRuleInfo). Each state is
 * observed by callbacks that serve several of them, so it holds Any?.
 */
class AddOrUpdatePlanViewModel : ViewModel() {
    var repository: PlanRepository? = null
    /**
     * Holds every call made since this view model was created, finished ones included.
     */
    private val calls = ArrayList<ApiCall<*>>()
    val planListState = ObservableData<Any?>()
    val planChangeState = ObservableData<Any?>()
    val planRemindState = ObservableData<Any?>()
    val planRepeatState = ObservableData<Any?>()
    val dataState = ObservableData<Any?>()
    val resultState = ObservableData<Any?>()

    /** Keeps the call, to cancel it when the screen is gone. */
    fun <T> request(call: ApiCall<T>): ApiCall<T> = call.also { calls.add(it) }

    fun loadPlanList(page: Int) {
        repository?.targets?.list(page, PAGE_SIZE)?.into(planListState)
    }

    fun addPlanItem(text: String) {
        repository?.targets?.add(text)?.into(planChangeState)
    }

    fun updatePlanItem(target: TomatoTarget, text: String) {
        repository?.targets?.update(target.id, text)?.into(planRemindState)
    }

    fun deletePlanItem(target: TomatoTarget) {
        // The mapping replaces the server's answer with the target passed in, so the observer gets
        // the very item to remove.
        repository?.targets?.delete(target.id)?.into(planRepeatState) { target }
    }

    fun save(rule: PlanRule) {
        repository?.save(rule)?.into(resultState)
    }

    /** Sends the call (kept by [request]) and reports its start, answer (or [data] of it) or failure, and end through [state]. */
    private fun <T> ApiCall<T>.into(state: ObservableData<Any?>, data: (T) -> Any? = { it }) {
        // start comes before subscribe, so observers see the start even if the call answers at
        // once.
        state.start()
        // An error without a message passes null to failure.
        request(this).subscribe({ state.success(data(it)) }, { state.failure(it.message) }, { state.finish() })
    }

    override fun onCleared() {
        // Cancels all kept calls, whether they have finished or not.
        calls.forEach { it.cancel() }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
