/*
 * Two binders for the diary grid, chosen by case. matches sends each DiaryInfo to the binder whose
 * case agrees with whether its type is 1. bindData always fills the date and text, with empty text
 * for nulls. Only case 0 also shows the agent's name and avatar, taken from the activity.
 */
package detailsupport

import adapter.ViewBinder
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ellelin.accompany.agent.R
import com.ellelin.accompany.agent.ui.detail.DiaryListActivity
import com.renmetor.apis.data.entity.response.DiaryInfo
import item.ItemEvent

/**
 * The diary grid's cells: 0 a diary the agent wrote, under its avatar and name; 1 one the user wrote
 * (type 1).
 */
class DiaryListBinder(private val activity: DiaryListActivity, private val case: Int) :
    ViewBinder(if (case == 0) R.layout.agent_item_diary_agent else R.layout.agent_item_diary) {

    /**
     * Any type other than 1, such as 2 or null, gives false == false, so the case 0 binder takes
     * that diary.
     */
    override fun matches(data: Any?): Boolean = data is DiaryInfo && (data.type == 1) == (case == 1)

    override fun bindData(event: ItemEvent) {
        val diary = event.data as DiaryInfo
        val views = event.holder.helper
        views.setText(R.id.tv_date, diary.diaryDate ?: "")
        views.setText(R.id.tv_content, diary.text ?: "")
        if (case == 0) {
            views.setText(R.id.tv_name, activity.soulName)
            // Glide is scoped to the activity and shows the default avatar until the image loads.
            Glide.with(activity).load(activity.soulAvatar).placeholder(R.mipmap.agent_ic_default_avatar)
                .into(views.getView(R.id.iv_avatar) as ImageView)
        }
    }
}
