/*
 * Binds AgentItem entries of type 1. Each bind resets the padding, sets the selected state from
 * item.selected, and loads the avatar image.
 */
package mainactions

import adapter.ViewBinder
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ellelin.accompany.home.R
import com.renmetor.apis.data.entity.response.SoulInfo
import item.AgentItem
import item.ItemEvent

/** The agent cells of the home list: the avatar, [padding] px inside a ring that marks the selected one. */
class AgentItemDelegate(private val padding: Int, private val case: Int) : ViewBinder(R.layout.home_item_agent) {
    override fun matches(data: Any?): Boolean = data is AgentItem && data.type == 1

    override fun bindData(event: ItemEvent) {
        val item = event.data as AgentItem
        val view = event.holder.itemView
        view.setPadding(padding, padding, padding, padding)
        view.isSelected = item.selected
        val avatar = event.holder.helper.getView(R.id.iv_avatar) as ImageView
        // Data that is not a SoulInfo, or a null avatar, loads an empty string. Loading into the
        // same ImageView replaces any request the recycled cell still had.
        Glide.with(avatar).load((item.data as? SoulInfo)?.avatar ?: "").into(avatar)
    }
}
