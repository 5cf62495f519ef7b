/*
 * Keeps one week page's plan state. showWeek records the week's Monday and announces it. A refresh
 * load then fetches Monday to Sunday, groups the plans by date, sorts each day by time and
 * publishes the asked day's list. Later loads without refresh read that grouping. changeResult and
 * deletePlan send single requests whose outcomes go to planResult and planAction. Only the week
 * load is kept in call, so it is the one cancelled by a new load or by onCleared.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import call.ApiCall
import com.renmetor.apis.data.entity.response.PlanGroup
import com.renmetor.apis.data.entity.response.PlanInfo
import livedata.ObservableData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import repository.PlanRepository
import repository.into
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A week page's plans (WeekPlanFragment): the week it shows ([startDateMillis], its Monday; a new one is
 * told through [weekPlans]), the week's plans by day ([groups]) and the chosen day's ([planList]); a
 * plan's result changed ([planResult]) or a plan deleted ([planAction]).
 */
class WeekPlanViewModel : ViewModel(), KoinComponent {
    private val repository: PlanRepository = get()
    private var call: ApiCall<List<PlanInfo>>? = null
    var userId = 0L
    var startDateMillis = 0L
    /**
     * Plans of the last refreshed week, keyed by their date string; replaced only when a refresh
     * load succeeds.
     */
    var groups: Map<String, PlanGroup> = emptyMap()
    val planList = ObservableData<List<PlanInfo>>()
    val weekPlans = ObservableData<Long>()
    val planAction = ObservableData<Any?>()
    val planResult = ObservableData<PlanInfo>()

    /** The page now shows the week from [monday] (its pager reuses pages). */
    fun showWeek(monday: Long) {
        // The same Monday again means the reused page already shows this week, so no new weekPlans
        // value is sent.
        if (monday == startDateMillis) return
        startDateMillis = monday
        weekPlans.success(monday)
    }

    /**
     * Gives [date]'s plans: loaded anew with the whole week when [refresh], else from the week last
     * loaded. Each plan shows its time as HH:mm, the day's plans in time order.
     */
    fun loadPlans(date: String, refresh: Boolean) {
        if (!refresh) {
            // A date absent from the cached week gives an empty list, not a failure; no start is
            // signalled on this path.
            planList.success(groups[date]?.list.orEmpty())
            planList.finish()
            return
        }
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
        // Monday plus six days gives the query's end date, so the range covers the whole week.
        val sunday = Calendar.getInstance().apply { timeInMillis = startDateMillis; add(Calendar.DAY_OF_MONTH, 6) }
        // Cancels the previous week load so it does not keep running alongside this one.
        call?.cancel()
        planList.start()
        call = repository.list(format.format(startDateMillis), format.format(sunday.time)).apply {
            subscribe({ plans ->
                val week = LinkedHashMap<String, PlanGroup>()
                val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                for (plan in plans) {
                    // For example, time 08:30:00 shows as 08:30.
                    plan.planTimeStr = plan.time.orEmpty().take(5)
                    // runCatching turns any failure, including the !! on a null parse result, into
                    // 0, which sorts the plan first in its day.
                    plan.planTimeMillis = runCatching { timeFormat.parse("${plan.date} ${plan.time}")!!.time }.getOrDefault(0L)
                    // LinkedHashMap keeps days in the order the server first lists them; plans
                    // without a date share the empty key.
                    week.getOrPut(plan.date.orEmpty()) { PlanGroup(plan.date) }.list.add(plan)
                }
                // sortBy is stable, so plans at the same time keep the server's order.
                week.values.forEach { group -> group.list.sortBy { it.planTimeMillis } }
                groups = week
                planList.success(week[date]?.list.orEmpty())
            }, { planList.failure(it.message) }, { planList.finish() })
        }
    }

    /** The plan's result becomes [result] (PlanInfo.RESULT_*). */
    fun changeResult(plan: PlanInfo, result: Int) {
        repository.changeResult(plan.id, result).into(planResult)
    }

    fun deletePlan(plan: PlanInfo) {
        repository.delete(plan.id).into(planAction)
    }

    override fun onCleared() {
        call?.cancel()
    }
}
