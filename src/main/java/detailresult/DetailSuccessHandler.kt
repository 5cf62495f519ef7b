/*
 * Acts on a successful result by case and casts activity to the screen that belongs to that case.
 * Case 4 hands the data, as a page of any element type, to the favour adapter if it exists. Case 5
 * sets the static flag, shows the saved toast and closes the writing screen. Other cases do
 * nothing.
 */
package detailresult

import callback.DataCallback
import com.ellelin.accompany.agent.R
import com.ellelin.accompany.agent.ui.detail.FavorChangeListActivity
import com.ellelin.accompany.agent.ui.detail.WriteDiaryActivity
import com.renmetor.apis.data.entity.response.BasePageInfo
import toast.ToastUtils

/**
 * What a request of the agent's detail screens brought: 4 a page of favour records (whether more
 * follow); 5 the diary was saved, so the list reloads (WriteDiaryActivity.isSaved) and the screen closes.
 */
class DetailSuccessHandler<T>(private val case: Int, private val activity: Any) : DataCallback<T> {
    override fun onData(data: T) {
        when (case) {
            // An activity that does not match the case throws ClassCastException here.
            4 -> (activity as FavorChangeListActivity).favorAdapter?.onPage(data as BasePageInfo<*>?)
            5 -> {
                WriteDiaryActivity.isSaved = true
                ToastUtils.show(R.string.agent_diary_saved)
                (activity as WriteDiaryActivity).finish()
            }
        }
    }
}
