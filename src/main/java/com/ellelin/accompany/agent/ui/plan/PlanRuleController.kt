/*
 * Holds no logic. It is the shared state and the function slots through which the editor, the list
 * callbacks and the binders reach each other. The screen must fill pager, items, adapter and the
 * slots before the list loads; pager is lateinit and throws if it is read first.
 */
package com.ellelin.accompany.agent.ui.plan

import adapter.ReasonAdapter
import com.belnovan.app.adapter.paging.core.LoadMoreDecoration
import paging.PageInfo
import request.RequestHandle

/**
 * The plan editor's list of targets or to-dos (types 0 and 1): its items (the "add" cell first, then
 * TomatoTargets; the chosen one has its editing flag, [selectedId]), paging, and what the screen does
 * for it: [loadPage] loads a page (its number), [openInput] opens the input dialog (a target to
 * rename, or null to add one), [addTarget] adds one (its text), [renameTarget] renames one (target,
 * text), [deleteTarget] deletes one (the target).
 */
class PlanRuleController {
    var needRemind = false
    var repeatList: MutableList<Int>? = null
    var selectedId: Int? = null
    lateinit var pager: PageInfo
    /**
     * PlanListCallback calls its onSuccess to ask for the next page and its onFailure with whether
     * more pages remain.
     */
    var request: RequestHandle? = null
    var items: ArrayList<Any>? = null
    var adapter: ReasonAdapter? = null
    var loadMoreDecoration: LoadMoreDecoration? = null
    var loadPage: ((Any?) -> Unit)? = null
    var openInput: ((Any?) -> Unit)? = null
    var addTarget: ((Any?) -> Unit)? = null
    var renameTarget: ((Any?, String) -> Unit)? = null
    var deleteTarget: ((Any?) -> Unit)? = null
}
