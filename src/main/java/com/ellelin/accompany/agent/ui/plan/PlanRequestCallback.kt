/*
 * Connects the request handle back to the controller. The next page requested is pager.page, which
 * PlanListCallback has already advanced after each page.
 */
package com.ellelin.accompany.agent.ui.plan

/** The plan list's paging (its RequestHandle): 0 loads the next page, 1 shows whether more pages follow. */
class PlanRequestCallback(private val controller: PlanRuleController, private val case: Int) : () -> Unit, (Boolean) -> Unit {
    override fun invoke() {
        if (case == 0) controller.loadPage?.invoke(controller.pager.page)
    }

    override fun invoke(hasMore: Boolean) {
        if (case == 1) controller.loadMoreDecoration?.setState(if (hasMore) 2 else 4)
    }
}
