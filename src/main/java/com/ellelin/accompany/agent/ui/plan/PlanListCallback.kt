/*
 * Feeds the target list from paged loads and from edit results, using the shared
 * PlanRuleController for its items, paging state and footer. Each page result advances pager.page
 * and clears refreshing, then tells the request handle whether more pages remain, which sets the
 * footer through PlanRequestCallback. Rename and delete results find their row by id, so a target
 * that is no longer listed is ignored.
 */
package com.ellelin.accompany.agent.ui.plan

import callback.DataCallback
import callback.EndCallback
import callback.LoadMoreListener
import callback.StartCallback
import com.renmetor.apis.data.entity.response.BasePageInfo
import com.renmetor.apis.data.entity.response.TomatoTarget
import holder.PlanHolderFactory
import toast.ToastUtils

/**
 * The plan editor's target list, by case. 0: the footer asks for the next page. The list: 1 a page
 * starts (a later page shows the footer loading), 4 a page came (the first replaces the list after
 * the "add" cell; the chosen one is marked). Adding (5 start, 6 end), renaming (7 start, 8 the renamed
 * one, 9 end) and deleting (10 start, 2 the deleted one, 3 end): a failure's message is shown.
 */
class PlanListCallback(private val controller: PlanRuleController, private val case: Int) :
    StartCallback, DataCallback<Any?>, EndCallback, LoadMoreListener {
    override fun onLoadMore() {
        if (case == 0) controller.request?.onSuccess?.invoke()
    }

    override fun onStart() {
        if (case == 1 && !controller.pager.refreshing) controller.loadMoreDecoration?.setState(1)
    }

    override fun onData(data: Any?) {
        val items = controller.items ?: return
        when (case) {
            4 -> {
                val page = data as BasePageInfo<*>
                // A refresh rebuilds the list: the add cell always sits at index 0, followed by
                // the page's targets.
                if (controller.pager.refreshing) {
                    items.clear()
                    items.add(PlanHolderFactory.ADD)
                }
                for (target in page.data.orEmpty().filterIsInstance<TomatoTarget>()) {
                    // The chosen mark is reapplied from selectedId, so the chosen target stays
                    // marked on every page; a target with a null id is never marked.
                    target.editing = target.id != null && target.id == controller.selectedId
                    items.add(target)
                }
                controller.adapter?.notifyDataSetChanged()
                controller.pager.page++
                controller.pager.refreshing = false
                // More pages remain while pageIndex times pageSize is below total: page 2 with
                // size 20 and total 45 gives 40 < 45, so more remain. A missing index counts as 1,
                // and a missing size or total counts as 0.
                controller.request?.onFailure?.invoke((page.pageIndex ?: 1) * (page.pageSize ?: 0) < (page.total ?: 0))
            }
            8, 2 -> {
                val changed = data as TomatoTarget
                val index = items.indexOfFirst { it is TomatoTarget && it.id == changed.id }
                if (index < 0) return
                if (case == 8) {
                    // The replacement keeps the old row's chosen mark, so renaming the chosen
                    // target does not unmark it.
                    changed.editing = (items[index] as TomatoTarget).editing
                    items[index] = changed
                    controller.adapter?.notifyItemChanged(index)
                } else {
                    // Deleting the chosen target also clears the choice.
                    if (changed.id == controller.selectedId) controller.selectedId = null
                    items.removeAt(index)
                    controller.adapter?.notifyItemRemoved(index)
                }
            }
        }
    }

    override fun onEnd(error: String?) {
        // Only the ends of adding, renaming and deleting show an error; this class shows no error
        // for a page load.
        if (error != null && (case == 6 || case == 9 || case == 3)) ToastUtils.showText(error)
    }
}
