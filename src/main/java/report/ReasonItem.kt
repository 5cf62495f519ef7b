package report

/** One reason of CreateReportActivity's grid; a tap selects or unselects it. */
data class ReasonItem(val name: String, var selected: Boolean)
