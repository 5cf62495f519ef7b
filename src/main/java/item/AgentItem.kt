package item

/**
 * One cell of the home screen's agent list: [data] is "add" (the add cell, [type] 0) or a SoulInfo
 * ([type] 1); [selected] marks the agent shown above the list.
 */
class AgentItem(@JvmField val data: Any?, @JvmField val type: Int, @JvmField var selected: Boolean)
