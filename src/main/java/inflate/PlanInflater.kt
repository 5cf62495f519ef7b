package inflate

import android.view.LayoutInflater
import android.view.ViewGroup

/** What a fragment's inflateBinding gets: the inflater and the container its view goes into. */
class PlanInflater(val inflater: LayoutInflater, val container: ViewGroup?)
