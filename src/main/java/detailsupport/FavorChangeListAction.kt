/*
 * Used as a function of a record list. Case 1 hands the records to the adapter's show, with null
 * treated as empty; other cases do nothing.
 */
package detailsupport

import com.ellelin.accompany.agent.ui.detail.FavorChangeListActivity
import com.renmetor.apis.data.entity.response.FavorChange

/** The favour list screen's actions: 1 the records loaded so far are shown. */
class FavorChangeListAction(private val activity: FavorChangeListActivity, private val case: Int) : (List<FavorChange>?) -> Unit {
    override fun invoke(records: List<FavorChange>?) {
        if (case == 1) activity.favorAdapter?.show(records.orEmpty())
    }
}
