package com.ellelin.accompany.agent.ui.plan

import adapter.ReasonAdapter
import com.belnovan.app.adapter.paging.core.LoadMoreDecoration
import paging.PageInfo
import request.RequestHandle

/**
 * The plan editor's list of targets or to-dos (types 0 and 1): its items (the "add" cell first, then
 * TomatoTargets; the chosen one has its editing flag, [selectedId]), paging, and what the screen does
 * for it: [onAction0] loads a page (its number), [onLongAction0] opens the input dialog (a target to
 * rename, or null to add one), [onAction1] adds one (its text), [onLongAction1] renames one (target,
 * text), [onAction2] deletes one (the target).
 */
class PlanRuleController {
    var needRemind = false
    var repeatList: MutableList<Int>? = null
    var selectedId: Int? = null
    lateinit var pager: PageInfo
    var request: RequestHandle? = null
    var items: ArrayList<Any>? = null
    var adapter: ReasonAdapter? = null
    var loadMoreDecoration: LoadMoreDecoration? = null
    var onAction0: ((Any?) -> Unit)? = null
    var onLongAction0: ((Any?) -> Unit)? = null
    var onAction1: ((Any?) -> Unit)? = null
    var onLongAction1: ((Any?, String) -> Unit)? = null
    var onAction2: ((Any?) -> Unit)? = null
}
