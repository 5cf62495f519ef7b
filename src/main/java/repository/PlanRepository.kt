/*
 * Builds the server calls for a user's plans. Each method packs its arguments into Params and
 * returns the ApiClient service's call for the caller to subscribe to, for example through into.
 * save chooses between adding and updating by the rule's id and fills in defaults the server
 * needs.
 */
package repository

import api.ApiClient
import call.ApiCall
import com.renmetor.apis.data.entity.response.PlanInfo
import com.renmetor.apis.data.entity.response.PlanRuleInfo
import model.PlanRule
import net.Params

/**
 * The user's plans on the server: the plans of some days, the rules they come from (added, updated,
 * read), a plan's result, a plan deleted; and [targets], the targets and to-dos a plan picks from.
 */
class PlanRepository(val targets: TargetRepository) {
    /** The plans from [startDate] to [endDate] (yyyy-MM-dd). */
    fun list(startDate: String, endDate: String): ApiCall<List<PlanInfo>> =
        ApiClient.service().getPlanList(Params.of { it["startDate"] = startDate; it["endDate"] = endDate })

    /**
     * Fetches the rule a plan came from, by the rule's id.
     */
    fun rule(id: Long?): ApiCall<PlanRuleInfo> = ApiClient.service().getPlanRule(Params.of { it["id"] = id })

    /** Adds the rule, or updates it when it has an id. */
    fun save(rule: PlanRule): ApiCall<PlanRuleInfo> {
        // Field names follow the server: agentId goes as soulId and mark as remindSubject.
        // Example: remindTime "" and repeat [5, 1, 3] send time 08:00:00, repeatingPattern 1 and
        // dayOfWeek "1,3,5". An empty repeat sends repeatingPattern 0 and an empty dayOfWeek.
        val body = Params.of {
            it["id"] = rule.id
            it["type"] = rule.type
            it["soulId"] = rule.agentId
            it["targetId"] = rule.targetId
            it["target"] = rule.target
            it["remindSubject"] = rule.mark
            it["dates"] = rule.dates.joinToString(",")
            it["time"] = rule.remindTime.ifEmpty { "08:00:00" }
            it["repeatingPattern"] = if (rule.repeat.isEmpty()) 0 else 1
            it["dayOfWeek"] = rule.repeat.sorted().joinToString(",")
        }
        return if (rule.id == null) ApiClient.service().addPlanRule(body) else ApiClient.service().updatePlanRule(body)
    }

    fun changeResult(id: Long?, result: Int): ApiCall<PlanInfo> =
        ApiClient.service().changePlanResult(Params.of { it["id"] = id; it["result"] = result })

    fun delete(id: Long?): ApiCall<Any?> = ApiClient.service().deletePlan(Params.of { it["id"] = id })
}
