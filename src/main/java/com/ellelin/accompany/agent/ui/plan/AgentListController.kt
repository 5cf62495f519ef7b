/*
 * Shared state between the agent grid: the binder reads selectedId, and the agents callback fills
 * items and sets selectedId.
 */
package com.ellelin.accompany.agent.ui.plan

import adapter.ReasonAdapter

/** The plan editor's agent picker: the user's agents (SoulInfo) and the chosen one's id. */
class AgentListController {
    var selectedId: Int? = null
    var items: ArrayList<Any>? = null
    var adapter: ReasonAdapter? = null
}
